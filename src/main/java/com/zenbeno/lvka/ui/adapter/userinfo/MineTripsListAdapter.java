/*
 * Adapter for a list of trips. Each row shows the author's avatar, nickname, relative creation
 * time, counters, total distance and title, plus a nested grid of the trip's stops driven by a
 * fresh MineRouteItem. Tapping the row opens ActRoutedetails with the trip id. When isDelete is
 * true, a delete icon opens a confirmation dialog. Confirming calls HttpAPI.deleteTripRoute, and
 * on result code "100" the trip is removed from the shared list and the rows are redrawn.
 */
package com.zenbeno.lvka.ui.adapter.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActRoutedetails;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.makeramen.RoundedImageView;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 条子的适配器
 *
 *
 */
public class MineTripsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter keeps this list by reference, so a successful delete also changes the caller's
	 * list. It must be non-null, because getCount calls size() on it directly.
	 */
	private List<TripRouteVO> signAddresses;
	/**
	 * Set once at construction, it decides whether every row shows the delete icon.
	 */
	private boolean isDelete;

	public MineTripsListAdapter(Context context, List<TripRouteVO> signAddresses,
			boolean isDelete) {
		this.signAddresses = signAddresses;
		this.context = context;
		this.isDelete = isDelete;
	}

	@Override
	public int getCount() {
		return signAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return signAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgHolder holder = null;
		// Views are inflated once and their holder is stored in the tag. Recycled rows reuse the
		// holder, but every value and listener below is set again for the new position.
		if (convertView == null) {
			holder = new ImgHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.userinfo_item_trip_list, parent,
					false);

			holder.ll_trip_parent = (LinearLayout) convertView.findViewById(R.id.ll_trip_parent);
			holder.gv_recommend = (MyGridView) convertView.findViewById(R.id.gv_recommend);
			holder.item_grida_image = (RoundedImageView) convertView.findViewById(R.id.item_grida_image);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			holder.tvShou = (TextView) convertView.findViewById(R.id.tvShou);
			holder.tvBean = (TextView) convertView.findViewById(R.id.tvBean);
			holder.me_item_delete = (ImageView) convertView.findViewById(R.id.me_item_delete);
			holder.tv_adrressName = (TextView) convertView.findViewById(R.id.tv_adrressName);

			convertView.setTag(holder);
		} else {
			holder = (ImgHolder) convertView.getTag();
		}
		final TripRouteVO bean = signAddresses.get(position);

		// A new MineRouteItem is built on every bind so the nested grid shows this trip's stops. A
		// null stop list gives an empty grid.
		MineRouteItem item = new MineRouteItem(context, bean.getTripRouteAddressVOList());
		holder.gv_recommend.setAdapter(item);
		item.notifyDataSetChanged();

		Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadimgPath()))
				.into(holder.item_grida_image);
		holder.tv_Name.setText(bean.getNickname());
		// The creation time is converted to a string, then to comment-style time text by Utility.
		holder.tv_time.setText(Utility.getCommentTime((Utility.ConverToString(bean.getCreatetime()))));
		holder.tvBean.setText(Utility.getKDSum(bean.getKdSumNum()));
		holder.tvZan.setText(bean.getZanSumNum() + "");
		holder.tvComment.setText(bean.getPlSumNum() + "");
		holder.tvShou.setText(bean.getScSumNum() + "");
		// Dividing by a double keeps the decimals, so 2500 becomes "2.5km".
		holder.tvNumber.setText(bean.getDistance() / 1000.00 + "km");
		holder.tv_adrressName.setText(bean.getTitle());

		// The listener captures the final bean, so a click opens the trip bound to this row at the
		// time of the last bind.
		holder.ll_trip_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				JumpService.getInstance().jumpToTarget(context, ActRoutedetails.class, bundle);
			}
		});

		if (isDelete) {
			holder.me_item_delete.setVisibility(View.VISIBLE);
		} else {
			holder.me_item_delete.setVisibility(View.GONE);
		}
		holder.me_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确认删除该条记录?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// The context is cast to Activity here, so the adapter must be
								// created with an Activity or this throws ClassCastException. When
								// the network check fails, nothing happens and no message is
								// shown.
								if (Utility.isNetworkAvailable((Activity) context)) {
									HttpAPI.deleteTripRoute(bean.getId(), new HttpCallBack() {
										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											// Only code "100" counts as success. Any other code
											// shows the server's message and leaves the list
											// unchanged.
											ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
											if ("100".equals(resultBean.getCode())) {
												// Removes the trip by object rather than by
												// position, so the right trip goes even if rows
												// shifted while the dialog was open.
												// notifyDataSetChanged then redraws the list.
												signAddresses.remove(bean);
												notifyDataSetChanged();
											} else {
												Toasts.makeText(context, resultBean.getMsg());
											}
										}

										@Override
										public void onFailure(int errorNo, String strMsg) {
											super.onFailure(errorNo, strMsg);
											// On a request failure only a toast is shown, and the
											// row stays in the list.
											Toasts.makeText(context, "删除失败");

										}
									});
								}
							}
						});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				builder.create().show();

			}
		});

		return convertView;

	}

	/**
	 * Holder for one trip row, kept in the row view's tag so the lookups run only once per
	 * inflated view.
	 */
	public class ImgHolder {
		RoundedImageView item_grida_image;
		ImageView me_item_delete;
		MyGridView gv_recommend;
		TextView tv_Name;
		TextView tv_time;
		TextView tvNumber;
		TextView tvZan;
		TextView tvComment;
		TextView tvShou;
		TextView tvBean;
		TextView tv_adrressName;
		LinearLayout ll_trip_parent;
	}

}
