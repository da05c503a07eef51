/*
 * Runs a swipe stack of four CardItemView children over a UserLikeVO list, with viewList.get(0) on
 * top and isShowing as its data index. ViewDragHelper drags the top card; a release or a button
 * press makes flyOut report onCardVanish and animate the card away. onViewPosChanged grows the
 * lower cards as the top one moves. Once a released card passes an edge, it is recycled to the
 * bottom with data four positions ahead. onLayout records the rest position and keeps moving cards
 * in place. Nothing shows before fillData, and dragging needs setCanTouch(true).
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserLikeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动的卡片堆：最上面一张可拖动，往右甩出算喜欢、往左甩出算不喜欢，
 * 甩出的卡片换上后面的数据放回最底下；点最上面的卡片回调onItemClick
 * 页面上id为meet_not_like / meet_like的按钮分别把最上面的卡片往左、往右甩出
 */
public class CardSlidePanel extends FrameLayout {

	/** 往左甩出（不喜欢） */
	public static final int VANISH_TYPE_LEFT = 0;
	/** 往右甩出（喜欢） */
	public static final int VANISH_TYPE_RIGHT = 1;

	/** 卡片个数：3张可见，再加1张在最底下备用 */
	private static final int VIEW_COUNT = 4;
	/**
	 * The fourth card gets the same level as the third, hidden behind it, ready to move up.
	 */
	private static final int VISIBLE_COUNT = 3;
	/** 下面每一层卡片缩小的比例 */
	private static final float SCALE_STEP = 0.08f;
	/** 甩出的速度阈值 */
	private static final int X_VEL_THRESHOLD = 900;

	public interface CardSwitchListener {
		/** 第index条数据的卡片到了最上面 */
		void onShow(int index);

		/** 第index条数据的卡片被甩出，type为VANISH_TYPE_LEFT或VANISH_TYPE_RIGHT */
		void onCardVanish(int index, int type);

		/** 点击了最上面的卡片 */
		void onItemClick(View cardView, int index);
	}

	private final List<CardItemView> viewList = new ArrayList<>();
	/** 已松手、正在飞出去的卡片 */
	private final List<CardItemView> releasedViewList = new ArrayList<>();
	private final ViewDragHelper mDragHelper;
	private final int yOffsetStep;
	private final int touchSlop;
	private final int flyMargin;

	private List<UserLikeVO> dataList = new ArrayList<>();
	/** 最上面的卡片对应的数据位置 */
	private int isShowing = 0;
	/**
	 * Dragging and button swipes stay off until setCanTouch(true); taps on the top card are
	 * handled regardless.
	 */
	private boolean canTouch = false;
	private CardSwitchListener cardSwitchListener;

