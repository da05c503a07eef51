/*
 * Animates a card pager from ViewPager scroll callbacks. As the user drags, the outgoing card's
 * elevation, and its scale when scaling is on, drop toward the base values while the incoming
 * card's rise, in proportion to the drag offset. Cards are looked up through CardAdapter and can
 * be null before their views exist, so every card access is null-checked. The constructor installs
 * this object with setOnPageChangeListener, which replaces any listener set earlier the same way.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * 卡片翻页效果：滑动时当前卡片的阴影（elevation）和大小逐渐过渡到下一张。
 * 效果由滑动回调驱动，所以构造时把自己设为 ViewPager 的翻页监听；选中某页时通知 {@link PageSelect}。
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    /**
     * This holds the previous positionOffset, which is compared with the new one to find the drag
     * direction. It starts at 0, so the first callback counts as moving right.
     */
    private float mLastOffset;
    /**
     * This is false until enableScaling(true) is called, and while it is false onPageScrolled
     * changes elevation only.
     */
    private boolean mScalingEnabled;
    private PageSelect pageSelect;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter, PageSelect pageSelect) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        mAdapter = adapter;
        this.pageSelect = pageSelect;
    }

    /**
     * 打开时当前卡片放大到 1.1 倍，关闭时恢复；重复设置同一个值不做任何事
     */
    public void enableScaling(boolean enable) {
        // If the current card's view does not exist yet, nothing animates, but the flag still
        // changes.
        if (mScalingEnabled && !enable) {
            // shrink main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            // grow main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // For example, an offset falling from 0.7 to 0.4 between callbacks means the drag is going
        // left.
        boolean goingLeft = mLastOffset > positionOffset;

        // 向左滑时 position 是即将显示的那一页，当前页是 position + 1
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Example going left: position 2 with positionOffset 0.25 gives current 3, next 2, and
            // realOffset 0.75.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // 滑过最后一页时没有下一张卡片
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) {
            // This returns before mLastOffset is updated, so the stored offset stays at its
            // previous value.
            return;
        }

        // 卡片的 Fragment 可能还没建好视图，此时为 null
        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                // Scale runs from 1.1 at realOffset 0 to 1.0 at realOffset 1. For example,
                // realOffset 0.3 gives 1 + 0.1 × 0.7 = 1.07.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation runs from base × MAX_ELEVATION_FACTOR at realOffset 0 down to the base at
            // realOffset 1. With a base of 8 and realOffset 0.5, it is 8 + 8 × (factor − 1) × 0.5.
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                // This mirrors the current card: at realOffset 0.3 the next card is 1.03, so the
                // two scales always sum to 2.1.
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }

        // The offset is saved only after both cards are updated, so the next callback compares
        // against this one.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // The callback is optional. When it is null, selections are ignored.
        if (pageSelect != null) {
            pageSelect.pageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 选中某一页（张卡片）时回调
     */
    public interface PageSelect {
        void pageSelected(int position);
    }
}
