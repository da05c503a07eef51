/*
 * Fetches colour values from the server and shows each one as a swatch in a grid that scrolls
 * sideways, so the user can pick a text colour. initView builds the grid and calls loadData. On a
 * successful reply, each string becomes a ColorModel and a new ColorAdapter is attached. Tapping a
 * swatch clears every selection flag, marks that swatch, rebinds the list, and passes the colour
 * with a "#" prefix to the hosting activity when it is a NoteFontSelectAct. The progress dialog
 * pdLog is shown before the request and dismissed in both the success and failure callbacks.
 */
package com.zenbeno.lvka.ui.activity.travelnote.fontselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.travelnote.NoteFontSelectAct;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FontColorFragment extends MyFragment {

	private RecyclerView recycle;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_font_color, null);
		recycle = (RecyclerView) findViewById(R.id.recycle);
		// Three rows laid out horizontally, so swatches fill columns of three and the list scrolls
		// sideways.
		recycle.setLayoutManager(new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.HORIZONTAL));
		recycle.setItemAnimator(new DefaultItemAnimator());
		datas = new ArrayList<String>();
		loadData();
		return view;
	}

	private void initColors() {
		datas.add("#D0021B");
		datas.add("#A002D0");
		datas.add("#FF1B37");
		datas.add("#F5A623");
		datas.add("#00FF0F");
		datas.add("#8CD002");
		datas.add("#D0021B");
		datas.add("#A002D0");
		datas.add("#FF1B37");
		datas.add("#F5A623");
		datas.add("#00FF0F");
		datas.add("#8CD002");
		datas.add("#D0021B");
		datas.add("#A002D0");
		datas.add("#FF1B37");
		datas.add("#F5A623");
		datas.add("#00FF0F");
		datas.add("#8CD002");
		datas.add("#D0021B");
		datas.add("#A002D0");
		datas.add("#FF1B37");
		datas.add("#F5A623");
		datas.add("#00FF0F");
		datas.add("#8CD002");
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	List<String> datas;
	/**
	 * Stays null until the first successful reply. The adapter reads and changes this same list
	 * when the selection moves.
	 */
	List<ColorModel> colorModels;

	private void loadData() {
		pdLog.show();
		HttpAPI.getFontInfos(2, new HttpCallBack() {

			@Override
			public void onSuccess(String strResult) {
				super.onSuccess(strResult);
				pdLog.dismiss();
				ResultBean resultBean = JSON.parseObject(strResult,
						ResultBean.class);
				// Only code "100" counts as success. Any other code leaves the grid without an
				// adapter, so nothing is shown.
				if ("100".equals(resultBean.getCode())) {

					// The data field is parsed as a JSON array of colour strings without a leading
					// "#", because binding adds one: "D0021B" becomes "#D0021B".
					List<String> notes = JSON.parseArray(resultBean.getData(),
							String.class);
					colorModels = new ArrayList<ColorModel>();
					for (String colorValue : notes) {
						ColorModel model = new ColorModel();
						model.setTextColor(colorValue);
						colorModels.add(model);
					}
					recycle.setAdapter(new ColorAdapter(context, colorModels));
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				pdLog.dismiss();
			}
		});
	}

	class ColorAdapter extends
			RecyclerView.Adapter<ColorAdapter.MyViewHolder> {
		private Context context;
		private List<ColorModel> datas;

		public ColorAdapter(Context context, List<ColorModel> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.fragment_font_color_item, viewGroup,
							false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
			final ColorModel colorModel = datas.get(position);
			// When selected, the ring behind the swatch takes the swatch's own colour; otherwise
			// it is fully transparent. Both casts need the layout backgrounds to be
			// GradientDrawable shapes.
			if (colorModel.isCheck()) {
				GradientDrawable shape = (GradientDrawable) myViewHolder.rl_selecter
						.getBackground();
				shape.setColor(Color.parseColor("#" + colorModel.getTextColor()));
			} else {
				GradientDrawable shape = (GradientDrawable) myViewHolder.rl_selecter
						.getBackground();
				shape.setColor(Color.parseColor("#00000000"));
			}
			GradientDrawable shape = (GradientDrawable) myViewHolder.imageView
					.getBackground();
			// Color.parseColor throws IllegalArgumentException for a string that is not a valid
			// colour, so a malformed server value fails here.
			shape.setColor(Color.parseColor("#" + colorModel.getTextColor()));
			myViewHolder.imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing every flag before setting one keeps at most one swatch
							// selected. notifyDataSetChanged then rebinds the visible items so the
							// old ring disappears.
							for (ColorModel model : datas) {
								model.setCheck(false);
							}
							colorModel.setCheck(true);
							notifyDataSetChanged();
							if (context instanceof NoteFontSelectAct) {
								((NoteFontSelectAct) context)
										.setFontColor("#"
												+ colorModel.getTextColor());
							}
						}
					});
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;
			RelativeLayout rl_size;
			RelativeLayout rl_selecter;
			private int screenW;

			public MyViewHolder(View view) {
				super(view);
				screenW = CommonUtil.getScreenWidth(context);
				imageView = (ImageView) view.findViewById(R.id.item_color);
				rl_size = (RelativeLayout) view.findViewById(R.id.rl_size);
				rl_selecter = (RelativeLayout) view
						.findViewById(R.id.rl_selecter);
				// Square sizing container one eighth of the screen width: a 1080 px wide screen
				// gives 135 x 135 px, so about eight swatches fit across.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						screenW / 8, screenW / 8);
				rl_size.setLayoutParams(param);
			}
		}
	}

	/**
	 * Holds one colour string as received, plus whether it is the current selection. Every model
	 * starts unselected.
	 */
	class ColorModel {
		String textColor;
		boolean isCheck = false;

		public String getTextColor() {
			return textColor;
		}

		public void setTextColor(String textColor) {
			this.textColor = textColor;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
	}

}
