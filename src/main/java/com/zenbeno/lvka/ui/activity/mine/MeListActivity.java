/*
 * Shows a ranking list of users for one of three scopes, together with the current user's own
 * entry, fetched from the server for the user id passed in the "userid" extra. getListData is the
 * single loader. Each tab button, and each city or school picked in onActivityResult, changes the
 * shared fields type and content and then calls it again. A successful load replaces awardVOs,
 * rebuilds MeListAdapter and refreshes the header from the user's own entry, whose city and
 * college are kept for later scope switches. Row taps open another user's profile, and row actions
 * come back through click to update the relationship state through setRelationShip.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserAwardVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.MeListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MeListActivity extends BaseActivity implements CallBack {
	private TextView textRight;
	private ImageView headImg;
	private TextView fansNum;
	private ImageView changeImg;
	private TextView nameTv, markTv, rankTv, contentTv;
	private RelativeLayout mineLayout, changeLayout;
	private LinearLayout tabLayout;
	private ListView pullToRefreshLv;
	private Button earthBtn, areaBtn, schoolBtn;
	private ImageView backImg;
	private String userId;
	/**
	 * Ranking scope sent to the server: 1 for the earth tab with empty content, 2 for the area tab
	 * with a city, 3 for the school tab with a school; onClick and the change icon branch on it.
	 */
	private int type = 1;
	/**
	 * Filter value paired with type: empty for scope 1, otherwise the chosen city or school name.
	 */
	private String content = "";
	private String headUrl;
	private MeListAdapter mAdapter;
	/**
	 * Also read by the item click listener, so row positions must match the list currently given
	 * to the adapter.
	 */
	private List<UserAwardVO> awardVOs = new ArrayList<UserAwardVO>();
	/**
	 * Taken from the user's own entry on the last load that had a non-empty nickname; until then
	 * it is null, and a tab switch sends that null as content.
	 */
	private String city;
	private String school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list_layout);
		userId = getIntent().getStringExtra("userid");
		init();
		getListData();
	}

	private void init() {
		textRight = (TextView) findViewById(R.id.right_text);
		headImg = (ImageView) findViewById(R.id.list_person_img);
		fansNum = (TextView) findViewById(R.id.list_fans_text);
		changeImg = (ImageView) findViewById(R.id.change);
		nameTv = (TextView) findViewById(R.id.list_name_text);
		markTv = (TextView) findViewById(R.id.list_introduction_text);
		rankTv = (TextView) findViewById(R.id.list_range);
		contentTv = (TextView) findViewById(R.id.content_name);
		mineLayout = (RelativeLayout) findViewById(R.id.mine_Layout);
		changeLayout = (RelativeLayout) findViewById(R.id.change_layout);
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		earthBtn = (Button) findViewById(R.id.btn_earth);
		areaBtn = (Button) findViewById(R.id.btn_area);
		schoolBtn = (Button) findViewById(R.id.btn_school);
		backImg = (ImageView) findViewById(R.id.back_img);
		textRight.setOnClickListener(this);
		earthBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		schoolBtn.setOnClickListener(this);
		changeImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		changeLayout.setVisibility(View.GONE);
		pullToRefreshLv = (ListView) findViewById(R.id.list_list);

		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes awardVOs directly, so this field and the list handed to the
				// adapter must be the same list.
				String user_id = awardVOs.get(position).getId();
				// A tap on the row whose id equals Constants.userId opens nothing.
				if (!Constants.userId.equals(user_id)) {
					Intent intent = new Intent(MeListActivity.this,
							PersonalInfoActivity.class);
					intent.putExtra("userid", user_id);
					startActivity(intent);
					// When started with the extra flag set to 1, this screen closes behind the
					// profile; a missing extra reads as -1 and keeps it open.
					if (getIntent().getIntExtra("flag", -1) == 1) {
						finish();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			break;
		// The change icon acts only in scopes 2 and 3; the request code equals the scope so
		// onActivityResult can tell a city result from a school result.
		case R.id.change:
			if (type == 2) {
				Intent intent = new Intent(MeListActivity.this,
						CityActivity.class);
				intent.putExtra("MeListActivity", 2);
				startActivityForResult(intent, 2);
			} else if (type == 3) {
				Intent intent = new Intent(MeListActivity.this,
						ChooseSchoolActivity.class);
				intent.putExtra("MeListActivity", 3);
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.right_text:
			Intent intent=new Intent(this,GetBeansAcitvity.class);
			startActivity(intent);
			break;
		case R.id.btn_earth:
			// Each tab resets content to its scope's default before reloading: empty for the whole
			// list, otherwise the remembered city or school.
			type = 1;
			content = "";
			changeLayout.setVisibility(View.GONE);
			tabLayout.setBackgroundResource(R.drawable.list_earth);
			getListData();
			break;
		case R.id.btn_area:
			type = 2;
			content = city;
			changeLayout.setVisibility(View.VISIBLE);
			tabLayout.setBackgroundResource(R.drawable.list_area);
			getListData();
			break;
		case R.id.btn_school:
			type = 3;
			content = school;
			changeLayout.setVisibility(View.VISIBLE);
			tabLayout.setBackgroundResource(R.drawable.list_school);
			getListData();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the ranking for the current type and content; without network it only shows a toast
	 * and leaves the list as it was. The own-entry header is hidden while loading and shown again
	 * only when the response has an entry with a nickname.
	 */
	private void getListData() {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			mineLayout.setVisibility(View.GONE);
			HttpAPI.getListAward(userId,type, content, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					// A null body skips all parsing, but the dialog is still cancelled below.
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						// "100" is the success code; any other code shows the server message,
						// clears the content label and empties the list.
						if ("100".equals(resultBean.getCode())) {
							awardVOs.clear();
							Logs.d("resultBean.getData()===="
									+ resultBean.getData());
							// "[[]]" counts as an empty ranking: the old rows are cleared and a
							// toast reports that there is no ranking yet.
							if (!"[[]]".equals(resultBean.getData())) {
								// first element: the current user's entry, second: the ranking list
								JSONArray array = JSON.parseArray(resultBean
										.getData());
								UserAwardVO awardVO = JSON.parseObject(array
										.get(0).toString(), UserAwardVO.class);
								awardVOs = JSON.parseArray(array.get(1)
										.toString(), UserAwardVO.class);
								Logs.e(awardVO.toString());
								// awardVOs was replaced above, so the adapter is rebuilt on the
								// new list rather than just notified.
								mAdapter = new MeListAdapter(MeListActivity.this, awardVOs, MeListActivity.this);
								// The new adapter is attached whenever a ranking list was parsed.
								if (awardVOs != null) {
									pullToRefreshLv.setAdapter(mAdapter);
								}
								// An empty nickname means there is no own entry, so the header
								// stays hidden and city and school keep their previous values.
								if("".equals(awardVO.getNickname())){
									mineLayout.setVisibility(View.GONE);
								}else{
									mineLayout.setVisibility(View.VISIBLE);
									school = awardVO.getCollege();
									city = awardVO.getCity();
									// In scope 1 the content label is not touched, since its
									// layout is hidden.
									if (type == 2) {
										contentTv.setText(awardVO.getCity());
									} else if (type == 3) {
										contentTv.setText(awardVO.getCollege());
									}
								}
								// Runs even when the header is hidden, so the hidden views still
								// receive these values.
								setMineInfo(awardVO.getNickname(),
										awardVO.getMark(), awardVO.getRank(),
										awardVO.getHeadimgPath());
								fansNum.setText("粉丝：" + awardVO.getFansCount());

							} else {
								// mAdapter is null until the first non-empty load, and in that
								// case there are no rows on screen to clear.
								if (mAdapter != null) {
									awardVOs.clear();
									mAdapter.notifyDataSetChanged();
								}
								Toasts.makeText(MeListActivity.this,
										"您选择的榜单暂时还没有排名！");
							}
						} else {
							Toasts.makeText(MeListActivity.this,
									resultBean.getMsg());
							contentTv.setText("");
							if (mAdapter != null) {
								awardVOs.clear();
								mAdapter.notifyDataSetChanged();
							}

						}
					}
					super.onSuccess(t);
					progressDialog.cancel();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					Toasts.makeText(MeListActivity.this, getResources()
							.getString(R.string.net_failed));
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}

	@Override
	protected void onDestroy() {
		awardVOs.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onDestroy();
	}

	/**
	 * Fills the header: rank 7 becomes "第7名", and the picture path from the server is prefixed
	 * with a fixed server base before it passes through Utility.getHeadThImage to Glide.
	 */
	private void setMineInfo(String name, String mark, int rank, String url) {
		nameTv.setText(name);
		markTv.setText(mark);
		rankTv.setText("第" + rank + "名");
		headUrl = "http://203.0.113.1:8899" + url;
		Glide.with(this)
				.load(Utility.getHeadThImage(headUrl))
				.centerCrop()
				.into(headImg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing; on RESULT_OK the list is reloaded for any request
		// code, after content is updated for codes 2 and 3.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				content = data.getStringExtra("city");
				contentTv.setText(content);
			}
			if (requestCode == 3) {
				content = data.getStringExtra("school");
				contentTv.setText(content);
			}
			getListData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row actions from MeListAdapter arrive here through CallBack; only the relationship area is
	 * handled, using the row's item and position.
	 */
	@Override
	public void click(View v, ItemMessage im) {
		UserAwardVO userv0 = im.mUserAwardVO;
		switch (v.getId()) {
		case R.id.list_relationship_layout:
			setRelationShip(userv0, im.position);
			break;
		}
	}

	/**
	 * Sends the row user's id and Constants.userId to saveUserFans. On code "100" the returned
	 * data is parsed as an integer into that row's gzstate and the list is redrawn, so only that
	 * row changes. The server message is shown for any code.
	 */
	private void setRelationShip(final UserAwardVO uf, final int p) {
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.saveUserFans(uf.getId(), Constants.userId, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					progressDialog.cancel();
					Logs.e(t);
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t,
								ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							String gzstate = resultBean.getData();
							Logs.i("=======》" + gzstate);
							uf.setGzstate(Integer.parseInt(gzstate));
							mAdapter.notifyDataSetChanged();
						}
						Toasts.makeText(MeListActivity.this,
								resultBean.getMsg());
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Toasts.makeText(MeListActivity.this, getResources()
							.getString(R.string.net_failed));
					super.onFailure(errorNo, strMsg);
				}
			});
		} else {
			progressDialog.cancel();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}
}
