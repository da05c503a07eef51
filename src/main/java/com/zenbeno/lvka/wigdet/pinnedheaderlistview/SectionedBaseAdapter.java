/*
 * Flattens sections into one ListView row list, where each section takes one row for its header
 * followed by getCountForSection rows of items. Every flat-position helper walks the sections from
 * the first one on each call, so its cost grows with the number of sections. getView, getItem and
 * getItemId split a flat position into section and in-section index and pass those to the subclass
 * methods. Header rows give the header view, null, or -1.
 */
package com.zenbeno.lvka.wigdet.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一个组头，后面是这一组的各项
 * 子类按(组, 组内位置)提供数据和视图，这里换算成ListView的扁平位置
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * View types must lie in 0 to getViewTypeCount() − 1, so headers and items use 0 and 1, and a
	 * recycled view is never reused across kinds.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 counts each header row. Sections with 2 and 3 items give 3 + 4 = 7 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int pos = getPositionInSectionForPosition(position);
		// Header rows have an in-section position of -1, so they return null instead of reaching
		// the subclass.
		return pos < 0 ? null : getItem(section, pos);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int pos = getPositionInSectionForPosition(position);
		// Header rows get id -1, and item rows take their id from the subclass.
		return pos < 0 ? -1 : getItemId(section, pos);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 扁平位置所在的组
	 */
	public final int getSectionForPosition(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// With section sizes 2 and 3, section 0 spans rows [0,3) and section 1 spans [3,7), so
			// position 4 is in section 1.
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				return i;
			}
			sectionStart = sectionEnd;
		}
		// Positions past the last row fall back to section 0.
		return 0;
	}

	/**
	 * 扁平位置在组内的位置，组头返回-1
	 */
	public int getPositionInSectionForPosition(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				// Subtracting 1 skips the header. Position 4 gives 4 − 3 − 1 = 0, and the header
				// at 3 gives -1.
				return position - sectionStart - 1;
			}
			sectionStart = sectionEnd;
		}
		// Positions past the end return 0 rather than -1.
		return 0;
	}

	public final boolean isSectionHeader(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				// Once a section start has passed the position, the position lies inside an
				// earlier section's items and is not a header. For example, with sizes 2 and 3,
				// position 1 stops at start 3.
				return false;
			}
			sectionStart += getCountForSection(i) + 1;
		}
		// Positions at or past the total row count are not headers.
		return false;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
