/*
 * Lets the user pick an area from a list fetched from the server and returns the choice to the
 * calling activity. Each onResume requests the zones. On a reply with the accepted code, the first
 * zone string is split into names and shown in the list. A tap on a name finishes the activity
 * with that name as the "area" result.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class AreaSelectActivity extends BaseActivity {

	@InjectView(R.id.left_img)
	ImageView leftImg;
	@InjectView(R.id.back_layout)
	LinearLayout backLayout;
	@InjectView(R.id.title_tv)
	TextView titleTv;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.titl_rl)
	LinearLayout titlRl;
	@InjectView(R.id.area_list)
	ListView areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		ButterKnife.inject(this);
		titleTv.setText("赛区选择");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume rebuilds the adapter and the item listener each time the
		// screen comes back to the front.
		loadData();
	}

	private void loadData() {
		HttpAPI.getZones(new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				// Only a reply whose code is "100" is parsed further; any other code, or a
				// failure, leaves the list as it was.
				if ("100".equals(resultBean.getCode())) {
					final AreaData area = GsonUtils.jsonToBean(resultBean.getData(), AreaData.class);
					
					// Only the first entry of zones is used, and its names are separated by the
					// full-width comma, so "A，B" gives ["A", "B"]. The array is final because the
					// click listener reads from it.
					final String str[] = area.getZones().get(0).split("，");
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AreaSelectActivity.this, R.layout.layout_text, R.id.text_id, str);
			            
					areaList.setAdapter(adapter);
			            
			         
			        // position indexes str directly because the adapter was built from that same
			        // array.
			        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
								Intent intent = new Intent();
								intent.putExtra("area", str[position]);
								// The caller receives RESULT_OK with the chosen name under the
								// "area" extra. Leaving through onClick sets no result.
								setResult(RESULT_OK, intent);
								finish();
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	@OnClick(R.id.back_layout)
	public void onClick() {
		finish();
	}
	
	/**
	 * Target type for GsonUtils when reading the reply's data, so the zones field name must match
	 * the JSON key.
	 */
	class AreaData {
		List<String> zones;

		public List<String> getZones() {
			return zones;
		}

		public void setZones(List<String> zones) {
			this.zones = zones;
		}
		
	}
}
