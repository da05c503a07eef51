/*
 * Lays out every adapter item in one horizontal row and scrolls them with the view's own scrollX.
 * A data change sets mDataChanged, which makes the next measure or layout rebuild all children
 * from the adapter. onMeasure sums child widths into mContentWidth, onLayout places children left
 * to right, and scrolling is clamped between zero and the content's overflow. Touches reach the
 * children first and then a GestureDetector that drags, flings through a Scroller advanced in
 * computeScroll, and turns confirmed taps into item clicks.
 */
package com.zenbeno.lvka.wigdet;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排开，可拖动、惯性滑动，点击子项回调OnItemClickListener
 * 用于头像、图片等少量数据的横排，不做子项回收
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true, so the first measure builds the children.
	 */
	private boolean mDataChanged = true;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/** 所有子项排开后的总宽度 */
	private int mContentWidth;
	private final Rect mHitRect = new Rect();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// Unlike onChanged, invalidation also returns the row to its start.
			scrollTo(0, 0);
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed, so its changes no longer trigger rebuilds.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Any fling still running is stopped before the scroll resets.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// No selection is tracked; setSelection below does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按适配器重新生成全部子项，尽量复用同位置的旧子项作为convertView
	 */
	private void rebuildChildren() {
		// The old children are captured before removal so each can be offered as the convertView
		// for the item at the same index.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View convertView = i < old.length ? old[i] : null;
			View child = mAdapter.getView(i, convertView, this);
			// A null view adds no child for that position.
			if (child == null) {
				continue;
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without params wrap their width and fill the height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			rebuildChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int vPadding = getPaddingTop() + getPaddingBottom();
		int childHeightSpec;
		// The child height spec keeps this view's mode with the vertical padding taken off; under
		// UNSPECIFIED the children pick their own height.
		if (heightMode == MeasureSpec.EXACTLY) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), MeasureSpec.AT_MOST);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int maxChildHeight = 0;
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Only a positive fixed width is forced. WRAP_CONTENT and MATCH_PARENT are both
			// negative, so those children measure at their natural width.
			int childWidthSpec = lp != null && lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = childHeightSpec;
			if (lp != null && lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			child.measure(childWidthSpec, heightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			contentWidth += child.getMeasuredWidth();
		}
		mContentWidth = contentWidth;
		// For example, children of 120, 80 and 100 with 10 px padding on each side ask for 320.
		// Under AT_MOST 280 the view is 280 wide, leaving 40 px to scroll.
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: resolveSize(maxChildHeight + vPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			// 数据在测量之后变化（例如layout期间通知），重新测量一次
			rebuildChildren();
			// Children rebuilt here have no size yet, so the view is measured again at its current
			// bounds before they are placed.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Children are placed at unscrolled positions; scrollX shifts drawing and hit testing.
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
		}
		// 数据变少后把滚动位置拉回有效范围
		int maxX = getMaxScrollX();
		if (getScrollX() > maxX) {
			scrollTo(maxX, 0);
		}
	}

	private int getMaxScrollX() {
		// In the example above, 300 + 20 - 280 gives 40. When the content fits, the result is 0.
		return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	private void scrollToClamped(int x) {
		int maxX = getMaxScrollX();
		if (x > maxX) {
			x = maxX;
		}
		if (x < 0) {
			x = 0;
		}
		scrollTo(x, 0);
	}

	@Override
	public void computeScroll() {
		// Advances a fling by one step per frame until the Scroller finishes, clamped to the valid
		// range.
		if (mScroller.computeScrollOffset()) {
			scrollToClamped(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 子项先处理（子项自己的点击仍然有效），手势检测负责拖动、惯性和子项点击
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it; either one handling it
		// counts.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops a fling. Returning true lets the detector go on to report scrolls
			// and flings for this gesture.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getParent() != null) {
				// 横向拖动时不让外层的ScrollView、ViewPager抢走事件
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the previous x minus the current x, so dragging the finger left gives a
			// positive distance and raises scrollX.
			scrollToClamped(getScrollX() + (int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated, so a rightward flick moves toward 0. The horizontal bounds
			// are 0 to getMaxScrollX.
			mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Adding the scroll turns view coordinates into the unscrolled layout coordinates that
			// getHitRect reports.
			int x = (int) e.getX() + getScrollX();
			int y = (int) e.getY() + getScrollY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(mHitRect);
				if (mHitRect.contains(x, y)) {
					if (getOnItemClickListener() != null) {
						playSoundEffect(android.view.SoundEffectConstants.CLICK);
						// The position passed is the child index; the id is the index itself when
						// there is no adapter.
						getOnItemClickListener().onItemClick(HorizontalListView.this, child, i,
								mAdapter == null ? i : mAdapter.getItemId(i));
					}
					// A tap on a child is consumed even when no listener is set.
					return true;
				}
			}
			return false;
		}
	};
}
