/*
 * Supplies square image cells to DragGrid from a list of path strings that it shares with the
 * caller, and reorders that list in place as a drag crosses cells. DragGrid calls setHidePosition
 * when a drag starts and again when it ends, and calls exchange as the finger moves. getView reads
 * the hidden position, so the dragged cell stays an empty slot while DragGrid draws a floating
 * copy of it. Paths without a scheme are loaded as file URIs through the shared ImageLoader
 * instance.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * DragGrid的适配器：显示本地图片路径列表，拖动时由DragGrid调用exchange调整顺序
 * 列表是调用方传入的同一个对象，顺序的变化直接反映到调用方的列表里
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Kept by reference, so exchange reorders the caller's own list. A caller that changes the
	 * list itself must call notifyDataSetChanged on this adapter.
	 */
	private final List<String> list;
	/** 正在拖动的那一项所在的位置，拖动时这一项空着不显示，-1表示没有 */
	private int holdPosition = -1;

	public DragAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid shows nothing.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new SquareImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		String path = getItem(position) == null ? "" : getItem(position);
		if (!path.equals(imageView.getTag())) {
			imageView.setImageDrawable(null);
			imageView.setTag(path);
			String uri = path.contains("://") ? path : "file://" + path;
			ImageLoader.getInstance().displayImage(uri, imageView);
		}
		// INVISIBLE rather than GONE keeps the cell's space in the grid, leaving a gap where the
		// item will drop.
		imageView.setVisibility(position == holdPosition ? View.INVISIBLE : View.VISIBLE);
		return imageView;
	}

	/**
	 * 把dragPostion的一项移到dropPostion，其余依次挪动
	 */
	public void exchange(int dragPostion, int dropPostion) {
		// Equal, negative or out-of-range positions change nothing and send no notification.
		if (dragPostion == dropPostion || dragPostion < 0 || dropPostion < 0
				|| dragPostion >= getCount() || dropPostion >= getCount()) {
			return;
		}
		// Removing and then inserting shifts the items in between by one. Moving 0 to 2 in
		// [A,B,C,D] gives [B,C,A,D]. A hidden item that moves keeps its hidden state at the new
		// index.
		String dragItem = list.remove(dragPostion);
		list.add(dropPostion, dragItem);
		if (holdPosition == dragPostion) {
			holdPosition = dropPostion;
		}
		notifyDataSetChanged();
	}

	/**
	 * 拖动开始时隐藏被拖的一项（position），结束时传-1全部显示
	 */
	public void setHidePosition(int position) {
		holdPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 宽度由列宽决定，高度与宽度相同
	 */
	private static class SquareImageView extends ImageView {

		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passing the width spec as the height spec makes the measured height equal to the
			// column width.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
