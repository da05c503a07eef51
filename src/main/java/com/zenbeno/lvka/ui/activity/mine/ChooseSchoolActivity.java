/*
 * Picks a school name from a fixed list or takes the typed text, and returns it under "school".
 * The list shows the SCHOOLS entries that contain the search text and is rebuilt on every change.
 * Tapping a row returns that entry, while the confirm button and the use-input button both return
 * the trimmed search text. Every path that returns a name ends in returnSchool, which sets
 * RESULT_OK and finishes.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.PromptManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校：从常见高校中搜索选择，或直接使用输入的名称。结果放在 extra "school" 中返回。
 */
public class ChooseSchoolActivity extends TopTemplate {

	private static final String[] SCHOOLS = { "北京大学", "清华大学", "中国人民大学", "北京师范大学", "北京航空航天大学",
			"北京理工大学", "中国农业大学", "北京外国语大学", "中央民族大学", "北京交通大学", "北京邮电大学", "中国传媒大学",
			"对外经济贸易大学", "中央财经大学", "南开大学", "天津大学", "复旦大学", "上海交通大学", "同济大学", "华东师范大学",
			"上海财经大学", "南京大学", "东南大学", "南京航空航天大学", "浙江大学", "中国科学技术大学", "厦门大学", "山东大学",
			"中国海洋大学", "武汉大学", "华中科技大学", "湖南大学", "中南大学", "中山大学", "华南理工大学", "四川大学",
			"电子科技大学", "重庆大学", "西安交通大学", "西北工业大学", "西北农林科技大学", "兰州大学", "吉林大学", "大连理工大学",
			"东北大学", "哈尔滨工业大学", "郑州大学", "云南大学", "新疆大学", "苏州大学", "暨南大学", "深圳大学", "香港大学",
			"香港中文大学", "台湾大学" };

	private EditText searchEt;
	/**
	 * The adapter's backing list, changed in place by filter.
	 */
	private final List<String> shown = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.choose_school_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("选择学校");
		rightTv.setText("确定");
		rightTv.setOnClickListener(this);

		searchEt = (EditText) findViewById(R.id.school_search);
		ListView listView = (ListView) findViewById(R.id.school_list);
		findViewById(R.id.school_use_input).setOnClickListener(this);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes shown, which the adapter draws directly.
				returnSchool(shown.get(position));
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed before filtering, so spaces alone show the full list.
				filter(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		filter("");
	}

	private void filter(String key) {
		shown.clear();
		for (String school : SCHOOLS) {
			// A plain substring match: "交通" keeps 北京交通大学, 上海交通大学 and 西安交通大学, and an empty key
			// keeps every school.
			if (key.length() == 0 || school.contains(key)) {
				shown.add(school);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void returnSchool(String school) {
		Intent intent = new Intent();
		intent.putExtra("school", school);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_use_input:
		case R.id.right_tv:
			// Both buttons share this case, and the typed text is returned even when it is not in
			// the list.
			String input = searchEt.getText().toString().trim();
			if (input.length() == 0) {
				// Blank input shows a toast and keeps the screen open.
				PromptManager.showToast(this, "请输入学校名称");
				return;
			}
			returnSchool(input);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
