/*
 * Gives MyTransformer the cards, their count, and a base elevation it multiplies up to
 * MAX_ELEVATION_FACTOR.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard.mate;

import android.support.v7.widget.CardView;

public interface PagerDelegate {
    int MAX_ELEVATION_FACTOR = 8;

    public float getBaseElevation();

    public CardView getCardViewAt(int position);

    int getCount();
}
