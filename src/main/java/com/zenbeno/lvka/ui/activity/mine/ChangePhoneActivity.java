/*
 * Lets the signed-in user move their account to a new phone number in two steps. First the user
 * requests a verification code for the new number, then submits the number, password and code. The
 * get-code request stores the returned SecurityCode and starts a countdown thread that posts a
 * tick to mHandler about once a second. The handler relabels the button and, when the count runs
 * out, stops the thread through the shared flag and makes the button clickable again. Submitting
 * checks the inputs and the stored code locally before calling the change-phone API, and on
 * success hands the new number back to the caller as the activity result.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SecurityCode;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

public class ChangePhoneActivity extends TopTemplate {

    /**
     * Extra key under which the new number is put in the result Intent when the change succeeds.
     */
    public static String PHONE = "phone";
    private Button but_sure_change;
    private EditText change_phone_number, change_phone_password,
            edittext_verification;
    private Button button_get_verification;
    /**
     * Set only by a successful verification request; change() refuses to submit while it is null
     * or while its code differs from the typed one.
     */
    private SecurityCode code;
    /**
     * Countdown value; each tick decrements before displaying, so the button shows 88 down to 1,
     * and the handler resets it to 89 once it reaches 0.
     */
    private int count = 89;
    /**
     * Keeps the countdown thread looping; it is set true before each new countdown and false when
     * the count ends or the activity is destroyed.
     */
    private boolean flag = true;

    @Override
    protected void init(LinearLayout wrap) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.change_phone_layout, null);
        wrap.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        title.setText("更换手机号");
        initView();
    }

    private void initView() {
        change_phone_password = (EditText) findViewById(R.id.change_phone_password);
        change_phone_number = (EditText) findViewById(R.id.change_phone_number);
        edittext_verification = (EditText) findViewById(R.id.edittext_verification);
        button_get_verification = (Button) findViewById(R.id.button_get_verification);
        but_sure_change = (Button) findViewById(R.id.but_sure_change);
        button_get_verification.setOnClickListener(this);
        but_sure_change.setOnClickListener(this);
    }

    /**
     * Created on the activity's thread, so the background countdown thread changes the button only
     * by sending messages with what == 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                count--;
                if (count > 0) {
                    button_get_verification
                            .setBackgroundResource(R.drawable.but_sign_shape_touch);
                    button_get_verification.setText("获取验证码(" + count + ")");
                } else {
                    // At zero: stop the thread's loop, reset the count for the next request and
                    // re-enable the button, which was made unclickable when the code was sent.
                    flag = false;
                    count = 89;
                    button_get_verification
                            .setBackgroundResource(R.drawable.but_sign_shape);
                    button_get_verification.setText("获取验证码");
                    button_get_verification.setClickable(true);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_verification:
                // Both the password and the number must be filled before a code is requested; the
                // number's format is checked afterwards in verificationClick.
                if ("".equals(change_phone_password.getText().toString())
                        || "".equals(change_phone_number.getText().toString())) {
                    Toasts.makeText(this, "请填好相关信息");
                } else {
                    verificationClick();
                }
                break;
            case R.id.but_sure_change:
                change();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void change() {
        final String phone = change_phone_number.getText().toString();
        String passw = change_phone_password.getText().toString();
        String verif = edittext_verification.getText().toString();
        // Checks run in order and stop at the first failure with a toast: the number must be
        // exactly 11 characters, the password non-empty and at least 6 long, and the code
        // non-empty and equal to the one last received from the server.
        if (phone.length() != 11) {
            Toasts.makeText(this, getResources().getString(R.string.no_phone));
        } else if ("".equals(passw)) {
            Toasts.makeText(this, getResources().getString(R.string.no_pwd));
        } else if (passw.length() < 6) {
            Toasts.makeText(this, getResources().getString(R.string.pwd_length));
        } else if ("".equals(verif)) {
            Toasts.makeText(this, getResources().getString(R.string.no_ver));
        } else if (code == null || !verif.equals(code.getSecurityCode())) {
            Toasts.makeText(this, getResources().getString(R.string.ver_fail));
        } else {
            // The dialog is shown before the network check, so every branch below, including both
            // callbacks and the offline case, cancels it.
            progressDialog.show();
            if (Utility.isNetworkAvailable(this)) {
                HttpAPI.changePhone(Constants.userId, phone, passw,
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                ResultBean b = JSON.parseObject(t,
                                        ResultBean.class);
                                Logs.i(t);
                                // A code of "100" marks success and returns the new number with
                                // RESULT_OK; any other code shows the server's message and leaves
                                // the screen open.
                                if ("100".equals(b.getCode())) {
                                    Intent intent = new Intent(ChangePhoneActivity.this,
                                            PersonMessageActivity.class);
                                    intent.putExtra(PHONE,phone);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                } else {
                                    Toasts.makeText(ChangePhoneActivity.this, b.getMsg());
                                }
                                progressDialog.cancel();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                Logs.i("fail-------------------------");
                                progressDialog.cancel();
                            }
                        });
            } else {
                Toasts.makeText(this,
                        getResources().getString(R.string.net_failed));
                progressDialog.cancel();
            }
        }
    }

    private void verificationClick() {
        Logs.i("click!!!");
        final String phone = change_phone_number.getText().toString();
        // Unlike the plain length test in change(), the number here must pass Utility.isMobileNO
        // before any request is sent.
        if (!Utility.isMobileNO(phone)) {
            Toasts.makeText(this, getResources().getString(R.string.not_phone));
        } else {
            progressDialog.show();
            HttpAPI.getVerification(phone, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // A null body is skipped without a toast, but the dialog is still dismissed
                    // below.
                    if (t != null) {
                        ResultBean b = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(b.getCode())) {
                            // flag must be true before the thread starts, otherwise its while loop
                            // would exit at once and no tick would ever be sent.
                            flag = true;
                            setCountdown();
                            button_get_verification.setClickable(false);
                            // The response's data field holds the SecurityCode that change() later
                            // compares against the typed code.
                            code = JSON.parseObject(b.getData(),
                                    SecurityCode.class);
                            Toasts.makeText(ChangePhoneActivity.this, getResources()
                                    .getString(R.string.get_ver_suc));
                        } else {
                            Toasts.makeText(ChangePhoneActivity.this, b.getMsg());
                        }
                        Logs.e(b.toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Toasts.makeText(ChangePhoneActivity.this, getResources()
                            .getString(R.string.net_failed));
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Each pass sleeps about a second and sends a tick only if flag is still set, so clearing flag
     * stops further ticks within one sleep; an interrupt is printed and the loop goes on.
     */
    private void setCountdown() {
        new Thread() {
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (flag) {
                        mHandler.sendEmptyMessage(1);
                    }
                }

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Clearing flag ends the countdown thread's loop, and removing queued ticks keeps the
        // handler from touching the button after destruction.
        flag = false;
        mHandler.removeMessages(1);
        super.onDestroy();
    }
}
