/*
 * Shows the fixed rules text for the relics feature on a page framed by TopTemplate.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.R;

/**
 * 文物玩法规则
 */
public class ActArtsrule extends TopTemplate {

	/**
	 * One constant string. The \n\n after the heading leaves a blank line before the numbered
	 * rules.
	 */
	private static final String RULES = "文物规则\n\n"
			+ "1. 每位用户有两个文物柜，共 36 个格子；会员有四个文物柜，共 72 个格子。\n"
			+ "2. 在商店中可以用咖豆购买文物，购买后放进文物柜的空格子里；不需要的文物可以出售换回咖豆。\n"
			+ "3. 每天可以去每位好友的文物柜偷一次，选中一个格子：格子里有文物就归你，格子是空的则空手而归。\n"
			+ "4. 好友也可能来偷你的文物，\"谁来偷过\"里可以看到记录。\n"
			+ "5. 文物柜的截图可以分享给朋友。\n"
			+ "6. 咖豆和文物仅限旅咖内使用，不能兑换现金。";

	@Override
	protected void init(LinearLayout root) {
		// The inflated layout must contain act_arts_rule_text. Otherwise findViewById returns null
		// and the setText below throws.
		root.addView(getLayoutInflater().inflate(R.layout.act_arts_rule_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("规则");
		((TextView) findViewById(R.id.act_arts_rule_text)).setText(RULES);
	}
}
