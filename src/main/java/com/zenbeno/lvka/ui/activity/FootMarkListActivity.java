/*
 * Shows a paged, pull-to-refresh list of footmark records fetched with
 * HttpAPI.listPageFootMarkForV31, ten per request. onCreate builds the views, wires the listeners
 * and loads the first page. Pulling down resets the DividerPage index and reloads; pulling up
 * advances the index and appends. The activity's userMarkVOs list is shared with the inner
 * FootMarkAdapter, so every change to it is followed by notifyDataSetChanged. Tapping a row opens
 * FootDetailActivity with the record's ids and a map image path, while within a row the head image
 * opens a profile and the like area toggles a like on the server.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Options;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FootMarkListActivity extends BaseActivity {

	private ImageView title_back;
	private PullToRefreshListView pullToRefreshListView;
	private DividerPage dividerPage;
	private List<UserFootMarkVO> userMarkVOs;
	/**
	 * Built over the same userMarkVOs instance, so the adapter reads whatever loadData adds or
	 * clears.
	 */
	private FootMarkAdapter markAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView; Android rejects window feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foot_mark_list);
		initView();
		initData();
	}

	private void initView() {
		title_back = (ImageView) findViewById(R.id.title_back);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down, which reloads from the first page, and pull-up, which requests
		// the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		dividerPage = new DividerPage();
		userMarkVOs = new ArrayList<UserFootMarkVO>();
		markAdapter = new FootMarkAdapter(this, userMarkVOs, R.layout.activity_foot_mark_list_item);
		pullToRefreshListView.setAdapter(markAdapter);
	}

	private void initData() {
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Clears at once so old rows vanish while the first page reloads; loadData
						// clears again on success when the index is at its start.
						userMarkVOs.clear();
						markAdapter.notifyDataSetChanged();
						dividerPage.initIndex();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// When the last page is already reached, no request is made, so no
						// callback would end the refresh; the delayed onRefreshComplete closes the
						// pull-up indicator after one second.
						if (!dividerPage.isEnd()) {
							dividerPage.indexPlus();
							loadData();
						} else {
							pullToRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									pullToRefreshListView.onRefreshComplete();
								}
							}, 1000);
						}
					}
				});
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FootMarkListActivity.this,FootDetailActivity.class);
				// The list view's position counts the pull-to-refresh header row, so position-1
				// indexes userMarkVOs.
				intent.putExtra("userid", userMarkVOs.get(position-1).getUserid());
				intent.putExtra("articleid", userMarkVOs.get(position-1).getFootmarkid());
				String img = "";
				// A CN record maps to a country/province/city path, e.g. CN, P1, C1 gives
				// /upload/map/CN/P1/C1.png; any other country gives /upload/map/<country>.png,
				// such as /upload/map/FR.png. showView builds the same path for the row image.
				if (userMarkVOs.get(position-1).getCountrycode().equals("CN")) {
					img = "/upload/map/"
							+ userMarkVOs.get(position-1)
									.getCountrycode()
							+ "/"
							+ userMarkVOs.get(position-1)
									.getProvincecode() + "/"
							+ userMarkVOs.get(position-1)
									.getCitycode() + ".png";
				} else {
					img = "/upload/map/" + userMarkVOs.get(position-1).getCountrycode()+ ".png";
				}
				intent.putExtra("img", img);
				startActivity(intent);
			}
		});
		
		loadData();
	}
	private void loadData() {
		// Both callbacks dismiss this dialog and end the refresh indicator.
		progressDialog.show();
		// The page index is sent as a string, with a fixed page size of ten.
		HttpAPI.listPageFootMarkForV31("" + dividerPage.getIndex(), "10",
				new HttpCallBack() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						pullToRefreshListView.onRefreshComplete();
						progressDialog.dismiss();
						if (response != null) {
							ResultBean resultBean = JSON.parseObject(response,
									ResultBean.class);
							if ("100".equals(resultBean
									.getCode())) {
								ArrayList<UserFootMarkVO> usermarks = (ArrayList<UserFootMarkVO>) JSON.parseArray(resultBean
										.getData(),UserFootMarkVO.class);
								// A non-empty page records its size in dividerPage before its rows
								// are added; when the index is still at its start, the old rows
								// are replaced instead of appended.
								if (usermarks != null && usermarks.size()>0) {
									dividerPage.setCurrentPageCount(usermarks
											.size());
									if (dividerPage.indexIsInit()) {
										userMarkVOs.clear();
									}
									userMarkVOs.addAll(usermarks);
									markAdapter.notifyDataSetChanged();
								} else {
									// An empty page stores a count of zero and leaves the shown
									// rows untouched.
									dividerPage.setCurrentPageCount(0);
								}
							} else {
								// Any other result code undoes a pull-up's indexPlus, so the next
								// pull-up requests the same page again.
								dividerPage.indexMinus();
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// A failed request records an empty page but, unlike a bad result code,
						// leaves the index where it is.
						dividerPage.setCurrentPageCount(0);
						pullToRefreshListView.onRefreshComplete();
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Binds one UserFootMarkVO per row through MyBaseAdapter's showView hook and keeps the Context
	 * to start activities and check the network.
	 */
	class FootMarkAdapter extends MyBaseAdapter {
		private Context context;

		public FootMarkAdapter(Context context, List list, int layoutRes) {
			super(context, list, layoutRes);
			this.context = context;
		}

		@Override
		public void showView(final MyBaseAdapter.ViewHolder viewHolder, List datas, int position) {
			final UserFootMarkVO userMark = (UserFootMarkVO) datas.get(position);
			ImageView user_head = (ImageView) viewHolder.getView(R.id.im_hear);
			TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
			
			TextView tvNumber = (TextView) viewHolder.getView(R.id.tvNumber);
			LinearLayout ll_Zambia = (LinearLayout) viewHolder.getView(R.id.ll_Zambia);
			ImageView img_Zambia = (ImageView) viewHolder.getView(R.id.img_Zambia);
			
			ImageView img_bg = (ImageView) viewHolder.getView(R.id.img_bg);
			
			TextView mark_count = (TextView) viewHolder.getView(R.id.mark_count);
			TextView mark_time = (TextView) viewHolder.getView(R.id.mark_time);

			tv_name.setText(userMark.getNickname());
			ImageLoaderUtils.displayHead("http://203.0.113.1:8899" + userMark.getHeadImgPath(), user_head);
			// content is split on '|'; the caption below reads fields 4 and 6, so it needs at
			// least seven fields.
			String[] contents = userMark.getContent().split("\\|");
			String img = "";
			if (userMark.getCountrycode().equals("CN")) {
				img = "/upload/map/"
						+ userMark.getCountrycode()
						+ "/"
						+ userMark.getProvincecode() + "/"
						+ userMark.getCitycode() + ".png";
			} else {
				img = "/upload/map/" + userMark.getCountrycode()+ ".png";
			}
			// The like icon follows zanflag, which clickZan flips after a successful request.
			if (userMark.isZanflag()) {
				img_Zambia.setBackgroundResource(R.drawable.ic_action_like_card_press);
			} else {
				img_Zambia.setBackgroundResource(R.drawable.ic_action_like_card);
			}
			ImageLoader.getInstance().displayImage("http://203.0.113.1:8899" + img, img_bg, Options.getOptionsCorner());
			tvNumber.setText(""+userMark.getCdSumNum());
			
			
			mark_time.setText(CommonUtil.timeTrim(userMark.getCreatetime()));
			// Caption built from content fields 6 and 4.
			mark_count.setText("第" + contents[6] + "个在" + contents[4] + "留下足迹");
			
			user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Tapping one's own head (userid equal to Constants.userId) opens MyActivity;
					// any other user opens PersonalInfoActivity with that userid.
					if(!userMark.getUserid().equals(Constants.userId)){
						intent.setClass(context, PersonalInfoActivity.class);
						intent.putExtra("userid", userMark.getUserid());
					}else{
						intent.setClass(context, MyActivity.class);
					}
					context.startActivity(intent);
				}
			});
			
			ll_Zambia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickZan(userMark);
				}
			});
		}
		
		private void clickZan(final UserFootMarkVO userMark){
			// Without a network only a toast is shown and no request is sent.
			if (Utility.isNetworkAvailable(context)) {
				progressDialog.show();
				HttpAPI.saveArticleZansForFootmark(userMark.getFootmarkid(), userMark.getUserid(),
						new HttpCallBack() {
							@Override
							public void onSuccess(String result) {
								Logs.e(result);
								if (result != null) {
									ResultBean rb = JSON.parseObject(result,
											ResultBean.class);
									if ("100"
											.equals(rb.getCode())) {
										// Only a result code of "100" flips the local flag;
										// notifyDataSetChanged reruns showView so the icon
										// changes.
										userMark.setZanflag(!userMark.isZanflag());
										notifyDataSetChanged();
									}
								}
								progressDialog.cancel();
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								progressDialog.cancel();
							}
						});

			} else {
				Toasts.makeText(context,
						getResources().getString(R.string.no_net));
			}
		}

	}

}
