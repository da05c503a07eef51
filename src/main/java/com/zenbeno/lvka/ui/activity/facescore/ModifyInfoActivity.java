/*
 * Edits a single profile field and returns the trimmed text to the caller. init adds the layout
 * and uses the "modify_title" extra as both the screen title and the hint. For the field "手机号" it
 * switches to phone input with an 11-character limit; other fields get a 20-character limit. The
 * title bar's right button runs the checks in onClick and finishes with RESULT_OK only when they
 * pass.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.PromptManager;

/**
 * 修改一项资料：extra "modify_title" 为项目名(真实姓名、手机号、微信号、系别…)，
 * 保存后把输入内容放在 extra "modify_content" 中返回。
 */
public class ModifyInfoActivity extends TopTemplate {

	private static final int MAX_LENGTH = 20;

	private EditText editText;
	private String modifyTitle;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.modify_info_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		modifyTitle = getIntent().getStringExtra("modify_title");
		if (modifyTitle == null) {
			// A missing title becomes empty, so the equals checks and the hint concatenation never
			// see null; the hint then reads just "请输入".
			modifyTitle = "";
		}
		title.setText(modifyTitle);
		rightTv.setText("保存");
		rightTv.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.modify_info_edit);
		TextView tip = (TextView) findViewById(R.id.modify_info_tip);
		editText.setHint("请输入" + modifyTitle);
		if ("手机号".equals(modifyTitle)) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			tip.setText("请输入 11 位手机号");
		} else {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
			tip.setText("最多 " + MAX_LENGTH + " 个字");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_tv) {
			// The text is trimmed, so input of only spaces counts as empty and is rejected.
			String content = editText.getText().toString().trim();
			if (content.length() == 0) {
				PromptManager.showToast(this, "请输入" + modifyTitle);
				return;
			}
			// matches needs the whole string to be a 1 followed by exactly ten digits:
			// "13800000000" passes, while "23800000000" and "1380000000" fail.
			if ("手机号".equals(modifyTitle) && !content.matches("1\\d{10}")) {
				PromptManager.showToast(this, "手机号格式不正确");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("modify_content", content);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// Any other click falls through to the parent handler.
		super.onClick(v);
	}
}
