/*
 * Pages a caller-owned list of MateItemFragment cards. Through PagerDelegate it hands out each
 * card's CardView and a fixed base elevation to the code that animates them. The list is held by
 * reference: the caller clears and refills it, then calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE for every page, each such call destroys and rebuilds all
 * pages, even cards that did not change.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard.mate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;

import com.zenbeno.lvka.ui.fragment.MateItemFragment;

import java.util.List;

/**
 * 结伴卡片翻页适配器：每页一个 MateItemFragment，向 MyTransformer 提供卡片和基础阴影高度。
 * 列表由调用方清空、添加后 notifyDataSetChanged，所有页都会重建。
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter implements PagerDelegate {

    private List<MateItemFragment> mFragments;
    private float mBaseElevation;

    public MyFragmentPagerAdapter(FragmentManager fm, float baseElevation, List<MateItemFragment> fragments) {
        super(fm);
        mBaseElevation = baseElevation;
        mFragments = fragments;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Out-of-range positions give null, so a scroll callback asking for the page after the
        // last gets null rather than an exception.
        if (position < 0 || position >= mFragments.size()) {
            return null;
        }
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // This throws for positions outside the list, so the list must not shrink without
        // notifyDataSetChanged.
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // 列表会整体换掉，旧页一律重建
        return POSITION_NONE;
    }
}
