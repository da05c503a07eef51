/*
 * Shows the user's bean total and a panel of buttons that open other screens. onActivityCreated
 * calls init, which binds the views, creates the progress dialog, registers this fragment as click
 * listener for eight buttons and then calls getData. getData fetches the user's info for
 * Constants.userId and, on code "100", writes the formatted bean count and may disable but3.
 * onClick maps each button id to the activity it starts, passing the user id to the follow, fans
 * and footprint screens.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserInfoQbVO;
import com.zenbeno.lvka.ui.activity.journey.BuyBeanActivity;
import com.zenbeno.lvka.ui.activity.journey.PublishActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.mine.AssociatorActivity;
import com.zenbeno.lvka.ui.activity.mine.AttentionActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.ui.activity.mine.FansActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonMessageActivity;
import com.zenbeno.lvka.ui.activity.mine.SignInActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 获取豆
 * 
 */
public class GetBeansFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Button but1, but3, but4, but5, but12, but11, but18, but6;
	private TextView got_beans_text;
	protected ProgressDialog progressDialog;
	/**
	 * Static, so it outlives this fragment and can be read elsewhere; it is set to true just
	 * before PublishActivity is started from but6.
	 */
	public static boolean flagYJBack = false;// 游迹返回
	public static boolean flagTJBack = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.get_beans_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onDestroyView() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	private void init() {
		got_beans_text = (TextView) view.findViewById(R.id.got_beans_text);
		progressDialog = new ProgressDialog(getActivity());
		but1 = (Button) view.findViewById(R.id.but1);
		but3 = (Button) view.findViewById(R.id.but3);
		but4 = (Button) view.findViewById(R.id.but4);
		but5 = (Button) view.findViewById(R.id.but5);
		but6 = (Button) view.findViewById(R.id.but6);
		// Set in code, so this label replaces whatever text the layout gives but6.
		but6.setText("发表游迹");
		but12 = (Button) view.findViewById(R.id.but12);
		but11 = (Button) view.findViewById(R.id.but11);
		but18 = (Button) view.findViewById(R.id.but18);

		but1.setOnClickListener(this);
		but3.setOnClickListener(this);
		but4.setOnClickListener(this);
		but5.setOnClickListener(this);
		but6.setOnClickListener(this);
		but11.setOnClickListener(this);
		but12.setOnClickListener(this);
		but18.setOnClickListener(this);
		// Called last so the text view, but3 and the dialog exist before the callback writes to
		// them.
		getData();
	}

	// 获取用户信息
	private void getData() {
		// The dialog is cancelled on success, on failure and in the offline branch alike.
		progressDialog.show();
		if (Utility.isNetworkAvailable(getActivity())) {
			HttpAPI.toGetBeansPage(Constants.userId, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					Logs.d(t);
					super.onSuccess(t);
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(bean.getCode())) {
						Logs.e(bean.getData());
						UserInfoQbVO userInfo = JSON.parseObject(
								bean.getData(), UserInfoQbVO.class);
						got_beans_text
								.setText(Utility.getKDSum(userInfo.getYhdCdnum()));
						// When getWszlState() is 1, but3 gets the unclickable background and stops
						// taking clicks, so its case in onClick is no longer reached; any other
						// value leaves it as the layout set it.
						if (userInfo.getWszlState()==1) {
							but3.setBackgroundResource(R.drawable.but_unclick_shape);
							but3.setClickable(false);
						} 

					} else {
						// On a non-success code only the server message is shown; the bean text
						// keeps its layout value.
						Toasts.makeText(getActivity(), bean.getMsg());
					}
					progressDialog.cancel();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Logs.i("fail-----" + strMsg);
					// Failures only close the dialog and log; the user sees no message here.
					super.onFailure(errorNo, strMsg);
				}
			});
		}else {
			progressDialog.cancel();
			// Offline, no request is sent and only the net_failed string is shown.
			Toasts.makeText(getActivity(), getResources().getString(R.string.net_failed).toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but1:
			// 签到页面
			Intent intent1 = new Intent(getActivity(),SignInActivity.class);
			startActivity(intent1);
			break;
		case R.id.but3:
			// 完善资料
			Intent intent = new Intent(getActivity(),
					PersonMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.right_tv:
			// 购买豆
			Intent intent6 = new Intent(getActivity(),
					BuyBeanActivity.class);
			startActivity(intent6);
			break;

		case R.id.but5:
			// 成为会员
			Intent intent3 = new Intent(getActivity(),
					AssociatorActivity.class);
			startActivity(intent3);
			break;
		case R.id.but4:
			// 认证
			Intent intent4 = new Intent(getActivity(),
					AuthenticateActivity.class);
			startActivity(intent4);
			break;
		
		case R.id.but6:
			// 发表游迹
			flagYJBack = true;
			Intent intent7 = new Intent(getActivity(), PublishActivity.class);
			startActivity(intent7);
			break;
		// The follow, fans and footprint cases all pass Constants.userId under the "userid" extra
		// and apply the shake and my_alpha_action transition right after startActivity, so it
		// affects that launch.
		case R.id.but18:// 关注
			Intent intent5 = new Intent(getActivity(), AttentionActivity.class);
			intent5.putExtra("userid", Constants.userId);
			startActivity(intent5);
			getActivity().overridePendingTransition(R.anim.shake,R.anim.my_alpha_action);
			break;
		case R.id.but11:// 粉丝
			Intent intent52 = new Intent(getActivity(), FansActivity.class);
			intent52.putExtra("userid", Constants.userId);
			startActivity(intent52);
			getActivity().overridePendingTransition(R.anim.shake,R.anim.my_alpha_action);
			break;
		case R.id.but12:// 足迹
			Intent intent51 = new Intent(getActivity(), TrackActivity.class);
			intent51.putExtra("userid", Constants.userId);
			startActivity(intent51);
			getActivity().overridePendingTransition(R.anim.shake,R.anim.my_alpha_action);
			break;

		}
	}

}
