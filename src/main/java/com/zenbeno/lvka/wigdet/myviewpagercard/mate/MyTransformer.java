/*
 * Drives a card-style ViewPager by interpolating scale and elevation between the card being left
 * and the card being approached. A PagerDelegate supplies the cards, the count and the base
 * elevation. Both constructors register this object as the pager's page-change listener, so it
 * reacts at once. enableScaling switches the enlarged-card effect and animates the current card to
 * match. onPageScrolled reads and updates mLastOffset to tell scroll direction, and onPageSelected
 * forwards the index to an optional PageSelect.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard.mate;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class MyTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private ViewPager mViewPager;
    private PagerDelegate mAdapter;
    private boolean mScalingEnabled;
    /**
     * Offset seen by the previous onPageScrolled call; it starts at 0, so the first scroll with a
     * positive offset counts as forward.
     */
    private float mLastOffset;
    private PageSelect pageSelect;

    public MyTransformer(ViewPager viewPager, PagerDelegate adapter) {
        mViewPager = viewPager;
        // setOnPageChangeListener holds a single listener, so this replaces any listener set
        // earlier the same way.
        mViewPager.setOnPageChangeListener(this);
        mAdapter = adapter;
    }

    public MyTransformer(ViewPager viewPager, PagerDelegate adapter,PageSelect pageSelect) {
        mViewPager = viewPager;
        mViewPager.setOnPageChangeListener(this);
        mAdapter = adapter;
        this.pageSelect = pageSelect;
    }


    public void enableScaling(boolean enable) {
        // Only a change of state animates: the current card returns to 1 when turning off and
        // grows to 1.1 when turning on, the same peak onPageScrolled gives at offset 0. Passing
        // the current value changes nothing.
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
        float baseElevation = mAdapter.getBaseElevation();
        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        // Example: last offset 0.3 and now 0.2 at position 2 give goingLeft, so the current card
        // is 3, the next is 2 and realOffset is 0.8.
        boolean goingLeft = mLastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) {
            // Past the last page, or with a count of 0, an index is out of range and no card
            // changes; mLastOffset is also left as it was on this path.
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);

        // This might be null if a fragment is being used
        // and the views weren't created yet
        if (currentCard != null) {
            if (mScalingEnabled) {
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation goes from base at realOffset 1 up to base times MAX_ELEVATION_FACTOR at 0.
            // With base 2 and realOffset 0.25 this is 7*2*0.75+2 = 12.5, and the scale is 1.075.
            currentCard.setCardElevation((
                    (PagerDelegate.MAX_ELEVATION_FACTOR - 1) * baseElevation * (1 - realOffset)
                            + baseElevation));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);

        // We might be scrolling fast enough so that the next (or previous) card
        // was already destroyed or a fragment might not have been created yet
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            // Mirrors the current card: the same example gives 7*2*0.25+2 = 5.5 and scale 1.025,
            // so the two cards trade size and height as the offset moves.
            nextCard.setCardElevation((
                    (PagerDelegate.MAX_ELEVATION_FACTOR - 1) * baseElevation * (realOffset)
                            + baseElevation));
        }
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        if(pageSelect != null)
            pageSelect.pageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface PageSelect{
        void pageSelected(int position);
    }
}
