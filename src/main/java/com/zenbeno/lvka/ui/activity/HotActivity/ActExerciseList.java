/*
 * Shows the event list for one city and lets the user change that city, search, or start creating
 * an event. Constants.ExerciseCity is shared state: onCreate resets it to Constants.CurrentCity,
 * and a city picked here replaces it. The request reads its id and falls back to "25" when the id
 * is null. Each successful response replaces the list's adapter with a new ExerciseAdapter built
 * from the parsed items.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.HdContextList;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActExerciseList extends BaseActivity {

	private ListView list;
	private List<HdContent> contentList;
	private TextView home_address;
	/**
	 * The last CityModel returned by the picker; it is also written into Constants.ExerciseCity,
	 * which ActExercisePreList reads for its requests.
	 */
	private CityModel cityModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exercise_list);
		// init must run first so that list exists when the callback sets the adapter, and
		// ExerciseCity must be assigned before the request reads its id.
		init();
		Constants.ExerciseCity = Constants.CurrentCity;
		getHdContentList();
	}

	private void getHdContentList() {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			// A null city id is sent as "25"; otherwise the shared city's id is used.
			HttpAPI.getHdContentList(
					Constants.ExerciseCity.getId() == null ? "25" : Constants.ExerciseCity.getId(), myTirber);
		} else {
			// Without a network the dialog is cancelled and a message is shown; the list keeps
			// whatever it showed before.
			progressDialog.cancel();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}

	}

	/**
	 * Code "100" builds a fresh adapter from the data array and "101" shows the server message;
	 * any other code leaves the list unchanged. In every case where onSuccess completes, the
	 * dialog is cancelled.
	 */
	HttpCallBack myTirber = new HttpCallBack() {
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())) {
					List<HdContextList> listReward = JSON.parseArray(
							resultBean.getData(), HdContextList.class);

					ExerciseAdapter adapter = new ExerciseAdapter(
							ActExerciseList.this, listReward);
					list.setAdapter(adapter);
				} else if ("101".equals(resultBean.getCode())) {
					Toasts.makeText(ActExerciseList.this,
							resultBean.getMsg());
				}
			}
			progressDialog.cancel();
			super.onSuccess(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressDialog.cancel();
			// The failure message from the HTTP layer is shown as it is.
			Toasts.makeText(ActExerciseList.this, strMsg);
		}
	};

	private void init() {
		contentList = new ArrayList<HdContent>();
		findViewById(R.id.titl_rl).setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
		home_address = (TextView) findViewById(R.id.home_address);
		list = (ListView) findViewById(R.id.list);

		findViewById(R.id.add_image).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		home_address.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries data from the city picker is handled. The picked
		// CityModel becomes the shared ExerciseCity, and the list reloads for that city.
		if (resultCode == RESULT_OK && requestCode == Constants.CODE_CITY_SELECT && data != null) {
			String city = data.getStringExtra("area");
			data.getStringExtra("chiorfor");
			cityModel = (CityModel) data.getSerializableExtra("cityOrcountry");
			Constants.ExerciseCity = cityModel;
			home_address.setText(city);
			getHdContentList();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// Creating an event opens ActCreate without waiting for a result, so this list is not
		// reloaded afterwards.
		case R.id.add_image:
			Intent intent = new Intent(this, ActCreate.class);
			startActivity(intent);
			break;
		case R.id.rl_search:
			Intent search = new Intent(this, HotSearch.class);
			startActivity(search);
			break;
		case R.id.home_address:
			Intent cityselect = new Intent(this, CitySelectorActivity.class);
			startActivityForResult(cityselect, Constants.CODE_CITY_SELECT);
			break;

		}
	}
}
