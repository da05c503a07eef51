package com.zenbeno.lvka.ui.activity.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;

/**
 * 注册时查看的用户协议
 */
public class CopyrightActivity extends TopTemplate {

	/**
	 * The agreement lives in code, so changing the wording means editing this string; sections are
	 * separated by "\n\n" and numbered items by "\n".
	 */
	private static final String AGREEMENT = "旅咖用户协议\n\n"
			+ "欢迎使用旅咖。注册即表示您已阅读并同意本协议。\n\n"
			+ "一、账号\n"
			+ "1. 您应使用本人手机号注册，并妥善保管账号和密码，因账号保管不善造成的损失由您自行承担。\n"
			+ "2. 昵称、头像等资料不得含有违法、侵权或不文明的内容。\n\n"
			+ "二、内容\n"
			+ "1. 您在旅咖发布的照片、视频、游记、评论等内容应为本人所有或已获授权，不得侵犯他人的合法权益。\n"
			+ "2. 禁止发布违反法律法规、危害他人安全或含有广告骚扰的内容，旅咖有权删除并视情节限制账号使用。\n"
			+ "3. 您同意旅咖在提供服务的范围内展示您公开发布的内容。\n\n"
			+ "三、隐私\n"
			+ "1. 旅咖仅在提供足迹、签到、附近地点等功能时使用您的位置信息。\n"
			+ "2. 未经您同意，旅咖不会向第三方提供您的个人信息，法律法规另有规定的除外。\n\n"
			+ "四、咖豆与会员\n"
			+ "1. 咖豆和会员权益仅限在旅咖内使用，不能兑换现金，也不能转让。\n"
			+ "2. 通过打赏、活动等获得的咖豆以账户记录为准。\n\n"
			+ "五、其他\n"
			+ "1. 旅咖可根据业务需要修改本协议，修改后的协议在应用内公布后生效。\n"
			+ "2. 如对本协议有疑问，可通过\"设置-意见反馈\"与我们联系。";

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.copyright_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("用户协议");
		((TextView) findViewById(R.id.copyright_text)).setText(AGREEMENT);
	}
}
