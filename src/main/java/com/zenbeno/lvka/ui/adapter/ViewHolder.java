/*
 * Package-private container of two text views, with no behaviour of its own.
 */
package com.zenbeno.lvka.ui.adapter;

import android.widget.TextView;

class ViewHolder {

	TextView word_set;
	TextView word_value;

}
