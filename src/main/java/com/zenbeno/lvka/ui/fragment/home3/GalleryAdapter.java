/*
 * Shows one round head image per UserFootMarkVO in a RecyclerView and enlarges the item whose flag
 * says it is selected. Each bind builds the image address from the item's head path, passes it
 * through Utility.getHeadThImage and loads it with ImageLoaderUtils. It then animates the image
 * container's scale and shows or hides the foot_print mark according to isScale. The selection
 * state lives only in the list items, so changing the flags shows only once those positions are
 * rebound.
 */
package com.zenbeno.lvka.ui.fragment.home3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class GalleryAdapter extends
		RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Kept as passed in; the item count and every bind read it directly.
	 */
	private List<UserFootMarkVO> mDatas;

	public GalleryAdapter(Context context, List<UserFootMarkVO> datats) {
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

		// Inflated against the parent without attaching, because RecyclerView adds the view itself
		// and the parent's layout params still apply.
		View view = mInflater.inflate(R.layout.fragment_home_find_head_item,
				viewGroup, false);

		// Child views are found once per holder here, so binding does not search the view tree
		// again.
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.image = (RoundedImageView) view.findViewById(R.id.image);
		viewHolder.imageRel = (RelativeLayout) view
				.findViewById(R.id.image_rel);
		viewHolder.foot_print = (ImageView) view.findViewById(R.id.foot_print);
		viewHolder.home_index_nickname = (TextView) view
				.findViewById(R.id.home_index_nickname);
		return viewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);

		}

		RoundedImageView image;
		TextView home_index_nickname;
		ImageView foot_print;
		RelativeLayout imageRel;

	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		// A fixed server prefix is joined to the item's relative head path, and getHeadThImage
		// turns that into the address that is loaded.
		String imagePath = "http://203.0.113.10:8899"
				+ mDatas.get(i).getHeadImgPath();

		imagePath = Utility.getHeadThImage(imagePath);
		ImageLoaderUtils.displayHead(imagePath, viewHolder.image);
		// 选中居中的位置变大，其余位置变小
		if (mDatas.get(i).isScale() == true) {

			// Both axes grow together from 1.0 to 1.2, so the selected item ends 20% larger.
			// Because every bind restarts the animation at 1.0, rebinding a selected item replays
			// the growth.
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(viewHolder.imageRel,
					"scaleX", 1.0f, 1.2f);
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewHolder.imageRel,
					"scaleY", 1.0f, 1.2f);

			AnimatorSet animSet = new AnimatorSet();
			animSet.play(anim1).with(anim2);

			animSet.start();
			viewHolder.foot_print.setVisibility(View.VISIBLE);
		} else {

			// Unselected items always animate from 1.2 back to 1.0, even if they were never
			// enlarged, so a recycled holder cannot keep the enlarged scale.
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(viewHolder.imageRel,
					"scaleX", 1.2f, 1.0f);
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewHolder.imageRel,
					"scaleY", 1.2f, 1.0f);

			AnimatorSet animSet = new AnimatorSet();
			animSet.play(anim1).with(anim2);

			animSet.start();
			viewHolder.foot_print.setVisibility(View.GONE);
		}

	}

}
