/*
 * Offers place suggestions as the user types and returns the chosen name to the calling activity.
 * Each text change sends an input-tips request for the text, limited to the city passed in the
 * starting intent. A reply is used only if its keyword still matches the latest text, and it
 * rebuilds tiplist with the typed text as the first row followed by the tips. Tapping a row puts
 * that row's name under the BUILDING key with RESULT_OK and closes the screen, while the left
 * title area closes it with RESULT_CANCELED.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Toasts;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点
 */
public class SearchLocationActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private ListView listview;
	private AutoCompleteTextView title_edit_mid;
	private LinearLayout title_left_linear;
	private TextView title_right;
	private String newText;
	/**
	 * Rows shown in the list; index 0 is the typed text itself, so the user can pick it even when
	 * no tip matches.
	 */
	private List<Tip> tiplist;
	private String cityStr = "";// 城市
	public static String PLACE = "place";
	public static String BUILDING = "building";

	private String pl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_layout);
		tiplist = new ArrayList<Tip>();
		// City that narrows the tip search; it is read once, at creation.
		cityStr =getIntent().getStringExtra("city");
		
		listview=(ListView) findViewById(R.id.location_listview);

		title_left_linear=(LinearLayout) findViewById(R.id.title_layout_left);
		title_right=(TextView) findViewById(R.id.title_text_right);
		title_edit_mid=(AutoCompleteTextView) findViewById(R.id.title_edit_mid);
		title_edit_mid.addTextChangedListener(this);
		
		title_left_linear.setOnClickListener(this);
		title_right.setOnClickListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent();
				// The row position indexes tiplist directly, because the adapter draws one row per
				// entry in the same order.
				Tip loc=tiplist.get(i);
				intent.putExtra(BUILDING,loc.getName());
				setResult(RESULT_OK, intent); 
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_layout_left){
			setResult(RESULT_CANCELED); 
			finish();
		}
		if(v.getId()==R.id.title_text_right){
			// Empty input only shows a toast; nonempty input is passed to searchLocation.
			if((title_edit_mid.getText().toString()).equals("")){
				new Toasts();
				Toasts.makeText(this, "输入不能为空");
			}else{
				searchLocation(title_edit_mid.getText().toString());
			}
		}
	}

	private void searchLocation(String keyword) {
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// This is kept in a field, so a reply can tell whether its own keyword is still current.
		newText=s.toString().trim();
		final String keyword = newText;

		// A tips request goes out on every text change. Each successful reply for the current text
		// replaces the whole list and sets a new adapter.
		Inputtips inputTips = new Inputtips(SearchLocationActivity.this,
				new Inputtips.InputtipsListener() {


					public void onGetInputtips(List<Tip> tList, int rCode) {
						// Example: typing "ab" then "abc" sends two requests; if the "ab" reply
						// arrives last, newText is already "abc" and that reply is dropped. An
						// rCode of 0 is taken as success.
						if (rCode == 0 && keyword.equals(newText)) {// 正确返回
							tiplist.clear();
							// A tip holding only the typed text goes first, ahead of the tips from
							// the reply.
							Tip tip = new Tip();
							tip.setName(newText);
							tiplist.add(tip);
							for(Tip t : tList){
								tiplist.add(t);
							}
							ListAdapter mAdapter=new ListAdapter();
							listview.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
		try {
			inputTips.requestInputtips(newText, cityStr);// 第一个参数为提示关键字，第二个参数为城市
		} catch (AMapException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void afterTextChanged(Editable s) {
		pl = s.toString();
	}
	// 提示列表
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tiplist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			HoldView hv = null;
			// A row is inflated only when no recycled view is given; a recycled view keeps its
			// holder in its tag, so findViewById runs once per row view.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.location_item, null);
				hv = new HoldView();

				hv.text_building=(TextView) view.findViewById(R.id.location_building);
				view.setTag(hv);
			} else {
				hv = (HoldView) view.getTag();
			}

			hv.text_building.setText(tiplist.get(position).getName());//名称
			return view;
		}

	}

}
