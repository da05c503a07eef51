/*
 * Lays out two equal-width lists: provinces on the left from the constructor list, and on the
 * right the cities that DBhelper.getCity returns for the chosen province's code. A province click
 * refills the shared cities list and refreshes the city adapter. A city click passes that city's
 * Area to the select listener. When the province list is non-empty, the first province is marked
 * selected and its cities are loaded during construction.
 */
package com.zenbeno.cascadingmenu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbeno.lvka.entity.Area;
import com.zenbeno.lvka.util.DBhelper;

import java.util.ArrayList;

/**
 * 两级级联菜单：左边省份，右边所选省份的城市(来自 DBhelper)，点城市后通过
 * CascadingMenuViewOnSelectListener 报告所选的城市 Area。
 */
public class CascadingMenuView extends LinearLayout {

	private ArrayList<Area> provinces;
	private ArrayList<Area> cities = new ArrayList<Area>();
	private ListView provinceListView;
	private ListView cityListView;
	private MenuItemAdapter provinceAdapter;
	private MenuItemAdapter cityAdapter;
	private DBhelper dBhelper;
	private CascadingMenuViewOnSelectListener mOnSelectListener;

	public CascadingMenuView(Context context, ArrayList<Area> menuList) {
		super(context);
		// A null list becomes an empty one, so init and showCities can call size() and isEmpty()
		// without null checks.
		this.provinces = menuList != null ? menuList : new ArrayList<Area>();
		dBhelper = new DBhelper(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xffffffff);

		provinceListView = new ListView(context);
		cityListView = new ListView(context);
		// Width 0 with weight 1 on both columns splits the row into two equal halves.
		addView(provinceListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(cityListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		// 选中项浅灰底，其余白底
		provinceAdapter = new MenuItemAdapter(context, provinces,
				android.R.color.darker_gray, android.R.color.white);
		provinceAdapter.setTextSize(15);
		provinceListView.setAdapter(provinceAdapter);

		cityAdapter = new MenuItemAdapter(context, cities,
				android.R.color.darker_gray, android.R.color.white);
		cityAdapter.setTextSize(15);
		cityListView.setAdapter(cityAdapter);

		// Clicks come through MenuItemAdapter's own listener, not ListView.setOnItemClickListener.
		provinceAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				showCities(pos);
			}
		});
		cityAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				// The bounds check drops a position that no longer exists in cities, for example
				// after the list was refilled with fewer cities.
				if (mOnSelectListener != null && pos >= 0 && pos < cities.size()) {
					mOnSelectListener.getValue(cities.get(pos));
				}
			}
		});

		if (!provinces.isEmpty()) {
			// At start the first province is marked selected and its cities loaded, so the right
			// column is never empty beside a chosen province.
			provinceAdapter.setSelectedPosition(0);
			showCities(0);
		}
	}

	/** 右边列出第 pos 个省份的城市 */
	private void showCities(int pos) {
		// A position outside the province list leaves the current cities unchanged.
		if (pos < 0 || pos >= provinces.size()) {
			return;
		}
		// cities is refilled in place, not replaced; the city click handler looks up the same list
		// by position, so it always matches what is shown.
		cities.clear();
		cities.addAll(dBhelper.getCity(provinces.get(pos).getCode()));
		cityAdapter.notifyDataSetChanged();
		// The city column returns to its top after each refill.
		cityListView.setSelection(0);
	}

	public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
}
