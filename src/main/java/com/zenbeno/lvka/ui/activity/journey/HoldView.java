/*
 * Holds the two text views of one place row.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.widget.TextView;

class HoldView {
		TextView text_place;
		TextView text_building;
	}
