/*
 * Contract for supplying card views by position, their count and base elevation.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard;

import android.support.v7.widget.CardView;

public interface CardAdapter
{

    /**
     * CardFragment multiplies its card's elevation by this to set the maximum elevation.
     */
    final static int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

}
