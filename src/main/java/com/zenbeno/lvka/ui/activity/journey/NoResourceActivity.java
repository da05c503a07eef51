/*
 * Fills the template's content area with the resource-not-found layout at full width and height,
 * and sets the screen title to 提示.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;

public class NoResourceActivity extends TopTemplate {

	@Override
	protected void init(LinearLayout layout) {
		layout.addView(getLayoutInflater().inflate(R.layout.resource_not_find_layout, null),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		title.setText("提示");
	}

}
