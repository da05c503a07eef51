/*
 * Shows a CascadingMenuView as this fragment's view and passes each Area it reports on to the
 * listener from setMenuViewOnSelectListener. setMenuItems must be called before onCreateView,
 * because the menu view is built from the areas field at that point and later calls never reach
 * it. The outer listener is read at click time, so it can be set or replaced after the view
 * exists.
 */
package com.zenbeno.cascadingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbeno.lvka.entity.Area;

import java.util.ArrayList;

/**
 * 以 fragment 形式显示的级联菜单(省份 → 城市)，选中城市后交给 CascadingMenuViewOnSelectListener
 */
public class CascadingMenuFragment extends Fragment {

	private ArrayList<Area> areas;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private CascadingMenuView cascadingMenuView;

	/**
	 * Returns a new instance on each call with no arguments bundle; the areas and the listener
	 * live only in fields.
	 */
	public static CascadingMenuFragment getInstance() {
		return new CascadingMenuFragment();
	}

	public void setMenuItems(ArrayList<Area> areas) {
		this.areas = areas;
	}

	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cascadingMenuView = new CascadingMenuView(getActivity(), areas);
		// This wrapper checks menuViewOnSelectListener on every selection, so a null or later-set
		// listener is handled without rebuilding the view.
		cascadingMenuView.setCascadingMenuViewOnSelectListener(new CascadingMenuViewOnSelectListener() {
			@Override
			public void getValue(Area menuItem) {
				if (menuViewOnSelectListener != null) {
					menuViewOnSelectListener.getValue(menuItem);
				}
			}
		});
		return cascadingMenuView;
	}
}
