/*
 * Gives activities a shared title bar with a back image, a title and right-hand text, above a
 * LinearLayout content area. onCreate binds these views, then calls the subclass's init with the
 * content layout to fill. Tapping back_img runs onBackPressed.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;

/**
* 封装好title和左按钮显示文字图片，最方便的是布局在content里面填充，直接将需要的view传给root即可
*
*/
public abstract class TopTemplate extends BaseActivity implements View.OnClickListener{
	public Activity context;

	// title文字
	public TextView title;

	// 右按钮文字
	public TextView rightTv;

	// 左按钮换成其他图片则用
	public ImageView backImg;

	public LinearLayout layout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				onBackPressed();
				break;
			default:
				break;
		}			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.toptemplate);
		context=this;
		title = (TextView) findViewById(R.id.title_tv);
		rightTv = (TextView) findViewById(R.id.right_tv);
		layout = (LinearLayout) findViewById(R.id.content);
		backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
		// Runs last in onCreate, so subclasses can already use title, rightTv, backImg and
		// context.
		init(layout);
	}

	/**
	 * Subclasses add their own views to root, the content LinearLayout below the title bar.
	 */
	protected abstract void init(LinearLayout root);

	/**
	 * Takes a string resource id, while the overload below takes literal text.
	 */
	public void setOurTitle(int title) {
		this.title.setText(title);
	}

	public void setOurTitle(String title) {
		this.title.setText(title);
	}

}
