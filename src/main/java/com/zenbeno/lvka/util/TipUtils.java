/*
 * Attaches number badges to views and keeps one BadgeView per target view, so repeated calls
 * restyle and update the same badge instead of adding another. addBadge draws a small badge with
 * 8-size text and a background value of 90. addTipMsg draws a larger one with 12-size text, a
 * value of 120 and left gravity. clearBadge blanks the text of every badge made so far but keeps
 * them in the map.
 */
package com.zenbeno.lvka.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.zenbeno.lvka.wigdet.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 添加tips
 */
public class TipUtils {

    /**
     * Keyed by the target view; entries are never removed, so a view keeps its badge for as long
     * as this object lives.
     */
    private Map<View,BadgeView> badgeViews = new HashMap<>();

    public void addBadge(Context context, View view, int count, int rightMagin) {

        BadgeView badgeView = (BadgeView) badgeViews.get(view);

        if (badgeView == null) {
            badgeView = new BadgeView(context);
            badgeViews.put(view,badgeView);
        }
        badgeView.setTargetView(view);
        // Horizontal padding is 5 dp converted to pixels, while vertical padding is a raw 1 pixel.
        badgeView.setPadding(CommonUtil.dip2px(context, 5), 1, CommonUtil.dip2px(context, 5), 1);
        badgeView.setBadgeCount(count);
        badgeView.setTextSize(8);
        badgeView.setBackground(90,Color.parseColor("#ee0000"));
        badgeView.setBadgeMarginTopAndRight(6,rightMagin);
        badgeView.setText(count+"");
    }

    public void addTipMsg(Context context, View view, int count, int rightMagin) {

        BadgeView badgeView = (BadgeView) badgeViews.get(view);

        if (badgeView == null) {
            badgeView = new BadgeView(context);
            badgeViews.put(view,badgeView);
        }
        badgeView.setTargetView(view);
        badgeView.setBadgeCount(count);
        badgeView.setTextSize(12);
        badgeView.setBackground(120,Color.parseColor("#ee0000"));
        badgeView.setBadgeMarginTopAndRight(6,rightMagin);
        badgeView.setBadgeGravity(Gravity.LEFT);
        badgeView.setText(count+"");
    }

    public void clearBadge() {
        for (Map.Entry<View,BadgeView> entry : badgeViews.entrySet()) {
            entry.getValue().setText(null);
        }
    }
}
