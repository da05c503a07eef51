/*
 * Shows, for the place named in the "add" extra, the users who left footmarks there as a
 * horizontal gallery of avatars. setData loads the list once; the gallery's selection listener
 * then copies the chosen user's time, nickname, arrival rank and like count into the text views.
 * It also records selectNum, selectUserid and zanNum, which the like button and the adapter read.
 * Tapping the like image sends a like for the selected user and, on success, updates that user's
 * entry in memory so the state is kept when the selection changes.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class ZupuActivity extends TopTemplate {

	public Gallery gallery = null;
	public GalleryAdapter adapter = null;
	/**
	 * Index of the selected gallery item; the adapter reads it to draw that avatar larger and more
	 * opaque.
	 */
	public int selectNum = 0;
	private List<UserFootMarkVO> footMarkVOs;
	private KJBitmap bitmap;
	private String add;
	private TextView timeTv;
	private TextView nameTv;
	private TextView positionTv;
	private TextView zanSum;
	private ImageView zanImg;
	/**
	 * Like count of the selected item at the moment it was selected; the like handler shows this
	 * number plus one.
	 */
	private int zanNum;
	private int current;
	private String selectUserid;

	@Override
	protected void init(LinearLayout paramLinearLayout) {
		paramLinearLayout.addView(getLayoutInflater().inflate(R.layout.activity_zupu, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		add = getIntent().getStringExtra("add");
		setOurTitle(add);
		gallery = (Gallery) findViewById(R.id.gallery);
		bitmap = new KJBitmap();
		timeTv = (TextView) findViewById(R.id.time);
		nameTv = (TextView) findViewById(R.id.name);
		positionTv = (TextView) findViewById(R.id.position);
		zanSum = (TextView) findViewById(R.id.zan_sum);
		// The like count and like button stay hidden until a non-empty list has loaded and an item
		// is selected.
		zanSum.setVisibility(View.GONE);
		zanImg = (ImageView) findViewById(R.id.zan_img);
		zanImg.setVisibility(View.GONE);
		zanImg.setOnClickListener(this);
		setData();
	}

	@Override
	public void onClick(View paramView) {

		switch (paramView.getId()) {

			case R.id.zan_img :

				if (Utility.isNetworkAvailable(ZupuActivity.this)) {
					// Disabled while the request runs so repeated taps cannot send duplicate
					// likes; both callbacks re-enable it.
					zanImg.setClickable(false);
					// Captured at tap time, so the in-memory like is recorded on the item that was
					// tapped even if the selection moves before the reply.
					final UserFootMarkVO zanVO = footMarkVOs.get(selectNum);
					HttpAPI.saveUserZans(selectUserid, selectUserid, "1", new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							Logs.d(t);
							zanImg.setClickable(true);
							ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
							if ("100".equals(resultBean.getCode())) {
								zanVO.setZanflag(true);
								zanVO.setZanSumNum(zanVO.getZanSumNum() + 1);
								zanSum.setVisibility(View.VISIBLE);
								zanImg.setBackgroundResource(R.drawable.zupu_zan);
								// With zanNum of 4 this reads "已有5人点赞"; the item's own count is
								// also raised, so reselecting it later shows 5 too.
								zanSum.setText("已有" + (zanNum + 1) + "人点赞");
								Toasts.makeText(ZupuActivity.this, "点赞成功");
							} else {
								Toasts.makeText(ZupuActivity.this, resultBean.getMsg());
							}
							super.onSuccess(t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Toasts.makeText(ZupuActivity.this, "点赞失败");
							zanImg.setClickable(true);
							super.onFailure(errorNo, strMsg);
						}

					});
				} else {
					Toasts.makeText(ZupuActivity.this, getResources().getString(R.string.no_net));
				}

				break;

			default :
				break;
		}

		super.onClick(paramView);
	}

	private void setData() {
		HttpAPI.listPageFootMarkForZp(add, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				Logs.e(t);
				ResultBean bean = JSON.parseObject(t, ResultBean.class);

				if ("100".equals(bean.getCode())) {
					// The data string is parsed as a JSON array of footmarks; a failed request or
					// a non-"100" code leaves the gallery empty.
					footMarkVOs = JSON.parseArray(bean.getData(), UserFootMarkVO.class);
					if (footMarkVOs.size() > 0) {
						zanImg.setVisibility(View.VISIBLE);
					}

					adapter = new GalleryAdapter(ZupuActivity.this, footMarkVOs);
					gallery.setAdapter(adapter);
					current = footMarkVOs.size() / 2;
					gallery.setSelection(0);
					gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							selectUserid = footMarkVOs.get(position).getUserid();
							timeTv.setText(footMarkVOs.get(position).getCreatetime());
							nameTv.setText(footMarkVOs.get(position).getNickname());
							// Builds text saying the selected user was the N-th to sign in at this
							// place, using the item's ranknum.
							positionTv.setText("第" + footMarkVOs.get(position).getRanknum() + "个在" + add + "登陆");
							zanNum = footMarkVOs.get(position).getZanSumNum();
							zanSum.setText("已有" + zanNum + "人点赞");

							System.out.println(position);
							selectNum = position;
							// Redraws the gallery so getView can enlarge the new selection and
							// shrink the previous one.
							adapter.notifyDataSetChanged();
							// The item's zanflag decides whether the count is shown and which like
							// drawable appears.
							if (footMarkVOs.get(position).isZanflag()) {
								zanSum.setVisibility(View.VISIBLE);
								zanImg.setBackgroundResource(R.drawable.zupu_zan);
							} else {
								zanSum.setVisibility(View.GONE);
								zanImg.setBackgroundResource(R.drawable.zupu_zan_hui);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

							System.out.println("not");
						}

					});

				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}

		});
	}

	/**
	 * Gallery adapter over the loaded footmark list; item ids are simply positions.
	 */
	public class GalleryAdapter extends BaseAdapter {
		public List<UserFootMarkVO> list = null;
		public Context ctx = null;

		public GalleryAdapter(Context ctx, List<UserFootMarkVO> list) {
			this.list = list;
			this.ctx = ctx;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// A new row is inflated only when no recycled view exists; otherwise the cached
				// holder avoids repeated findViewById calls.
				convertView = View.inflate(ctx, R.layout.image_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageRel = (RelativeLayout) convertView.findViewById(R.id.image_rel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The avatar URL is built by prefixing a fixed server base to the item's head image
			// path and passing it to Utility.getHeadThImage before loading.
			bitmap.display(holder.image, Utility.getHeadThImage("http://203.0.113.1:8899" + list.get(position).getHeadImgPath()));
			if (selectNum == position) {
				// The selected item is drawn at 300×300 px with alpha 250 and the others at
				// 200×200 px with alpha 100, out of ImageView's 0–255 alpha range.
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));
				holder.image.setAlpha(250);
			} else {
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(200, 200));
				holder.image.setAlpha(100);
			}
			return convertView;
		}
	}

	class ViewHolder {
		ImageView image;
		RelativeLayout imageRel;
	}
}
