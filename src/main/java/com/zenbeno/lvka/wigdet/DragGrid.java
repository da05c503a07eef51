/*
 * Adds long-press drag reordering to a grid that measures at the full height of its content.
 * dispatchTouchEvent remembers where each press went down. A long press snapshots the pressed item
 * into a bitmap and hides its cell through DragAdapter. Each move repositions the bitmap and calls
 * exchange when the finger enters another cell, and up or cancel ends the drag. A non-null
 * dragBitmap marks a drag in progress, and dispatchDraw paints it over the children.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可长按拖动排序的GridView（放在ScrollView里使用，按全部内容高度测量）
 * 长按一项后这一项跟着手指移动，经过其他项时两者交换位置，松手后落在当前位置
 * 适配器需为DragAdapter
 */
public class DragGrid extends GridView {

	/** 拖动中的浮动图像 */
	private Bitmap dragBitmap;
	/**
	 * Bitmap filtering smooths the floating image when it is drawn at non-integer scale.
	 */
	private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** 拖动项当前所在位置 */
	private int dragPosition = INVALID_POSITION;
	/** 按下点相对被拖项左上角的偏移 */
	private int offsetX;
	private int offsetY;
	/** 浮动图像左上角 */
	private int dragLeft;
	private int dragTop;
	/**
	 * Recorded on every down event, because the long-click callback that starts a drag carries no
	 * touch coordinates.
	 */
	private int lastDownX;
	private int lastDownY;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so shifting by two gives the largest
		// size that fits. Under AT_MOST at that size the grid measures every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private DragAdapter getDragAdapter() {
		ListAdapter adapter = getAdapter();
		// Any other adapter yields null, which refuses drags and skips exchange.
		return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastDownX = (int) ev.getX();
			lastDownY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean startDrag(View itemView, int position) {
		DragAdapter adapter = getDragAdapter();
		// A zero-sized view cannot back a bitmap, so the drag is refused. Returning false leaves
		// the long click unconsumed.
		if (adapter == null || itemView == null || itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
		itemView.draw(new Canvas(dragBitmap));
		dragPosition = position;
		// For example, a press at (130, 220) on a cell whose top-left corner is (100, 200) gives
		// an offset of (30, 20). A later move to (300, 420) then places the bitmap at (270, 400),
		// keeping the grab point under the finger.
		offsetX = lastDownX - itemView.getLeft();
		offsetY = lastDownY - itemView.getTop();
		dragLeft = itemView.getLeft();
		dragTop = itemView.getTop();
		// 拖动期间不让外层ScrollView拦截
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		adapter.setHidePosition(position);
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag in progress the grid scrolls and clicks normally.
		if (dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				dragLeft = x - offsetX;
				dragTop = y - offsetY;
				int target = pointToPosition(x, y);
				DragAdapter adapter = getDragAdapter();
				// pointToPosition returns INVALID_POSITION over gaps between cells. dragPosition
				// is updated after exchange, so the next move is compared with the cell the item
				// now occupies.
				if (adapter != null && target != INVALID_POSITION && target != dragPosition) {
					adapter.exchange(dragPosition, target);
					dragPosition = target;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			default:
				break;
		}
		// Every event is consumed during a drag, so the grid itself neither scrolls nor fires
		// clicks.
		return true;
	}

	private void stopDrag() {
		// Clearing the bitmap first ends the drag state that onTouchEvent and dispatchDraw check.
		dragBitmap = null;
		dragPosition = INVALID_POSITION;
		DragAdapter adapter = getDragAdapter();
		if (adapter != null) {
			adapter.setHidePosition(INVALID_POSITION);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so the floating bitmap lands above them.
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// 浮动图像半透明地画在最上层
			dragPaint.setAlpha(200);
			canvas.drawBitmap(dragBitmap, dragLeft, dragTop, dragPaint);
		}
	}
}
