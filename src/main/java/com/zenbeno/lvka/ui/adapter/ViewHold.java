/*
 * Package-private container of one image view and three text views, with no behaviour.
 */
package com.zenbeno.lvka.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHold {

	ImageView img;
	TextView textWord;
	TextView position_tv;
	TextView textLocation;

}
