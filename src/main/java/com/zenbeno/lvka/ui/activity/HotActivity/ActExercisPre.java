/*
 * Loads one event by id and shows its title, type, time, place, fee, contact, summary and picture.
 * init binds the views and reads the id from the intent, getData checks the network and requests
 * the event, and on success show fills the views. Every text goes through text, so null fields
 * appear as empty. A progress dialog is shown before the request and dismissed in both callbacks.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 活动详情：extra "Userid" 为活动(HdContent)的 id，内容由 getHdContent 取得
 */
public class ActExercisPre extends TopTemplate {

	/**
	 * Prefix joined to the relative image path returned with the event, before the result is
	 * passed to Utility.getBigThImage.
	 */
	private static final String IMG_HOST = "http://203.0.113.10:8899";

	private ImageView img;
	private TextView titleTv, typeTv, timeTv, addressTv, feeTv, contactTv, summaryTv;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.act_exercis_pre_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("活动详情");
		img = (ImageView) findViewById(R.id.exercis_pre_img);
		titleTv = (TextView) findViewById(R.id.exercis_pre_title);
		typeTv = (TextView) findViewById(R.id.exercis_pre_type);
		timeTv = (TextView) findViewById(R.id.exercis_pre_time);
		addressTv = (TextView) findViewById(R.id.exercis_pre_address);
		feeTv = (TextView) findViewById(R.id.exercis_pre_fee);
		contactTv = (TextView) findViewById(R.id.exercis_pre_contact);
		summaryTv = (TextView) findViewById(R.id.exercis_pre_summary);

		String id = getIntent().getStringExtra("Userid");
		// Without an id nothing is requested, and the views stay empty.
		if (id == null || id.length() == 0) {
			Toasts.makeText(this, "活动不存在");
			return;
		}
		getData(id);
	}

	private void getData(String id) {
		if (!Utility.isNetworkAvailable(this)) {
			Toasts.makeText(this, getResources().getString(R.string.no_net));
			return;
		}
		progressDialog.show();
		HttpAPI.getHdContent(id, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success. Otherwise the server message is shown, or a
				// fallback when the reply could not be parsed or has no message.
				if (bean == null || !"100".equals(bean.getCode())) {
					Toasts.makeText(ActExercisPre.this, bean != null && bean.getMsg() != null ? bean.getMsg() : "活动不存在");
					return;
				}
				HdContent content = JSON.parseObject(bean.getData(), HdContent.class);
				// A null data payload leaves the page as it was.
				if (content != null) {
					show(content);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				Toasts.makeText(ActExercisPre.this, getResources().getString(R.string.net_failed));
			}
		});
	}

	private void show(HdContent content) {
		titleTv.setText(text(content.getTitle()));
		typeTv.setText(text(content.getTypeitemname()));
		timeTv.setText(text(content.getDateTime()));
		// Parts are joined with single spaces and trimmed. For example, country null, city "A" and
		// address "B" give " A B", which becomes "A B".
		addressTv.setText((text(content.getCountry()) + " " + text(content.getCity()) + " "
				+ text(content.getAddress())).trim());
		// A fee of "30" shows as "30元"; a null or empty fee shows nothing rather than "null元".
		feeTv.setText(content.getFee() == null || content.getFee().length() == 0 ? "" : content.getFee() + "元");
		contactTv.setText(text(content.getContact()));
		summaryTv.setText(text(content.getSummary()));
		if (content.getFilePath() != null && content.getFilePath().length() > 0) {
			Glide.with(this).load(Utility.getBigThImage(IMG_HOST + content.getFilePath())).into(img);
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
