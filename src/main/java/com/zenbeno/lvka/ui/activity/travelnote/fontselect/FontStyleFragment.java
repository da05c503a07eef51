/*
 * Fetches font path strings from the server and shows a preview image for each in a two-row grid
 * that scrolls sideways. The adapter loads a highlighted preview for the selected entry and a
 * normal one for the rest, each built from a fixed host plus the path. Tapping a preview makes it
 * the only selected entry, rebinds the list and downloads the matching ".ttf" file. When the
 * download succeeds, the local font path is passed to the hosting activity if it is a
 * NoteFontSelectAct. pdLog is shown during both the list request and the font download.
 */
package com.zenbeno.lvka.ui.activity.travelnote.fontselect;

import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.travelnote.NoteFontSelectAct;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.download.DownLoadTask;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FontStyleFragment extends MyFragment {
	private RecyclerView recycle;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragemnt_font_style, null);
		recycle = (RecyclerView) findViewById(R.id.recycle);
		// Two rows laid out horizontally, so previews fill columns of two and the list scrolls
		// sideways.
		recycle.setLayoutManager(new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.HORIZONTAL));
		recycle.setItemAnimator(new DefaultItemAnimator());
		loadData();
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private List<FontStyleModel> dataList;

	private void loadData() {
		pdLog.show();
		HttpAPI.getFontInfos(1, new HttpCallBack() {

			@Override
			public void onSuccess(String strResult) {
				super.onSuccess(strResult);
				pdLog.dismiss();
				ResultBean resultBean = JSON.parseObject(strResult,
						ResultBean.class);
				// Only code "100" builds the list. Otherwise no adapter is set and the grid stays
				// empty.
				if ("100".equals(resultBean.getCode())) {

					// Each string is a server path rather than a full URL. It is appended directly
					// to the host, which has no trailing slash, so the path must begin with "/".
					List<String> notes = JSON.parseArray(resultBean.getData(),
							String.class);
					dataList = new ArrayList<FontStyleModel>();
					for (String url : notes) {
						FontStyleModel styleModel = new FontStyleModel();
						styleModel.setUrl(url);
						dataList.add(styleModel);
					}
					recycle.setAdapter(new MyStickerAdapter(context, dataList));
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				pdLog.dismiss();
			}
		});
	}

	class MyStickerAdapter extends
			RecyclerView.Adapter<MyStickerAdapter.MyViewHolder> {
		private Context context;
		private List<FontStyleModel> datas;

		public MyStickerAdapter(Context context, List<FontStyleModel> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.pop_layout_sticker_utils_item, viewGroup,
							false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

			FontStyleModel styleModel = datas.get(position);
			if (styleModel.ischeck()) {
				Glide.with(context)
						.load("http://203.0.113.10:8899" + datas.get(position).getUrl()
								+ "_h@2x.png").crossFade()
						.into(myViewHolder.imageView);
			} else {
				Glide.with(context)
						.load("http://203.0.113.10:8899" + datas.get(position).getUrl()
								+ "_n@2x.png").crossFade()
						.into(myViewHolder.imageView);
			}
			myViewHolder.imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing every flag before setting the tapped one keeps only one
							// style selected, and the full rebind swaps the previews. A download
							// starts on each tap, even on the entry that is already selected.
							for (FontStyleModel model : datas) {
								model.setIscheck(false);
							}
							datas.get(position).setIscheck(true);
							notifyDataSetChanged();
							downloadTtf("http://203.0.113.10:8899"
									+ datas.get(position).getUrl() + ".ttf");
						}
					});
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;
			private int screenW;

			public MyViewHolder(View view) {
				super(view);
				screenW = CommonUtil.getScreenWidth(context);
				imageView = (ImageView) view
						.findViewById(R.id.sticker_item_img);
				// Square preview one quarter of the screen width: 270 x 270 px on a 1080 px wide
				// screen.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenW / 4, screenW / 4);
				imageView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Holds one server path and whether it is the current selection. Every model starts
	 * unselected.
	 */
	class FontStyleModel {
		String url;
		boolean ischeck = false;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public boolean ischeck() {
			return ischeck;
		}

		public void setIscheck(boolean ischeck) {
			this.ischeck = ischeck;
		}
	}

	public void downloadTtf(final String path) {
		pdLog.show();
		List<String> urls = new ArrayList<String>();
		urls.add(path);
		DownLoadTask task = new DownLoadTask();
		task.download(urls, new DownLoadTask.DownLoadCallBack() {
			@Override
			public void onSuccess() {
				pdLog.dismiss();
				// The file name is the last "/"-separated segment of the download URL: a path
				// ending "/f/kai.ttf" gives "kai.ttf", which is appended to
				// Constants.notefontPath.
				String[] split = path.split("/");
				int length = split.length;
				String filaname = split[length - 1];
				if (context instanceof NoteFontSelectAct) {
					((NoteFontSelectAct) context).setFontTtf(Constants.notefontPath
							+ filaname);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On failure only the dialog closes. The activity keeps its earlier font while the
				// grid already shows the new selection.
				pdLog.dismiss();
			}

			@Override
			public void onProgress(float percent) {
			}
		});
	}
}
