/*
 * Picks a domestic city or a foreign country from two pinyin-sorted lists and returns it to the
 * caller. init loads both lists once, each with a fallback source, and filter rebuilds the visible
 * rows whenever the tab or the search text changes. shown and names are kept in the same order, so
 * a row position maps to the model at the same index in shown. select fills the extras according
 * to the current tab and finishes with RESULT_OK.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Area;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.CityFactory;
import com.zenbeno.lvka.util.DBhelper;
import com.zenbeno.lvka.util.sort.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 切换城市：国内城市或国外国家，按拼音 A–Z 排列，可按名称或拼音搜索。选中后返回
 * "area"(城市名，选国家时为空)、"chiorfor"(选城市时为"中国"，否则为国家名)、
 * "cityOrcountry"(所选的 CityModel)。
 */
public class CitySelectorActivity extends TopTemplate {

	/**
	 * Public so callers can compare the returned "chiorfor" value against it.
	 */
	public static final String CHINA = "中国";

	/** 城市表缺失时可选的国家 */
	private static final String[] FOREIGN_COUNTRIES = { "日本", "韩国", "泰国", "新加坡", "马来西亚", "印度尼西亚",
			"越南", "柬埔寨", "菲律宾", "印度", "尼泊尔", "马尔代夫", "斯里兰卡", "土耳其", "阿联酋", "埃及", "南非",
			"肯尼亚", "英国", "法国", "德国", "意大利", "西班牙", "葡萄牙", "瑞士", "荷兰", "希腊", "俄罗斯", "冰岛",
			"美国", "加拿大", "墨西哥", "巴西", "阿根廷", "秘鲁", "澳大利亚", "新西兰" };

	private ListView listView;
	private TextView emptyTv;
	private EditText searchEt;
	private List<CityModel> cities;
	private List<CityModel> countries;
	/** 当前列表显示的条目 */
	private final List<CityModel> shown = new ArrayList<CityModel>();
	private ArrayAdapter<String> adapter;
	/**
	 * The adapter's backing list; it is changed in place and then notifyDataSetChanged is called,
	 * so no new adapter is created.
	 */
	private final List<String> names = new ArrayList<String>();
	/**
	 * True while the China tab is checked; both filter and select read it.
	 */
	private boolean chinaTab = true;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.city_picker_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("切换城市");

		listView = (ListView) findViewById(R.id.city_picker_list);
		emptyTv = (TextView) findViewById(R.id.city_picker_empty);
		searchEt = (EditText) findViewById(R.id.city_picker_search);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.city_picker_tabs);

		cities = sortAz(loadCities());
		countries = sortAz(loadCountries());

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes shown, which filter fills in the same order as the
				// adapter's names.
				select(shown.get(position));
			}
		});
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				chinaTab = checkedId == R.id.city_picker_china;
				// Switching tabs applies the current search text to the other list.
				filter(searchEt.getText().toString());
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		filter("");
	}

	/** 按名称或拼音过滤当前页签的列表 */
	private void filter(String key) {
		// The key is trimmed and lowercased. It matches names by substring and pinyin by prefix:
		// "Bei" becomes "bei" and matches pinyin "beijing", while "京" matches any name that
		// contains it. An empty key keeps every model.
		String k = key == null ? "" : key.trim().toLowerCase();
		shown.clear();
		names.clear();
		for (CityModel model : chinaTab ? cities : countries) {
			String name = model.getName() == null ? "" : model.getName();
			String py = model.getPy() == null ? "" : model.getPy().toLowerCase();
			if (k.length() == 0 || name.contains(k) || py.startsWith(k)) {
				shown.add(model);
				names.add(name);
			}
		}
		adapter.notifyDataSetChanged();
		// The empty hint shows whenever no model matches, including when the list itself is empty.
		emptyTv.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void select(CityModel model) {
		Intent intent = new Intent();
		if (chinaTab) {
			// A city returns its name as area and China as the country; a country returns an empty
			// area and its own name.
			intent.putExtra("area", model.getName());
			intent.putExtra("chiorfor", CHINA);
		} else {
			intent.putExtra("area", "");
			intent.putExtra("chiorfor", model.getName());
		}
		// The model itself is sent too, which putExtra accepts only because CityModel is
		// Serializable or Parcelable.
		intent.putExtra("cityOrcountry", model);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** A–Z：按拼音排序，没有拼音的按名称补上（搜索也用它） */
	private static List<CityModel> sortAz(List<CityModel> list) {
		CharacterParser parser = CharacterParser.getInstance();
		for (CityModel model : list) {
			if (model.getPy() == null || model.getPy().length() == 0) {
				// A model without pinyin gets one from CharacterParser before sorting, so the
				// comparator and the search filter can use it.
				model.setPy(parser.getSelling(model.getName()));
			}
		}
		Collections.sort(list, new Comparator<CityModel>() {
			@Override
			public int compare(CityModel a, CityModel b) {
				// Compares lowercased pinyin, so letter case does not change the order.
				return a.getPy().toLowerCase().compareTo(b.getPy().toLowerCase());
			}
		});
		// The list is sorted in place and the same instance is returned.
		return list;
	}

	/** 国内城市：先取 CityFactory 的城市表，没有时用 DBhelper 的省市数据 */
	private List<CityModel> loadCities() {
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			List<CityModel> all = CityFactory.getInstance().getAllCities();
			if (all != null) {
				list.addAll(all);
			}
		} catch (RuntimeException e) {
			// A runtime failure while reading the city table is treated like an empty table, so
			// the database fallback runs.
			list.clear();
		}
		if (!list.isEmpty()) {
			return list;
		}
		DBhelper dBhelper = new DBhelper(this);
		List<String> added = new ArrayList<String>();
		for (Area province : dBhelper.getProvince()) {
			for (Area city : dBhelper.getCity(province.getCode())) {
				// A city name already added under another province is skipped, so each name
				// appears once.
				if (added.contains(city.getName())) {
					continue;
				}
				added.add(city.getName());
				CityModel model = new CityModel();
				model.setId(city.getCode());
				model.setCode(city.getCode());
				model.setName(city.getName());
				// Fallback cities get level "2"; the fallback countries below get "0".
				model.setLevel("2");
				list.add(model);
			}
		}
		return list;
	}

	/** 国外国家：先取 CityFactory 的国家表，没有时用内置的常见国家 */
	private List<CityModel> loadCountries() {
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			List<CityModel> all = CityFactory.getInstance().getAllCountries();
			if (all != null) {
				for (CityModel model : all) {
					// China is left out of the foreign list because the other tab already covers
					// it.
					if (!CHINA.equals(model.getName())) {
						list.add(model);
					}
				}
			}
		} catch (RuntimeException e) {
			list.clear();
		}
		if (!list.isEmpty()) {
			return list;
		}
		for (String name : FOREIGN_COUNTRIES) {
			CityModel model = new CityModel();
			// Fallback countries have an empty id and code; only the name is filled in.
			model.setId("");
			model.setCode("");
			model.setName(name);
			model.setLevel("0");
			list.add(model);
		}
		return list;
	}
}
