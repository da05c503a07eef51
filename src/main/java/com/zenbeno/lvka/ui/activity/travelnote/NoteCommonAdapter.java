/*
 * Displays a list of travel-note parts, choosing one of eleven row layouts from each item's part
 * type. getItemViewType reads the type from the NotePartModel at a position, and getView inflates
 * the matching layout, binds a BaseCell to it and hands the cell the adapter, the whole list and
 * the position. Rows are recycled through the view's tag, so a recycled row keeps the cell it was
 * first built with. Data is appended through notifyDataSetChanged(List), and setShowOtherView
 * refreshes every row after changing its flag.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.thirdparty.Q;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.travelnote.cell.BaseCell;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem1;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem10;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem2;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem3;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem4;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem5;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem6;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem7;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem8;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItem9;
import com.zenbeno.lvka.ui.activity.travelnote.cell.NoteItemTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter T is not used by any member; items are always NotePartModel.
 */
public class NoteCommonAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty so the two constructors without a list can still append through
	 * notifyDataSetChanged(List); the other constructors replace it with the caller's list object
	 * itself.
	 */
	public List<NotePartModel> list = new ArrayList<>();

	public Context context;

	/**
	 * Only the fourth constructor sets this; the adapter never reads it.
	 */
	public Q view;
	private int layoutRes;

	/**
	 * A Boolean that starts true; it can be set to null through the setter.
	 */
	private Boolean isShowOtherView = true;

	public NoteCommonAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * The adapter keeps the caller's list object, so later appends here also change that list, and
	 * outside changes show up after a refresh.
	 */
	public NoteCommonAdapter(Context context, List<NotePartModel> list) {
		this.context = context;
		this.list = list;
	}

	public NoteCommonAdapter(Context context, List<NotePartModel> list,
			int layoutRes) {
		this.context = context;
		this.list = list;
		this.layoutRes = layoutRes;
	}

	public NoteCommonAdapter(Context context, List<NotePartModel> list,
			Q view) {
		this.context = context;
		this.list = list;
		this.view = view;
	}

	public Boolean getShowOtherView() {
		return isShowOtherView;
	}

	/**
	 * Every row is rebuilt so the cells can read the new flag.
	 */
	public void setShowOtherView(Boolean showOtherView) {
		isShowOtherView = showOtherView;
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces: calling it twice with the same items lists them twice. It
	 * throws if the constructor was given a null list.
	 */
	public void notifyDataSetChanged(List<NotePartModel> datas) {
		list.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The layout for each row depends on the item's part type. For part types [0, 3, -1] the rows
	 * are the title layout, item layout 3 and a blank view. A fresh cell is created on every call,
	 * but it is only kept when a new row is inflated.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			BaseCell itemtitle = new NoteItemTitle();
			// A new row binds its views, stores the cell as its tag and loads the data for this
			// position. A reused row takes its cell from the tag and loads the data for this position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item_title, null);
				itemtitle.loadView(convertView);
				convertView.setTag(itemtitle);
				itemtitle.loadData(this, list, position);
			} else {
				// The cast works because the list view only passes back a row built for the same
				// view type, and each case stores its own cell as the tag.
				itemtitle = (BaseCell) convertView.getTag();
				itemtitle.loadData(this, list, position);
			}
			break;
		case 1:
			BaseCell item1 = new NoteItem1();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item1, null);
				item1.loadView(convertView);
				convertView.setTag(item1);
				item1.loadData(this, list, position);
			} else {
				item1 = (BaseCell) convertView.getTag();
				item1.loadData(this, list, position);
			}
			break;
		case 2:
			BaseCell item2 = new NoteItem2();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item2, null);
				item2.loadView(convertView);
				convertView.setTag(item2);
				item2.loadData(this, list, position);
			} else {
				item2 = (BaseCell) convertView.getTag();
				item2.loadData(this, list, position);
			}
			break;
		case 3:
			BaseCell item3 = new NoteItem3();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item3, null);
				item3.loadView(convertView);
				convertView.setTag(item3);
				item3.loadData(this, list, position);
			} else {
				item3 = (BaseCell) convertView.getTag();
				item3.loadData(this, list, position);
			}
			break;
		case 4:
			BaseCell item4 = new NoteItem4();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item4, null);
				item4.loadView(convertView);
				convertView.setTag(item4);
				item4.loadData(this, list, position);
			} else {
				item4 = (BaseCell) convertView.getTag();
				item4.loadData(this, list, position);
			}
			break;

		case 5:
			BaseCell item5 = new NoteItem5();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item5, null);
				item5.loadView(convertView);
				convertView.setTag(item5);
				item5.loadData(this, list, position);
			} else {
				item5 = (BaseCell) convertView.getTag();
				item5.loadData(this, list, position);
			}
			break;
		case 6:
			BaseCell item6 = new NoteItem6();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item6, null);
				item6.loadView(convertView);
				convertView.setTag(item6);
				item6.loadData(this, list, position);
			} else {
				item6 = (BaseCell) convertView.getTag();
				item6.loadData(this, list, position);
			}
			break;

		case 7:
			BaseCell item7 = new NoteItem7();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item7, null);
				item7.loadView(convertView);
				convertView.setTag(item7);
				item7.loadData(this, list, position);
			} else {
				item7 = (BaseCell) convertView.getTag();
				item7.loadData(this, list, position);
			}
			break;
		case 8:
			BaseCell item8 = new NoteItem8();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item8, null);
				item8.loadView(convertView);
				convertView.setTag(item8);
				item8.loadData(this, list, position);
			} else {

				item8 = (BaseCell) convertView.getTag();
				item8.loadData(this, list, position);
			}
			break;
		case 9:
			BaseCell item9 = new NoteItem9();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item9, null);
				item9.loadView(convertView);
				convertView.setTag(item9);
				item9.loadData(this, list, position);
			} else {
				item9 = (BaseCell) convertView.getTag();
				item9.loadData(this, list, position);
			}
			break;
		case 10:
			BaseCell item10 = new NoteItem10();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_note_add_item10, null);
				item10.loadView(convertView);
				convertView.setTag(item10);
				item10.loadData(this, list, position);
			} else {
				item10 = (BaseCell) convertView.getTag();
				item10.loadData(this, list, position);
			}
			break;

		// Types -1 and -2 get no layout; convertView is returned as received, or an empty view
		// when none is received.
		case -1:
		case -2:
			if (convertView == null) {
				convertView = new View(context);
			}
			break;
		}

		return convertView;
	}

	/**
	 * The returned part type chooses both the switch case in getView and the recycling pool.
	 * AdapterView treats -1 as a type whose rows are never recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		NotePartModel model = list.get(position);
		return model.getPartType();
	}

	/**
	 * Covers the layout types 0 through 10; types -1 and -2 are negative and fall outside this
	 * count.
	 */
	@Override
	public int getViewTypeCount() {
		return 11;
	}

}
