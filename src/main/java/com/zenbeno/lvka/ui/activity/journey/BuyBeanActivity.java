/*
 * Lets the user pick one of four bean packages and pay through Alipay. init builds a single-choice
 * list from three parallel arrays, checks the first row and loads the current balance. Paying
 * first asks the server for a payment string, then runs PayTask on a worker thread. The result is
 * posted back to the main thread through mainHandler, where it is shown and, on success, the
 * balance is fetched again. Each outcome goes to resultTv and a toast through showResult.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PayResult;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserAccount;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 购买咖豆：显示当前咖豆和几档购买方案，支付与开通会员相同，先向服务器取支付参数
 * (getMobilePayParam，buyType "1" 为咖豆，itemType 为方案编号)，再交给支付宝 PayTask。
 * 支付成功(9000)后刷新咖豆数，否则提示支付未完成。
 * 从打赏页进入时带有 extra "bean"(被打赏文章的信息)，买完返回即可继续打赏。
 */
public class BuyBeanActivity extends TopTemplate {

	/** 购买方案：编号、咖豆数、价格(元) */
	private static final String[] PLAN_TYPES = { "1", "2", "3", "4" };
	/**
	 * PLAN_TYPES, PLAN_BEANS and PLAN_PRICES are indexed together and must stay the same length:
	 * row i shows PLAN_BEANS[i] and PLAN_PRICES[i] and pays with PLAN_TYPES[i].
	 */
	private static final int[] PLAN_BEANS = { 60, 300, 680, 1280 };
	private static final int[] PLAN_PRICES = { 6, 30, 68, 128 };

	private TextView haveTv, resultTv;
	private ListView plansLv;
	/**
	 * Bound to the main looper so results posted from the payment thread can update views.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.buy_bean_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		title.setText("购买咖豆");

		haveTv = (TextView) findViewById(R.id.buy_bean_have);
		resultTv = (TextView) findViewById(R.id.buy_bean_result);
		plansLv = (ListView) findViewById(R.id.buy_bean_plans);
		findViewById(R.id.buy_bean_pay).setOnClickListener(this);

		String[] plans = new String[PLAN_TYPES.length];
		for (int i = 0; i < plans.length; i++) {
			// Row 1, for example, reads "300 咖豆    ¥30".
			plans[i] = PLAN_BEANS[i] + " 咖豆    ¥" + PLAN_PRICES[i];
		}
		plansLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, plans));
		plansLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 is checked up front, so the pay button has a plan to use without the user tapping
		// a row first.
		plansLv.setItemChecked(0, true);

		getBeans();
	}

	/** 当前拥有的咖豆 */
	private void getBeans() {
		// With no network the balance text is left as it is and no message is shown.
		if (!Utility.isNetworkAvailable(this)) {
			return;
		}
		HttpAPI.toWalletOrBuyBeansPage(Constants.userId, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				ResultBean bean = JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success; the data field is then parsed again as a
				// UserAccount JSON string.
				if (bean != null && "100".equals(bean.getCode())) {
					UserAccount account = JSON.parseObject(bean.getData(), UserAccount.class);
					if (account != null && account.getCdnum() != null) {
						haveTv.setText("当前咖豆：" + account.getCdnum());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buy_bean_pay) {
			int pos = plansLv.getCheckedItemPosition();
			// getCheckedItemPosition gives -1 (ListView.INVALID_POSITION) when nothing is checked,
			// and this range check catches it.
			if (pos < 0 || pos >= PLAN_TYPES.length) {
				PromptManager.showToast(this, "请选择购买数量");
				return;
			}
			pay(PLAN_TYPES[pos]);
			return;
		}
		super.onClick(v);
	}

	/** 取支付参数后交给支付宝 */
	private void pay(String itemType) {
		if (!Utility.isNetworkAvailable(this)) {
			PromptManager.showToast(this, getResources().getString(R.string.no_net));
			return;
		}
		// Clears the previous outcome before a new attempt.
		resultTv.setText("");
		progressDialog.show();
		HttpAPI.getMobilePayParam("1", itemType, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				final ResultBean bean = JSON.parseObject(t, ResultBean.class);
				if (bean == null || !"100".equals(bean.getCode())) {
					// The server message is appended when there is one, as in "支付未完成：<msg>";
					// otherwise the plain text is shown.
					showResult(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? "支付未完成：" + bean.getMsg() : "支付未完成");
					return;
				}
				// PayTask.pay 会一直等到支付流程结束，放在子线程里
				new Thread(new Runnable() {
					@Override
					public void run() {
						// bean.getData() is the order string given to PayTask; the call blocks
						// this thread until the payment flow ends.
						final String result = new PayTask(BuyBeanActivity.this).pay(bean.getData());
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								onPayResult(new PayResult(result));
							}
						});
					}
				}).start();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				showResult(getResources().getString(R.string.net_failed));
			}
		});
	}

	private void onPayResult(PayResult payResult) {
		String status = payResult.getResultStatus();
		// "9000" is Alipay's success status and "8000" means the result is still being confirmed;
		// any other value, including null, is reported as not completed.
		if (TextUtils.equals(status, "9000")) {
			showResult("支付成功");
			getBeans();
		} else if (TextUtils.equals(status, "8000")) {
			showResult("支付结果确认中");
		} else {
			showResult("支付未完成");
		}
	}

	private void showResult(String msg) {
		// A result can arrive after the user has left the screen, so nothing is shown once the
		// activity is finishing.
		if (isFinishing()) {
			return;
		}
		resultTv.setText(msg);
		PromptManager.showToast(this, msg);
	}
}
