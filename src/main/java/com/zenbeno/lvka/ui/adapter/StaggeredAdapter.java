/*
 * Renders footmark places as tiles whose background cycles through six drawables by position. The
 * gray set is used when getIsSign is 0 and the dark set otherwise. Each tile also shows a feather
 * icon and an address color that match the sign state, plus the sign count. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSignVO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StaggeredAdapter extends BaseAdapter {
	private List<FootmarkSignVO> dataList;
	private Activity context;
	private FinalBitmap finalBitmap;

	public StaggeredAdapter(Activity context, List<FootmarkSignVO> dataList) {
		this.context = context;
		this.dataList = dataList;
		finalBitmap = FinalBitmap.create(context);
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
					R.layout.item_staggered, null);
			viewholder.img = (ImageView) convertView.findViewById(R.id.img);
			viewholder.featherImg = (ImageView) convertView
					.findViewById(R.id.feather_img);
			viewholder.addTv = (TextView) convertView.findViewById(R.id.add_tv);
			viewholder.sumTv = (TextView) convertView.findViewById(R.id.sum_tv);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// The position modulo 6 picks one of six backgrounds, so the pattern repeats every six
		// tiles; for example position 7 gives 1, hence hui_1 or hei_1. The drawable id is parked
		// in the image's tag.
		switch (position % 6) {
		case 0:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_6);
			} else {
				viewholder.img.setTag(R.drawable.hei_6);
			}

			break;
		case 1:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_1);
			} else {
				viewholder.img.setTag(R.drawable.hei_1);
			}

			break;
		case 2:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_2);
			} else {
				viewholder.img.setTag(R.drawable.hei_2);
			}

			break;
		case 3:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_3);
			} else {
				viewholder.img.setTag(R.drawable.hei_3);
			}

			break;
		case 4:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_4);
			} else {
				viewholder.img.setTag(R.drawable.hei_4);
			}

			break;
		case 5:
			if (dataList.get(position).getIsSign() == 0) {
				viewholder.img.setTag(R.drawable.hui_5);
			} else {
				viewholder.img.setTag(R.drawable.hei_5);
			}

			break;
		}

		// The id is read back from the tag. Because the switch covers remainders 0 to 5 for any
		// non-negative position, the tag is always set before this read.
		viewholder.img.setBackgroundResource((Integer) viewholder.img.getTag());
		// Any nonzero sign state counts as signed and gets the yellow feather and white address
		// text.
		if (dataList.get(position).getIsSign() == 0 ) {
			viewholder.featherImg.setBackgroundResource(R.drawable.qiandao_yumao_hui);
			viewholder.addTv.setTextColor(context.getResources().getColor(R.color.title_name_color));
		} else {
			viewholder.featherImg.setBackgroundResource(R.drawable.qiandao_yumao_huang);
			viewholder.addTv.setTextColor(context.getResources().getColor(R.color.white));
		}

		viewholder.addTv.setText(dataList.get(position).getAddress());
		// The count is wrapped as "签到 N 人", for example "签到 5 人" when getSignCount is 5.
		viewholder.sumTv.setText("签到 " + dataList.get(position).getSignCount()
				+" 人");
		
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		ImageView featherImg;
		TextView addTv;
		TextView sumTv;
	}

}
