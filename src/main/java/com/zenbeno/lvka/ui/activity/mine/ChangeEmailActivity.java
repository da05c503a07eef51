/*
 * Lets the user type a new email address and hands it back to the calling activity when the
 * top-right confirm button is pressed.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

/**
 * 修改邮箱
 */

public class ChangeEmailActivity extends TopTemplate {

	private EditText edit;

	@Override
	protected void init(LinearLayout contentLayout) {
		contentLayout.addView(getLayoutInflater().inflate(
				R.layout.change_email_layout, null), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightTv.setText("确定");
		title.setText("修改邮箱");
		rightTv.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit_change_email);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_tv:
			String emailText = edit.getText().toString();
			// Empty text is rejected before the Utility.isEmail check; a valid address goes back
			// to the caller as the "email" extra with RESULT_OK, and anything else only shows a
			// toast.
			if (!"".equals(emailText) && checkEmail(emailText)) {
				Intent intent = new Intent();
				intent.putExtra("email", emailText);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toasts.makeText(this, "信息填写不正确哦~~");
			}
			break;

		default:
			break;
		}
		super.onClick(view);
	}

	public boolean checkEmail(String email) {
		return Utility.isEmail(email);
	}
}
