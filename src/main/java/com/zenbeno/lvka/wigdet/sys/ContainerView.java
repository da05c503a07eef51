/*
 * Stacks up to three SlidingCard views, each lower card scaled down 5% more and shifted down
 * another 10 dp. Only the top card can be dragged. When it flies out, onSlidOut asks the host to
 * rotate its data by one through exChangeCard, then refills each card by position and resets the
 * stack. initCardView must run first; until then no cards or host exist.
 */
package com.zenbeno.lvka.wigdet.sys;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠放的卡片：最多3张，下面的依次缩小下移；最上面的一张左右滑走后，
 * 通知页面把数据轮换一位（exChangeCard），再按新的顺序重新填充每张卡片
 */
public class ContainerView extends FrameLayout implements SlidingCard.OnSlidOutListener {

	/**
	 * 由使用卡片的页面实现
	 */
	public interface ContainerInterface {
		/** 用第pos条数据填充卡片 */
		void initCard(SlidingCard layout, int pos);

		/** 最上面的卡片被滑走了，把第一条数据移到最后 */
		void exChangeCard();
	}

	private static final int CARD_COUNT = 3;
	private static final float SCALE_STEP = 0.05f;

	private final List<SlidingCard> cards = new ArrayList<>();
	private ContainerInterface containerInterface;
	private final int yOffsetStep;

	public ContainerView(Context context) {
		this(context, null);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		yOffsetStep = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	}

	/**
	 * 生成卡片并填充数据
	 *
	 * @param containerInterface 提供数据的页面
	 * @param layoutId 卡片布局
	 * @param contentViewId 卡片布局中作为卡片主体的View
	 */
	public void initCardView(ContainerInterface containerInterface, int layoutId, int contentViewId) {
		this.containerInterface = containerInterface;
		// Clears earlier cards so repeated calls do not stack extra views.
		removeAllViews();
		cards.clear();
		for (int i = 0; i < CARD_COUNT; i++) {
			SlidingCard card = new SlidingCard(getContext());
			card.setContent(layoutId, contentViewId);
			card.setOnSlidOutListener(this);
			cards.add(card);
		}
		// 数据不足CARD_COUNT条时initCard会越界，这张及以后的卡片不要
		for (int i = 0; i < cards.size(); i++) {
			try {
				containerInterface.initCard(cards.get(i), i);
			} catch (IndexOutOfBoundsException e) {
				while (cards.size() > i) {
					cards.remove(cards.size() - 1);
				}
				break;
			}
		}
		// 后加的在上层，所以从最下面一张开始加
		for (int i = cards.size() - 1; i >= 0; i--) {
			addView(cards.get(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		layoutCards();
	}

	private void layoutCards() {
		for (int i = 0; i < cards.size(); i++) {
			SlidingCard card = cards.get(i);
			card.resetPosition();
			// Example: index 2 gets scale 0.9 and is shifted down 20 dp.
			float scale = 1 - SCALE_STEP * i;
			card.setScaleX(scale);
			card.setScaleY(scale);
			card.setTranslationY(yOffsetStep * i);
			// Only cards.get(0), which was added last and is drawn on top, can be dragged.
			card.setSlidable(i == 0);
		}
	}

	@Override
	public void onSlidOut(SlidingCard card) {
		if (containerInterface == null) {
			return;
		}
		// The same card objects are reused; the flown-out card is still off to the side until
		// layoutCards resets it, and it comes back on top with new data.
		containerInterface.exChangeCard();
		// 数据轮换了一位，按新顺序重新填充
		for (int i = 0; i < cards.size(); i++) {
			containerInterface.initCard(cards.get(i), i);
		}
		layoutCards();
	}
}
