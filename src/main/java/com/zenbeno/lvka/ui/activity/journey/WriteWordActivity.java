/*
 * Screen for writing or editing one text entry of a travel article: it fills the text, time and
 * location fields from an optional ArticleItems extra, or leaves them for a new entry, and keeps a
 * live count of the characters left out of 400. Time is chosen in a picker that is shown inside
 * the linear container, and location comes back from SearchLocationActivity through
 * onActivityResult. The confirm button sends the fields with the id and articleID through HttpAPI.
 * The delete button, shown only when an existing item was passed in, removes that item on the
 * server. Either call closes the screen when the server answers with code "100".
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.DateView;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

public class WriteWordActivity extends TopTemplate implements View.OnFocusChangeListener {

	private EditText editWord;
	private TextView textTime;
	private TextView textLocation;
	private TextView last_text_num;
	private LinearLayout linear;
	private RelativeLayout rootLayout;

	private View viewDatePicker;
	private DateView dv;

	private ImageView img_delete = null;
	/**
	 * Request code that lets onActivityResult tell the location search result apart from other
	 * results.
	 */
	private static int LOCATION_CODE = 20;

	private ArticleItems articleItems;

	private String articleID = "";
	/**
	 * Stays empty for a new entry and holds the existing item's id when editing; it is sent with
	 * every save.
	 */
	private String id = "";

	private String cityStr = "";

	public static String CONTENT = "content";
	public static String DATE = "date";
	public static String LOCATION = "location";

	@Override
	protected void init(LinearLayout paramLinearLayout) {
		paramLinearLayout.addView(getLayoutInflater().inflate(R.layout.write_word_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Both extras may be absent; articleItems being null is what marks the screen as creating
		// a new entry rather than editing one.
		articleID = getIntent().getStringExtra("articleID");
		cityStr = getIntent().getStringExtra("city");
		articleItems = (ArticleItems) getIntent().getSerializableExtra("articleItems");

		/** 旅行手记确定按钮 */
		rightTv.setText("确定");
		/** 旅行手记标题 */
		title.setText("添加文字");
		editWord = (EditText) findViewById(R.id.write_word_edit);
		editWord.setMovementMethod(ScrollingMovementMethod.getInstance());// 自动滚屏
		textTime = (TextView) findViewById(R.id.write_word_text_time);
		textLocation = (TextView) findViewById(R.id.write_word_text_location);
		last_text_num = (TextView) findViewById(R.id.last_text_num);
		linear = (LinearLayout) findViewById(R.id.write_word_linear);
		img_delete = (ImageView) findViewById(R.id.write_word_delete);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		// Default time shown; when editing, it is overwritten below with the stored date time.
		textTime.setText(Utility.getTime());

		textLocation.setOnClickListener(this);
		textTime.setOnClickListener(this);
		editWord.setOnFocusChangeListener(this);
		editWord.setOnClickListener(this);
		img_delete.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		rootLayout.setOnClickListener(this);

		if (articleItems != null) {
			editWord.setText(articleItems.getContentText());
			textTime.setText(articleItems.getDateTime());
			textLocation.setText(articleItems.getAddress());
			id = articleItems.getId();
			// Delete is offered only when editing, which is why deleteArticle can rely on
			// articleItems being non-null.
			img_delete.setVisibility(View.VISIBLE);
		} else {
			img_delete.setVisibility(View.GONE);
		}

		// Counts characters already present, so an edited entry of 37 characters starts at
		// "还能输入363字"; the watcher below refreshes the count on each change.
		int l = editWord.getText().toString().length(); // 已经输入的字数
		last_text_num.setText("还能输入" + (400 - l) + "字");
		editWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.length();
				last_text_num.setText("还能输入" + (400 - length) + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View paramView) {
		// Runs before every click, so any open date picker is detached first; tapping the time
		// again therefore gets a freshly built picker from setTime.
		removeDatePicker();

		switch (paramView.getId()) {
			case R.id.right_tv :
				publishTXT();
				break;
			case R.id.root_layout :
				// Tapping the background hides the picker container without otherwise changing the
				// chosen time.
				linear.setVisibility(View.GONE);
				break;
			case R.id.write_word_text_time : // 设置时间
				setTime();
				break;
			case R.id.write_word_text_location :// 设置位置
				setLocation();
				break;
			case R.id.write_word_delete :// 删除文章
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认删除吗?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						deleteArticle();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

				break;

		}

		super.onClick(paramView);
	}

	/**
	 * Detaches the picker view and forgets it, so the next setTime call builds and adds a new one.
	 */
	private void removeDatePicker() {
		if (viewDatePicker != null) {
			linear.removeView(viewDatePicker);
			viewDatePicker = null;
		}
	}

	private void setLocation() {
		Intent intent = new Intent(WriteWordActivity.this, SearchLocationActivity.class);
		intent.putExtra("city", cityStr);
		startActivityForResult(intent, LOCATION_CODE);
	}

	private void setTime() {
		// Hides the keyboard so the picker shown in the container is not covered; the DateView is
		// given textTime as its target view.
		linear.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textTime.getWindowToken(), 0);
		dv = new DateView(this, R.layout.wheel_detil_picker, textTime);
		if (viewDatePicker == null) {
			viewDatePicker = dv.getDataPick();
			linear.addView(viewDatePicker);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.write_word_edit && hasFocus) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful location search is used; the BUILDING extra becomes the shown
		// location, while PLACE is only logged.
		if (requestCode == LOCATION_CODE && resultCode == RESULT_OK) {

			Logs.i(data.getStringExtra(SearchLocationActivity.BUILDING) + "----" + data.getStringExtra(SearchLocationActivity.PLACE));
			textLocation.setText(data.getStringExtra(SearchLocationActivity.BUILDING));
		}
	}

	/**
	 * 发布文本
	 */
	private void publishTXT() {
		if (Utility.isNetworkAvailable(WriteWordActivity.this)) {// 有网络
			final String contentText = editWord.getText().toString();
			final String timeText = textTime.getText().toString();
			final String locationText = textLocation.getText().toString();
			// Refuses to send empty text, or a time or location that still reads exactly as the
			// literal placeholder texts "时间" or "地点".
			if ("".equals(contentText)) {
				Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.no_content));
			} else if ("时间".equals(timeText)) {
				Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.edit_time));
			} else if ("地点".equals(locationText)) {
				Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.edit_location));
			} else {
				progressDialog.show();

				String time = "";

				// Times whose text is not exactly 19 characters get ":00" appended, so a
				// 16-character value becomes 19; a 19-character value is sent unchanged.
				if (timeText.length() != 19) {
					time = timeText + ":00";
				} else {
					time = timeText;
				}

				HttpAPI.saveArticleItemText(id, articleID, contentText, time, locationText, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						progressDialog.cancel();
						Logs.e("saveArticleItemText===" + t);

						// A null body cancels the dialog but shows no message; a non-"100" code
						// shows the server's own message and keeps the screen open.
						if (t != null) {
							ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
							if ("100".equals(resultBean.getCode())) {
								Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.save_suc));
								WriteWordActivity.this.finish();
							} else {
								Toasts.makeText(WriteWordActivity.this, resultBean.getMsg());
							}
							Logs.e(resultBean.toString());
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						progressDialog.cancel();
						Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.net_failed));
					}

				});

			}
		} else {// 没有网络
			Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.no_net));
			progressDialog.cancel();
		}
	}

	/**
	 * 删除文章
	 */
	private void deleteArticle() {
		if (Utility.isNetworkAvailable(WriteWordActivity.this)) {// 有网络
			progressDialog.show();
			// The item is deleted by its id with the fixed arguments "1", "" and "".
			HttpAPI.deleteArticle(articleItems.getId(), "1", "", "", new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					progressDialog.cancel();
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						if ("100".equals(resultBean.getCode())) {
							Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.del_suc));
							WriteWordActivity.this.finish();
						} else {
							Toasts.makeText(WriteWordActivity.this, resultBean.getMsg());
						}
						Logs.e(resultBean.toString());
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.net_failed));
				}

			});
		} else {// 没有网络
			Toasts.makeText(WriteWordActivity.this, getResources().getString(R.string.no_net));
			progressDialog.cancel();
		}
	}

	/**
	 * 设置返回键
	 */
	@Override
	public void onBackPressed() {

		// Back first closes an open picker container and only leaves the screen when none is
		// shown.
		if (linear.getVisibility() == View.VISIBLE) {
			linear.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 点击屏幕其它地方隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch-down, asks Utility.isShouldHideInput whether the touch falls outside the
		// focused view and hides the keyboard if so, then lets the touch go on as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Utility.isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

}