	/**
	 * Top card's left and top at rest, recorded in onLayout; used as the origin for distance,
	 * release direction and resets.
	 */
	private int initCenterViewX;
	private int initCenterViewY;
	private boolean layoutInitialized;
	private float downX;
	private float downY;
	private boolean moved;

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		yOffsetStep = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		flyMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A sensitivity of 10 divides the helper's touch slop by 10, so drags are captured after
		// very little movement.
		mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
		for (int i = 0; i < VIEW_COUNT; i++) {
			CardItemView itemView = new CardItemView(context);
			itemView.setParentView(this);
			itemView.setVisibility(View.INVISIBLE);
			// 先加的在下层，所以逐个插到最前面，viewList.get(0)在最上层
			addView(itemView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			viewList.add(itemView);
		}
		resetStack();
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	/**
	 * 填入数据，从第一条开始显示
	 */
	public void fillData(List<UserLikeVO> list) {
		// The caller's list is kept rather than copied, so later changes to it affect which items
		// orderViewStack loads.
		dataList = list == null ? new ArrayList<UserLikeVO>() : list;
		isShowing = 0;
		releasedViewList.clear();
		for (int i = 0; i < viewList.size(); i++) {
			CardItemView itemView = viewList.get(i);
			itemView.onStartDragging();
			if (i < dataList.size()) {
				itemView.fillData(dataList.get(i));
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.setVisibility(View.INVISIBLE);
			}
			// Before the first layout the rest position is unknown; onLayout places the cards
			// then.
			if (layoutInitialized) {
				itemView.setScreenX(initCenterViewX);
				itemView.setScreenY(initCenterViewY);
			}
		}
		resetStack();
		if (cardSwitchListener != null && dataList.size() > 0) {
			cardSwitchListener.onShow(0);
		}
	}

	/**
	 * 各层卡片按层次缩小、下移，形成叠放的样子
	 */
	private void resetStack() {
		for (int i = 0; i < viewList.size(); i++) {
			// Example: index 0 stays full size, index 1 is 0.92 and 12 dp down, indexes 2 and 3
			// are 0.84 and 24 dp down.
			applyLevel(viewList.get(i), Math.min(i, VISIBLE_COUNT - 1));
		}
	}

	private void applyLevel(View view, float level) {
		float scale = 1 - SCALE_STEP * level;
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setTranslationY(yOffsetStep * level);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		bindButton(R.id.meet_not_like, VANISH_TYPE_LEFT);
		bindButton(R.id.meet_like, VANISH_TYPE_RIGHT);
	}

	/**
	 * 从近到远在外层布局里找按钮，点击时按type甩出最上面的卡片
	 */
	private void bindButton(int id, final int type) {
		// Runs only on attach, so buttons added to the hierarchy later are not bound; the nearest
		// ancestor containing the id wins.
		ViewParent parent = getParent();
		while (parent instanceof View) {
			View button = ((View) parent).findViewById(id);
			if (button != null) {
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						vanishOnBtnClick(type);
					}
				});
				return;
			}
			parent = parent.getParent();
		}
	}

	/**
	 * 按钮触发的甩出
	 */
	public void vanishOnBtnClick(int type) {
		// Ignored while a card is flying out or a drag is under way, so a second card is not
		// thrown while one is moving.
		if (!canTouch || viewList.isEmpty() || !releasedViewList.isEmpty()
				|| mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			return;
		}
		CardItemView topView = viewList.get(0);
		if (topView.getVisibility() != View.VISIBLE) {
			return;
		}
		// Left: the card's right edge ends flyMargin left of 0; right: its left edge ends
		// flyMargin past the panel's width.
		int finalX = type == VANISH_TYPE_LEFT ? -topView.getWidth() - flyMargin : getWidth() + flyMargin;
		// The target top is one step below rest, so button throws go straight sideways and
		// slightly down.
		flyOut(topView, finalX, initCenterViewY + yOffsetStep, type);
	}

	private void flyOut(CardItemView view, int finalX, int finalY, int type) {
		releasedViewList.add(view);
		// Reported when the throw starts, before the card has left the screen.
		if (cardSwitchListener != null && isShowing < dataList.size()) {
			cardSwitchListener.onCardVanish(isShowing, type);
		}
		view.animTo(finalX, finalY);
	}

	/**
	 * 卡片位置变化（拖动或弹簧动画的每一帧）：下面的卡片随之放大上移，飞出去的卡片出了边界就放回最底下
	 */
	public void onViewPosChanged(CardItemView changedView) {
		// A released card is recycled only once it lies entirely beyond the left or right edge.
		if (releasedViewList.contains(changedView)
				&& (changedView.getLeft() >= getWidth() || changedView.getRight() <= 0)) {
			orderViewStack(changedView);
			return;
		}
		int index = viewList.indexOf(changedView);
		// Only the top card's motion rescales the stack; a width of 0 would divide by zero below.
		if (index != 0 || changedView.getWidth() <= 0) {
			return;
		}
		int distance = Math.abs(changedView.getLeft() - initCenterViewX) + Math.abs(changedView.getTop() - initCenterViewY);
		// Example: width 800, moved 200 px right and 100 up gives distance 300 and rate 300 / 400
		// = 0.75; card 1 goes from level 1 to 0.25 (scale 0.98), card 2 to 1.25, card 3 stays at
		// 2.
		float rate = Math.min(1f, distance / (changedView.getWidth() / 2f));
		for (int i = 1; i < viewList.size(); i++) {
			int level = Math.min(i, VISIBLE_COUNT - 1);
			int nextLevel = Math.min(i - 1, VISIBLE_COUNT - 1);
			applyLevel(viewList.get(i), level - (level - nextLevel) * rate);
		}
	}

	/**
	 * 飞出去的卡片回到原位、放到最底层，换上后面第VIEW_COUNT条数据
	 */
	private void orderViewStack(CardItemView changedView) {
		releasedViewList.remove(changedView);
		changedView.onStartDragging();
		changedView.setScreenX(initCenterViewX);
		changedView.setScreenY(initCenterViewY);

		// Moves the card to child index 0, which is drawn first and so lies at the bottom, without
		// an immediate layout pass.
		removeViewInLayout(changedView);
		addViewInLayout(changedView, 0, changedView.getLayoutParams(), true);
		viewList.remove(changedView);
		viewList.add(changedView);

		// Computed before isShowing++, so with isShowing 0 the recycled card takes item 4, the one
		// after the three cards still stacked.
		int newIndex = isShowing + VIEW_COUNT;
		if (newIndex < dataList.size()) {
			changedView.fillData(dataList.get(newIndex));
			changedView.setVisibility(View.VISIBLE);
		} else {
			changedView.setVisibility(View.INVISIBLE);
		}
		resetStack();
		isShowing++;
		if (cardSwitchListener != null && isShowing < dataList.size()) {
			cardSwitchListener.onShow(isShowing);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 重新布局会把卡片放回原位，先记下拖动、动画中的卡片相对原位的偏移，布局后还原
		int[] dx = new int[viewList.size()];
		int[] dy = new int[viewList.size()];
		if (layoutInitialized) {
			for (int i = 0; i < viewList.size(); i++) {
				dx[i] = viewList.get(i).getLeft() - initCenterViewX;
				dy[i] = viewList.get(i).getTop() - initCenterViewY;
			}
		}
		super.onLayout(changed, left, top, right, bottom);
		if (viewList.isEmpty()) {
			return;
		}
		// Read after super.onLayout, so these are rest positions before the saved offsets are
		// applied.
		initCenterViewX = viewList.get(0).getLeft();
		initCenterViewY = viewList.get(0).getTop();
		if (layoutInitialized) {
			for (int i = 0; i < viewList.size(); i++) {
				viewList.get(i).offsetLeftAndRight(dx[i]);
				viewList.get(i).offsetTopAndBottom(dy[i]);
			}
		}
		layoutInitialized = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The press position is saved even when not intercepting, because tryCaptureView uses it
		// to ask the card whether the press is on its draggable part.
		boolean intercept = canTouch && mDragHelper.shouldInterceptTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move past the slop on either axis means this gesture is no longer treated as a
				// click.
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!moved) {
					performCardClick((int) event.getX(), (int) event.getY());
				}
				break;
			default:
				break;
		}
		if (canTouch) {
			try {
				mDragHelper.processTouchEvent(event);
			} catch (IllegalArgumentException ignored) {
				// 多指操作时ViewDragHelper可能找不到指针，忽略这次事件
			}
		}
		// Always true, so the panel receives the rest of the gesture, including ACTION_UP for the
		// click check.
		return true;
	}

	private void performCardClick(int x, int y) {
		// No clicks while a card is still flying out.
		if (viewList.isEmpty() || cardSwitchListener == null || !releasedViewList.isEmpty()) {
			return;
		}
		CardItemView topView = viewList.get(0);
		if (topView.getVisibility() == View.VISIBLE && isShowing < dataList.size()
				&& x >= topView.getLeft() && x < topView.getRight()
				&& y >= topView.getTop() && y < topView.getBottom()) {
			cardSwitchListener.onItemClick(topView, isShowing);
		}
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if (!canTouch || viewList.isEmpty() || child != viewList.get(0)
					|| child.getVisibility() != View.VISIBLE || !releasedViewList.isEmpty()) {
				return false;
			}
			CardItemView itemView = (CardItemView) child;
			// Converts the press position to coordinates relative to the card's own top-left
			// corner.
			if (!itemView.shouldCapture((int) downX - child.getLeft(), (int) downY - child.getTop())) {
				return false;
			}
			itemView.onStartDragging();
			return true;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (changedView instanceof CardItemView) {
				onViewPosChanged((CardItemView) changedView);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A positive range lets ViewDragHelper start a drag along this axis.
			return 256;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return 256;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// No clamping: the card follows the finger anywhere, including past the panel's edges.
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return top;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			CardItemView itemView = (CardItemView) releasedChild;
			int dx = releasedChild.getLeft() - initCenterViewX;
			int threshold = releasedChild.getWidth() / 4;
			int type = -1;
			// Example: width 800 gives threshold 200; dx 250 with xvel 0 goes right, dx 50 with
			// xvel 1000 also goes right, but dx 250 with xvel -1000 fails here and goes left
			// below.
			if (xvel > X_VEL_THRESHOLD || (dx > threshold && xvel > -X_VEL_THRESHOLD)) {
				type = VANISH_TYPE_RIGHT;
			} else if (xvel < -X_VEL_THRESHOLD || (dx < -threshold && xvel < X_VEL_THRESHOLD)) {
				type = VANISH_TYPE_LEFT;
			}
			if (type == -1) {
				// 距离、速度都不够，弹回原位
				itemView.animTo(initCenterViewX, initCenterViewY);
				return;
			}
			int finalX = type == VANISH_TYPE_RIGHT ? getWidth() + flyMargin : -releasedChild.getWidth() - flyMargin;
			// 沿拖动方向飞出：按拖动的斜率算出终点的纵坐标
			int dy = releasedChild.getTop() - initCenterViewY;
			int finalY = initCenterViewY;
			if (dx != 0) {
				// Extends the drag line out to finalX: dx 100, dy 50 and a horizontal travel of
				// 1000 give finalY = rest top + 500.
				finalY = initCenterViewY + (int) ((float) dy * (finalX - initCenterViewX) / dx);
			}
			int maxDy = getHeight();
			// Clamped to within one panel height of the rest top, since a tiny dx with a large dy
			// would otherwise give a huge value.
			finalY = Math.max(initCenterViewY - maxDy, Math.min(initCenterViewY + maxDy, finalY));
			flyOut(itemView, finalX, finalY, type);
		}
	}
}
