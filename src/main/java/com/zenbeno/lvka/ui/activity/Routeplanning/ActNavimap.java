/*
 * Shows the start and end of one leg, each as address and coordinates, and the straight-line
 * distance between them. A button hands the end point to an external map app. Both points come
 * from serializable intent extras and may be null. hasPoint guards every use of coordinates, and
 * describe and formatDistance turn them into text.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.PromptManager;

import java.util.Locale;

/**
 * 两点之间的导航：显示起点(extra "mStartLatlng")和终点(extra "mEndLatlng")及两点直线距离，
 * "用地图应用导航"以 geo: 地址交给手机上的地图应用。
 */
public class ActNavimap extends TopTemplate {

	private TripRouteAddressVO start;
	private TripRouteAddressVO end;

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.act_navimap_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("导航");

		start = (TripRouteAddressVO) getIntent().getSerializableExtra("mStartLatlng");
		end = (TripRouteAddressVO) getIntent().getSerializableExtra("mEndLatlng");

		((TextView) findViewById(R.id.navimap_start)).setText(describe(start));
		((TextView) findViewById(R.id.navimap_end)).setText(describe(end));
		TextView distanceTv = (TextView) findViewById(R.id.navimap_distance);
		if (hasPoint(start) && hasPoint(end)) {
			float[] result = new float[1];
			// Location.distanceBetween writes the distance in meters into result[0]. The boxed
			// coordinates are unboxed here, which is why hasPoint must pass first.
			Location.distanceBetween(start.getLat(), start.getLng(), end.getLat(), end.getLng(), result);
			distanceTv.setText("直线距离 " + formatDistance(result[0]));
		} else {
			distanceTv.setText("缺少位置，无法计算距离");
		}
		findViewById(R.id.navimap_open).setOnClickListener(this);
	}

	private static boolean hasPoint(TripRouteAddressVO vo) {
		return vo != null && vo.getLat() != null && vo.getLng() != null;
	}

	private static String describe(TripRouteAddressVO vo) {
		if (vo == null) {
			return "未知";
		}
		StringBuilder sb = new StringBuilder();
		if (vo.getAddress() != null && vo.getAddress().length() > 0) {
			sb.append(vo.getAddress()).append('\n');
		}
		if (hasPoint(vo)) {
			// Locale.US keeps a dot as the decimal separator whatever the device locale. For
			// example, 30.1 and 120.2 print as "30.100000, 120.200000".
			sb.append(String.format(Locale.US, "%.6f, %.6f", vo.getLat(), vo.getLng()));
		} else if (sb.length() == 0) {
			sb.append("未知");
		}
		return sb.toString().trim();
	}

	private static String formatDistance(float meters) {
		// For example, 850.4 gives "850 米" and 1234 gives "1.2 公里".
		if (meters < 1000) {
			return Math.round(meters) + " 米";
		}
		return String.format(Locale.US, "%.1f 公里", meters / 1000f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navimap_open) {
			if (!hasPoint(end)) {
				PromptManager.showToast(this, "没有终点位置");
				return;
			}
			String label = end.getAddress() == null ? "" : "(" + end.getAddress() + ")";
			// The coordinates appear both in the geo path and in q, followed by the URI-encoded
			// label in parentheses. Locale.US again keeps dots in the numbers.
			Uri uri = Uri.parse(String.format(Locale.US, "geo:%.6f,%.6f?q=%.6f,%.6f", end.getLat(), end.getLng(),
					end.getLat(), end.getLng()) + Uri.encode(label));
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				PromptManager.showToast(this, "没有可用的地图应用");
			}
			return;
		}
		super.onClick(v);
	}
}
