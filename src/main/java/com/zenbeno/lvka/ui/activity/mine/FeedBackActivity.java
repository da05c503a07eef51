/*
 * Lets the signed-in user type feedback and send it from the title bar's right text button.
 * onClick checks the text, and setData posts it together with Constants.userId. A success reply
 * shows the server message and closes the screen.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

public class FeedBackActivity extends TopTemplate{

	private EditText edit;
	@Override
	protected void init(LinearLayout paramLinearLayout) {
		View view = getLayoutInflater().inflate(R.layout.feed_back_layout, null);
		paramLinearLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		edit = (EditText) findViewById(R.id.feed_back_edit);
		title.setText("意见反馈");
		rightTv.setText("提交");
		rightTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View paramView) {
		switch(paramView.getId()){
		case R.id.right_tv :
			String content = edit.getText().toString();
			// Only a fully empty string is refused, so whitespace-only text is still sent. The
			// break also skips super.onClick for refused input.
			if("".equals(content)){
				Toasts.makeText(this, "输入不能为空！");
				break;
			}
			setData(content);
			// falls through to the default handling
		default :
			super.onClick(paramView);
			break;
		}
	}
	private void setData(String content) {
		if(Utility.isNetworkAvailable(this)){
			progressDialog.show();
			HttpAPI.setFeedBack(Constants.userId, content, new HttpCallBack(){
				@Override
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					// A non-success code only cancels the dialog. The screen stays open with no
					// message, so the same text can be sent again.
					if("100".equals(bean.getCode())){
						Toasts.makeText(FeedBackActivity.this, bean.getMsg());
						finish();
					}
					super.onSuccess(t);
					progressDialog.cancel();
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					Logs.i("fail----"+strMsg);
					progressDialog.cancel();
					super.onFailure(errorNo, strMsg);
				}
				
			});
		}else{
			// Without network the dialog was never shown, so a toast is all that is needed here.
			Toasts.makeText(this, getResources().getString(R.string.net_failed));
		}
	}

}
