/*
 * Draws a vertical picker from an off-window LinearLayout of item views. That layout is rebuilt
 * around currentItem on every measure and draw, measured at the view's width minus padding, then
 * drawn shifted so the current item's centre sits at the view's centre plus scrollingOffset. Drags
 * feed pixel deltas straight into doScroll. Flings and programmatic scrolls drive a Scroller whose
 * frames run in scrollStep. Each motion ends in justify, which snaps to the nearest item before
 * the scroll-finished listeners fire. doScroll turns the accumulated offset into item changes
 * through setCurrentItem, and adapter changes arrive through dataObserver and invalidateWheel.
 */
package com.zenbeno.lvka.datepicker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenbeno.lvka.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。项目由 {@link WheelViewAdapter}（或文字的 {@link WheelAdapter}）提供，
 * 当前项显示在中间两条线之间；手指拖动、快速滑动后自动对齐到最近的项目，点击上下的项目会通知
 * {@link OnWheelClickedListener}。
 */
public class WheelView extends View {

    /** 上下阴影的颜色 */
    private static final int[] SHADOWS_COLORS = new int[]{0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
    /** 左右留白 */
    private static final int PADDING = 10;
    /** 默认可见项目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 对齐时可忽略的最小偏移 */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /** 滚动动画时长 */
    private static final int SCROLLING_DURATION = 400;

    /**
     * Stays within 0 to itemCount-1: setCurrentItem wraps or rejects other indexes, and
     * invalidateWheel clamps it when the adapter shrinks.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached pixel height of the first item view. Here 0 means unknown, and getItemHeight then
     * falls back to view height divided by visibleItems. measureItems sets it and
     * invalidateWheel(true) resets it.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;

    private WheelViewAdapter viewAdapter;

    /** 不挂在窗口上的项目容器，只用来测量和绘制 */
    private LinearLayout itemsLayout;
    /** itemsLayout 第一个子 View 对应的项目序号（可能小于 0 或超出项目数，用空项填充） */
    private int firstItem;
    /**
     * Views from valid item slots are kept apart from blank slots, so getItem and getEmptyItem
     * each get back only views they produced.
     */
    private final List<View> recycledItems = new LinkedList<>();
    private final List<View> recycledEmptyItems = new LinkedList<>();

    /** 当前项相对中间位置的偏移（像素），向下为正 */
    private int scrollingOffset;
    /**
     * True from startScrolling until finishScrolling, so start and finish listeners fire once per
     * motion. ACTION_UP also uses it to skip the tap-to-click path after a drag.
     */
    private boolean isScrollingPerformed;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Last Scroller Y that scrollStep consumed. Each scroller run starts at Y 0, so every starter
     * resets it to 0.
     */
    private int lastScrollY;
    private float lastTouchedY;
    /**
     * True while the Scroller runs the snap started by justify, so scrollStep ends with
     * finishScrolling instead of calling justify again in a loop.
     */
    private boolean justifying;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    /**
     * onChanged keeps the built views for reuse; onInvalidated drops them along with the offset
     * and cached height.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint.setColor(0xFFCCCCCC);
        // At least 1 pixel, or one density-independent pixel on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---------------------------------------------------------------- 属性

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * 可见项目数，最好是奇数
     */
    public void setVisibleItems(int count) {
        // Clamped to 1 so getItemHeight's division by visibleItems cannot divide by zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistering from the old adapter stops its changes from invalidating this wheel.
        // invalidateWheel(true) then drops views the old adapter created.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    /**
     * 使用只提供文字的适配器，每项显示为居中的文字
     */
    public void setAdapter(WheelAdapter adapter) {
        setViewAdapter(adapter == null ? null : new TextAdapter(adapter));
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * 循环滚动：最后一项之后接着第一项
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中某项；animated 为 true 时滚动过去。序号越界时，循环模式下取模，否则忽略。
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no items there is nothing to select, so currentItem is left as it is.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps into range. With 12 items, -1 becomes 11 and 14 becomes 2.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // An unchanged index returns early, so no change event fires and any current
        // scrollingOffset is kept.
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // In cyclic mode the wheel takes the shorter way round. With 12 items, current 1
                // and target 11: itemsToScroll is 10, the wrap distance is 12+1-11=2, so it
                // becomes -2 and the wheel rolls back two items across the end.
                int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (scroll < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                }
            }
            // The animated path does not set currentItem here. doScroll changes it step by step as
            // the scroller's deltas cross half-item boundaries.
            scroll(itemsToScroll, SCROLLING_DURATION);
        } else {
            // A direct jump drops any partial drag offset so the new item lands exactly centred.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * 滚动 itemsToScroll 项（正数向后）
     */
    public void scroll(int itemsToScroll, int time) {
        // The partial offset is subtracted so the wheel ends centred. With item height 40, offset
        // 10 and 2 items: 2*40-10 = 70 px.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        startScrollerScroll(distance, time);
    }

    /**
     * 适配器数据变了时重建项目；clearCaches 为 true 时同时丢弃复用的 View
     */
    public void invalidateWheel(boolean clearCaches) {
        // A full reset drops recycled views and the cached height, because new data may produce
        // views of another size.
        if (clearCaches) {
            recycledItems.clear();
            recycledEmptyItems.clear();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
            itemHeight = 0;
        } else if (itemsLayout != null) {
            recycleItems();
        }
        // If the list shrank past the selection, the last item is selected. For example, 31 items
        // to 28 with current 30 gives 27; an empty adapter gives 0.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- 监听

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Each notify loop runs over a copy, so a listener may add or remove listeners during its
        // callback without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    // ---------------------------------------------------------------- 项目

    private int getItemHeight() {
        // Order of preference: the cached height, then the first child's measured height (cached
        // once non-zero), then an even share of the view height.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            View child = itemsLayout.getChildAt(0);
            itemHeight = child.getMeasuredHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        return getHeight() / visibleItems;
    }

    private boolean isValidItemIndex(int index) {
        // In cyclic mode any index is valid once the adapter has items, since it is later wrapped
        // into range.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
    }

    private void recycleItems() {
        // Child i stands for item firstItem + i; that mapping decides which cache gets the view.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View view = itemsLayout.getChildAt(i);
            int index = firstItem + i;
            if (isValidItemIndex(index)) {
                recycledItems.add(view);
            } else {
                recycledEmptyItems.add(view);
            }
        }
        itemsLayout.removeAllViews();
    }

    private static View take(List<View> cache) {
        return cache.isEmpty() ? null : cache.remove(0);
    }

    /**
     * 按当前项和偏移重建 itemsLayout：中间项上下各多放一项，拖动时再补上露出的项
     */
    private void rebuildItems() {
        // itemsLayout is created on the first rebuild, normally from the first onMeasure.
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            recycleItems();
        }
        if (viewAdapter == null) {
            return;
        }
        // One extra item on each side of the visible ones. With 5 visible and current 10, items 7
        // to 13 are built.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        int height = itemHeight != 0 ? itemHeight : 0;
        // A drag offset exposes more items on one side. A positive offset moves content down and
        // uncovers items above, so first moves back. With height 40 and offset 90, shift is 3.
        if (height != 0 && scrollingOffset != 0) {
            int shift = Math.abs(scrollingOffset) / height + 1;
            if (scrollingOffset > 0) {
                first -= shift;
            } else {
                last += shift;
            }
        }
        // onDraw and recycleItems rely on firstItem matching the first child.
        firstItem = first;
        int itemCount = viewAdapter.getItemsCount();
        for (int index = first; index <= last; index++) {
            View view;
            if (isValidItemIndex(index)) {
                int real = index;
                if (itemCount > 0) {
                    // The double modulo also maps negative cyclic indexes. With 12 items, -2
                    // becomes 10.
                    real = ((index % itemCount) + itemCount) % itemCount;
                }
                view = viewAdapter.getItem(real, take(recycledItems), itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(take(recycledEmptyItems), itemsLayout);
            }
            // A blank View stands in for a null result, so child positions still line up with item
            // indexes.
            if (view == null) {
                view = new View(getContext());
            }
            // addView throws if the view still has a parent, so a reused view is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void measureItems(int width) {
        // Width is exact and height unspecified, so items take their natural height. layout()
        // gives the detached layout real child positions to draw with.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            int height = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (height > 0) {
                itemHeight = height;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rebuilt first so the wrap-content width below is measured from the current set of items.
        rebuildItems();

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Unspecified width measures the widest item; padding is then added on both sides.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(itemsLayout.getMeasuredWidth() + 2 * PADDING, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        measureItems(width - 2 * PADDING);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Wrap-content height is the visible count times one item. For example, 5 items of 40
            // px gives 200.
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shadows are recreated on each size change; their bounds are set in onDraw.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Rebuilt on every draw, because drag and scroll frames only invalidate and change
            // which items are exposed.
            rebuildItems();
            measureItems(getWidth() - 2 * PADDING);
            int height = getItemHeight();
            // 当前项的中心对准控件中心，再加上拖动偏移
            int top = getHeight() / 2 - ((currentItem - firstItem) * height + height / 2) + scrollingOffset;
            canvas.save();
            canvas.translate(PADDING, top);
            itemsLayout.draw(canvas);
            canvas.restore();

            float center = getHeight() / 2f;
            float half = height / 2f;
            canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
            canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
        }
        if (topShadow != null) {
            // Each shadow runs from its edge to the selection band. With view height 200 and item
            // height 40, each is 80 px tall.
            int shadowHeight = Math.max(0, getHeight() / 2 - getItemHeight() / 2);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    // ---------------------------------------------------------------- 滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when the wheel is disabled or empty; they just have no
        // effect.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the move events.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouchedY = event.getY();
                // Touching the wheel stops any fling or snap in progress, and drops its pending
                // frame.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves down. doScroll then raises scrollingOffset, which
                // reveals earlier items.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!isScrollingPerformed) {
                    // A tap away from centre clicks the item under it. Adding half an item before
                    // the integer division rounds to the nearest item. With view height 200, item
                    // height 40 and tap y 170: (70+20)/40 = 2. A tap at y 110 gives 0, which is
                    // the centre item and raises no click.
                    int distance = (int) event.getY() - getHeight() / 2;
                    int height = getItemHeight();
                    if (height > 0) {
                        int items = (distance + (distance > 0 ? height / 2 : -height / 2)) / height;
                        if (items != 0 && isValidItemIndex(currentItem + items)) {
                            notifyClickListenersAboutClick(currentItem + items);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A non-fling up or cancel snaps right away; a fling snaps later, when scrollStep sees its
        // Scroller stop.
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private final SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 拖动已在 onTouchEvent 中处理
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The velocity is negated so scroller Y falls as the finger moves down, making
            // scrollStep's delta positive, the same sign as a downward drag. The min and max
            // bounds leave the fling effectively unbounded.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            justifying = false;
            startScrolling();
            removeCallbacks(scrollStep);
            post(scrollStep);
            return true;
        }
    };

    /**
     * Scroller 的每一帧：按 Y 的变化量滚动；结束后先对齐再通知滚动结束
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Delta is the previous Y minus the current Y. Scrolling toward a positive distance
            // therefore gives negative deltas, which lower the offset and move to later items.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // The run counts as finished once within one pixel of its final Y.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                more = false;
            }
            // While the Scroller runs, the next frame is queued; a finished fling then snaps via
            // justify, and a finished snap ends the motion.
            if (more) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private void startScrollerScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 falls back to the default duration.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        justifying = false;
        startScrolling();
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    /**
     * 停在半项之间时滚到最近的一项
     */
    private void justify() {
        if (viewAdapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int height = getItemHeight();
        // 偏移为正时上一项靠近中间，为负时下一项靠近中间
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < viewAdapter.getItemsCount() - 1;
        // Past half an item, the snap goes to the neighbour instead. With height 40 and offset 25:
        // 25-41 = -16. The scroll then adds 16 to the offset, making 41, so doScroll moves one
        // item back. The extra pixel carries it just past the boundary.
        if ((isCyclic || canMove) && height > 0 && Math.abs((float) offset) > (float) height / 2) {
            if (offset < 0) {
                offset += height + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= height + MIN_DELTA_FOR_SCROLLING;
            }
        }
        // An offset within one pixel needs no animation and ends the motion at once.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.forceFinished(true);
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            justifying = true;
            removeCallbacks(scrollStep);
            post(scrollStep);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            notifyScrollingListenersAboutEnd();
            isScrollingPerformed = false;
        }
        // The offset is zeroed on finish, which also discards a residual pixel left by justify.
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * 按像素滚动：偏移超过半项时换当前项
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        if (height <= 0 || viewAdapter == null) {
            return;
        }
        scrollingOffset += delta;

        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        // A remainder past half an item moves the selection one step further. Example, non-cyclic,
        // height 40, current 5: offset 70 gives count 1, pos 4 and remainder 30 > 20, so pos
        // becomes 3 and count 2. The offset becomes 70-80 = -10.
        int fixPos = scrollingOffset % height;
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // In non-cyclic mode the selection stops at the ends and the offset keeps the
            // overshoot. Because canMove is false there, justify then pulls it back.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // Saved because setCurrentItem(pos, false) resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }

        // 换项后偏移相应减去
        scrollingOffset = offset - count * height;
        // An offset larger than the view height is folded back. With view height 200, 450 becomes
        // 450%200+200 = 250.
        if (getHeight() > 0 && scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * 把 {@link WheelAdapter} 的文字包成居中的 TextView
     */
    private class TextAdapter implements WheelViewAdapter {
        private final WheelAdapter adapter;
        private final List<DataSetObserver> observers = new LinkedList<>();

        TextAdapter(WheelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemsCount() {
            return adapter.getItemsCount();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // The recycled view is reused only if it is a TextView; otherwise a new one is
            // created.
            TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
            view.setText(adapter.getItem(index));
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
            view.setText("");
            return view;
        }

        /**
         * Each item's height comes from this 18sp single line plus 8dp of padding above and below;
         * measureItems reads that height into itemHeight.
         */
        private TextView createTextView() {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(0xFF333333);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            view.setSingleLine();
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
    }
}
