/*
 * Binds one user's medals to rows of image and name. A medal with flag 1 loads its image from the
 * server by filename, and any other medal gets an empty image URL. When the viewed userid is the
 * current user's, tapping a medal with flag 2 calls HttpAPI.saveMedal with the adapter's type. On
 * a reply with code "100", the medal's flag is set to 1 locally and the list is redrawn, so its
 * image appears.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserMedalVO;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Toasts;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @Description:勋章
 *
 */
public class MedalAdapter extends BaseAdapter {
	private Activity context;
	private List<UserMedalVO> listData;
	private int type;
	private String userid;
	private ReleaseBitmap releaseBitmap;
	private FinalBitmap finalBitmap;
	/**
	 * A shared field; every getView call reassigns it before using it.
	 */
	private ViewHolder mViewHolder = null;

	public MedalAdapter(Activity context, List<UserMedalVO> listData, int type, String userid,
			ReleaseBitmap releaseBitmap) {
		this.context = context;
		this.listData = listData;
		this.type = type;
		this.userid = userid;
		this.releaseBitmap = releaseBitmap;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {

		return listData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logs.i("getview");
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.medal_demo, null);
			mViewHolder = new ViewHolder();
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.medal_img);
			mViewHolder.text = (TextView) convertView.findViewById(R.id.medal_text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.img.setTag(Integer.valueOf(position));
		final UserMedalVO medal = listData.get(position);
		mViewHolder.text.setText(listData.get(position).getMedalname());
		// Flag 1 loads the image by filename from the server's modal upload folder. Every other
		// flag passes an empty URL to FinalBitmap, so the view shows no medal image.
		if (medal.getFlag() == 1) {
			// 已获取的
			finalBitmap.display(mViewHolder.img, "http://203.0.113.10:8899/upload/system/modal/" + medal.getFilename());
		} else {
			// 未获取
			mViewHolder.text.setText(medal.getMedalname());
			finalBitmap.display(mViewHolder.img, "");
		}
		// A new listener is set on every bind, capturing this position and medal. The claim only
		// proceeds when the viewed user is the current user and the medal's flag is 2.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (userid.equals(Constants.userId)) {
					// 自己看自己
					if (medal.getFlag() == 2) {
						Logs.i("可以获取" + medal.getMedalname());
						Logs.e("position===" + position);
						// The row stops taking taps while the request is in flight, so repeated
						// taps do not send a second save; onFailure and a "100" reply make it
						// clickable again.
						v.setClickable(false);
						HttpAPI.saveMedal(userid, type, listData.get(position).getMedalname(),listData.get(position).getFilename(),
								new HttpCallBack() {
									@Override
									public void onSuccess(String t) {
										ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
										if ("100".equals(resultBean.getCode())) {
											v.setClickable(true);
											// Setting flag 1 on the local record makes the redraw
											// take the obtained branch and load the medal image.
											listData.get(position).setFlag(1);
		
											notifyDataSetChanged();
											Toasts.makeText(context, "获取成功！");
										}
									}
		
									@Override
									public void onFailure(int errorNo, String strMsg) {
										v.setClickable(true);
									}
								});
					}
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView text;
		ImageView img;
	}

}
