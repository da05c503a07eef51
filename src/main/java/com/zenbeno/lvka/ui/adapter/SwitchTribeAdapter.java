/*
 * Lists tribes by name on the tribe switch page; tapping a row returns that tribe to the page that
 * opened this one and closes it.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.util.Constants;

import java.util.List;

/**
 * 切换部落的列表：每行一个部落名称。点一行即把该部落交回 TribeActivity1
 * （结果里的 addressid、groupId、userid、groupname）并关闭页面。
 */
public class SwitchTribeAdapter extends BaseAdapter {
	private Activity context;
	private List<PoiGroupBl> list;

	public SwitchTribeAdapter(Activity context, List<PoiGroupBl> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.layout_text, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.text_id);
		final PoiGroupBl bean = list.get(position);
		name.setText(bean.getGroupname());
		// The listener covers the whole row and is set on each bind, so a recycled row always
		// returns the tribe it now shows. The result reaches the opener only if it was started for
		// a result.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// mapdictid 以字符串交回，和其他页面打开部落时一样
				data.putExtra("addressid", String.valueOf(bean.getMapdictid()));
				data.putExtra("groupId", bean.getGroupid());
				// userid is always the signed-in user's id, not a value taken from the tribe.
				data.putExtra("userid", Constants.userId);
				data.putExtra("groupname", bean.getGroupname());
				// setResult has to come before finish for the result to be delivered.
				context.setResult(Activity.RESULT_OK, data);
				context.finish();
			}
		});
		return convertView;
	}
}
