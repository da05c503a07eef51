/*
 * Shows sign-in photos as tiles with the photo, the poster's avatar, a like count and a time.
 * Tapping the photo opens BigImageActivity, and tapping the avatar opens PersonalInfoActivity for
 * that user. Tapping the like count sends a like through HttpAPI.saveUserZans and, when the server
 * replies with code "100", updates the item. Each clickable view carries its row position as a
 * tag, and the listeners read it at click time to find their item.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSign;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class StaggeredViewAdapter extends BaseAdapter {
	private List<FootmarkSign> dataList;
	private Activity context;
	private FinalBitmap finalBitmap;
	/**
	 * Photos are loaded with FinalBitmap and avatars with KJBitmap.
	 */
	private KJBitmap bitmap;

	public StaggeredViewAdapter(Activity context,
			List<FootmarkSign> dataList) {
		this.context = context;
		this.dataList = dataList;
		finalBitmap = FinalBitmap.create(context);
		bitmap=new KJBitmap();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.item_staggered_view, null);
			viewholder.img = (ImageView) convertView.findViewById(R.id.img);
			viewholder.headImg = (ImageView) convertView
					.findViewById(R.id.head_img);
			viewholder.addTv = (TextView) convertView.findViewById(R.id.zan_tv);
			viewholder.sumTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Positions are re-tagged on each bind, so listeners on recycled views resolve the item
		// the row shows now.
		viewholder.addTv.setTag(position);
		viewholder.img.setTag(position);
		// A like state of 0 shows the plain icon, anything else the highlighted one.
		// setCompoundDrawables draws using the drawable's own bounds, so each icon is given a 60
		// by 50 pixel box first.
		if (dataList.get(position).getIsZaned() == 0) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.qiandao_zan);
			drawable.setBounds(0, 0, 60, 50);
			viewholder.addTv.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.qiandao_zan_huang);
			drawable.setBounds(0, 0, 60, 50);
			viewholder.addTv.setCompoundDrawables(drawable, null, null, null);
		}
		// The photo URL is the server address plus the image path, passed through
		// Utility.getBigThImage; the avatar uses the raw server address plus head path.
		finalBitmap.display(
				viewholder.img,
				Utility.getBigThImage("http://203.0.113.1:8899"
						+ dataList.get(position).getImgpath()));
		bitmap.display(viewholder.headImg, "http://203.0.113.1:8899"+dataList.get(position).getHeadimgPath());
		viewholder.headImg.setTag(position);
		// Prefixing "" turns the numeric count into text, so setText does not treat it as a
		// resource id.
		viewholder.addTv.setText(""
				+ dataList.get(position).getQdZansSum());
		viewholder.sumTv.setText(dataList.get(position).getCreatetime());
		viewholder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BigImageActivity.class);
				// The viewer gets the full server URL of the image rather than the thumbnail
				// loaded in the tile.
				intent.putExtra("uri",
						"http://203.0.113.1:8899" + dataList.get((Integer) v.getTag()).getImgpath()
								);
				intent.putExtra("flag","1");
				context.startActivity(intent);
			}
		});
		viewholder.headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalInfoActivity.class);
				intent.putExtra("userid", dataList
						.get((Integer) v.getTag()).getUserid());
				context.startActivity(intent);
			}
		});
		viewholder.addTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Without a network the request is never sent and only the no_net message is
				// shown.
				if (Utility.isNetworkAvailable(context)) {
					// The view is made unclickable while the request is in flight, which blocks
					// repeated taps. Both onSuccess and onFailure make it clickable again.
					v.setClickable(false);
					// The item is captured before the request, so a success updates the object
					// that was tapped even if the row is rebound meanwhile.
					final FootmarkSign item = dataList.get((Integer) v.getTag());
					HttpAPI.saveUserZans(
							dataList.get((Integer) v.getTag()).getUserid(),
							dataList.get((Integer) v.getTag()).getId(), "2", 
							new HttpCallBack() {
	
								@Override
								public void onSuccess(String t) {
									Logs.d(t);
									v.setClickable(true);
									ResultBean resultBean=JSON.parseObject(t,ResultBean.class);
									// Only code "100" counts as success. In that case the item is
									// marked liked with its count plus one, and the row shows the
									// liked icon and new count if it still holds this item. The
									// server message is shown either way.
									if("100".equals(resultBean.getCode())){
										item.setIsZaned(1);
										item.setQdZansSum(item.getQdZansSum() + 1);
										int pos = (Integer) v.getTag();
										// The position is read again from the tag and the row is
										// only redrawn if it still holds the same item, so a row
										// recycled during the request keeps its own data.
										if (pos < dataList.size() && dataList.get(pos) == item) {
										Drawable drawable = context.getResources().getDrawable(
												R.drawable.qiandao_zan_huang);
										drawable.setBounds(0, 0, 60, 50);
										((TextView) v).setCompoundDrawables(
												drawable, null, null, null);
										
										((TextView) v)
												.setText(""
														+ item.getQdZansSum());
										}
										Toasts.makeText(context, resultBean.getMsg());
									}else{
										Toasts.makeText(context, resultBean.getMsg());
									}
									
									
									super.onSuccess(t);
								}
	
								@Override
								public void onFailure(int errorNo, String strMsg) {
									// On a transport failure the item is left unchanged; only a
									// toast is shown.
									Toasts.makeText(context, "点赞失败");
									v.setClickable(true);
									super.onFailure(errorNo, strMsg);
								}
	
							});

			} else {
				Toasts.makeText(context, context
						.getResources().getString(R.string.no_net));
			}
		}
	});

		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		ImageView headImg;
		TextView addTv;
		TextView sumTv;
	}

}
