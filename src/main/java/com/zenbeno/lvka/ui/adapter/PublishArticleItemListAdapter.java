/*
 * Binds ArticleItems into numbered rows, each with an optional picture, text, address and delete
 * button. getView reuses rows through a ViewHolder kept in the row's tag, and writes the row's
 * position into the delete button's tag so the click handler can find its item later. Confirming
 * the delete dialog sends a server request through deleteArticle, then removes the item from the
 * shared list and refreshes. Every later row then shifts up one place and is renumbered.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class PublishArticleItemListAdapter extends BaseAdapter{
	private List<ArticleItems> articleItems;
	private Context context;
	@SuppressWarnings("unused")
	private ReleaseBitmap releaseBitmap;
	public PublishArticleItemListAdapter(Context context, List<ArticleItems> articleItems, ReleaseBitmap releaseBitmap){
		this.context = context;
		this.articleItems = articleItems;
		this.releaseBitmap = releaseBitmap;
	} 

	@Override
	public int getCount() {
		return articleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return articleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_content_item_img_layout, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.content_img);
			viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content_text);
			viewHolder.positionTv = (TextView) convertView.findViewById(R.id.position_tv);
			viewHolder.location = (TextView) convertView.findViewById(R.id.content_location);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The position is written on every bind, not only when the row is inflated, because a
		// recycled row may now show a different item; the click handler reads it back as an
		// Integer.
		viewHolder.deleteImg.setTag(position);
		ArticleItems bean = articleItems.get(position);
		// An empty image path hides the picture. Any other path sets it visible again, which is
		// needed because a recycled row may have been hidden by an earlier item.
		if("".equals(bean.getContentImgpath())){
			viewHolder.img.setVisibility(View.GONE);
		}else{
			viewHolder.img.setVisibility(View.VISIBLE);
			// The full URL is built from the server prefix and the stored path, then passed to
			// Utility.getBigThImage before Glide center-crops the image with a cross-fade.
			Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899" + bean.getContentImgpath())).
					centerCrop().crossFade().into(viewHolder.img);
		}
		viewHolder.content.setText(bean.getContentText());
		// Rows are numbered from 1, so position 0 displays "1".
		viewHolder.positionTv.setText((position + 1) +"");
		viewHolder.location.setText(bean.getAddress());
		// A new listener is set on each bind, replacing the one left from the row's previous item.
		viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确认删除吗?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						v.getTag();
						dialog.dismiss();
						// The success toast appears before the server has answered; a failed
						// request is reported separately by deleteArticle's callback.
						Toasts.makeText(context, context.getResources().getString(R.string.del_suc));
						ArticleItems item = articleItems.get((Integer)v.getTag());
						deleteArticle((Integer)v.getTag(), item.getId(),
								item.getContentImgid(), item.getContentImgpath());
						articleItems.remove(articleItems.get((Integer)v.getTag()));
						notifyDataSetChanged();
					}
				});
				
				builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				Logs.d(v.getTag() + "///////////////////");
			}
		});
		return convertView;
	}
	private class ViewHolder{
		public ImageView img;
		public TextView content;
		public ImageView deleteImg;
		public TextView positionTv;
		public TextView location;
	}
	/**
	 * Sends the delete request asynchronously with the fixed argument "2". A reply body is parsed
	 * as a ResultBean, and its message is toasted unless the code is "100"; a null body is
	 * ignored. A network failure shows net_failed. The caller changes the local list whatever the
	 * server answers.
	 */
	private void deleteArticle(int position, String id, String imgid, String imgPath) {
		HttpAPI.deleteArticle(id, "2", imgid, imgPath, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if(t != null) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if(!"100".equals(resultBean.getCode())){
						Toasts.makeText(context, resultBean.getMsg());
					}
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				Toasts.makeText(context, context.getResources().getString(R.string.net_failed));
			}
			
		});
	}
}
