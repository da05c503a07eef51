/*
 * Full-screen popup that shows a CascadingMenuView built from the constructor's Area list. An
 * inner listener passes each Area the view reports to the externally set listener, then dismisses
 * the popup.
 */
package com.zenbeno.cascadingmenu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenbeno.lvka.entity.Area;

import java.util.ArrayList;

/**
 * 级联菜单
 * 
 */

public class CascadingMenuPopWindow extends PopupWindow {
	private Context context;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

	// 弹出窗口
	public CascadingMenuPopWindow(Context context, ArrayList<Area> list) {
		super(context);
		this.context = context;
		this.areas = list;
		init();
	}
	private CascadingMenuView cascadingMenuView;

	public void setMenuItems(ArrayList<Area> areas) {
		// Only replaces the field. The CascadingMenuView created in init() keeps its original list
		// unless init() is called again.
		this.areas = areas;
	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	private ArrayList<Area> areas = null;

	public void init() {
		cascadingMenuView = new CascadingMenuView(context, areas);
		setContentView(cascadingMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
	}

	class MCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		@Override
		public void getValue(Area menuItem) {
			// Without an external listener the selection is dropped and the popup stays open.
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.getValue(menuItem);
				dismiss();
			}

		}

	}
}
