/*
 * Pages a list of CardFragment cards in a ViewPager and, through CardAdapter, gives out each
 * card's CardView and a fixed base elevation so a scroll listener can animate the cards. The list
 * is held by reference. The caller edits it and then calls notifyDataSetChanged, while
 * instantiateItem writes fragments back into it. getItemPosition keeps cards still in the list at
 * their current index and lets the pager drop the rest.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import java.util.List;

/**
 * DynamicDetailAct 的卡片翻页适配器。卡片（CardFragment，参数 "list" 由调用方放好）由调用方加入 fragments，
 * 本适配器直接持有这个列表，增删后调用 notifyDataSetChanged 即可显示。
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    /**
     * This is the caller's own list object, so changes made on either side are seen by the other.
     */
    private List<CardFragment> mFragments;
    private float mBaseElevation;
    private Context context;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, Context context, List<CardFragment> fragments) {
        super(fm);
        this.mBaseElevation = baseElevation;
        this.context = context;
        this.mFragments = fragments;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * 卡片的视图还没建好时为 null
     */
    @Override
    public CardView getCardViewAt(int position) {
        // Out-of-range positions return null instead of throwing. An example is the index one past
        // the last card, which a scroll callback can ask for.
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
        // A position outside the list throws here, so the count and the list must stay in step.
        return mFragments.get(position);
    }

    /**
     * 从保存的状态恢复时 FragmentManager 给出的是新建的卡片，换进列表，getCardViewAt 才取得到它的视图
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The size check keeps set from failing if the list has shrunk. The instanceof check lets
        // only the list's own card type be stored.
        if (position < mFragments.size() && fragment instanceof CardFragment) {
            mFragments.set(position, (CardFragment) fragment);
        }
        return fragment;
    }

    /**
     * 列表被清空或换了卡片后，不在列表里的旧卡片要从 ViewPager 移除
     */
    @Override
    public int getItemPosition(Object object) {
        // indexOf compares with Fragment.equals, which is identity. A card moved from index 0 to 2
        // reports 2, and a card no longer in the list gets POSITION_NONE.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
