/*
 * Shows a one-month sign-in calendar for the current user and lets them sign in for today or make
 * up a missed earlier day. getData loads the profile, the totals and the signed-in days once,
 * builds the CalendarAdapter over dateList and greys the button if today is done. Taps on the grid
 * then set qdOrbq, the selected day and the button state. The button sends either signIn or
 * reSignIn, and the shared callBack refreshes the totals and adds the new day to dateList.
 * dateList is shared with the adapter: slot 0 holds the selected day or is empty, and the later
 * entries are signed-in days as unpadded day numbers.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserRecordQdVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.CalendarAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class SignInActivity extends TopTemplate {

    /**
     * Shared with CalendarAdapter: index 0 is the selection marker, empty when nothing is
     * selected, and later entries are signed-in days such as "7", unpadded so they compare equal
     * to day_c + "".
     */
    private List<String> dateList;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;

    private ImageView headImg;
    private TextView nickName;
    private TextView qdNum;
    private TextView cdNum;
    private Button signBtn;

    private int qdType;

    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Passed to the adapter as month and year offsets; nothing in this class changes them, so the
     * calendar shows the current month, which the click handler relies on when it builds
     * reSignInDate from year_c and month_c.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    /**
     * 1 means the button signs in for today, 2 means it makes up the selected past day; it starts
     * at 1, so a button press before any grid tap signs in for today.
     */
    private int qdOrbq = 1;
    /**
     * Selected day number as text, or empty; handed to the adapter when it is built.
     */
    private String click = "";

    /**
     * bqDate is the day number callBack adds to dateList after success (today for a sign-in, the
     * clicked day for a make-up); reSignInDate is the full year-month-day string sent by
     * reSignInClick.
     */
    private String bqDate, reSignInDate;

    public SignInActivity() {
        Date date = new Date();
        // Pattern without zero padding, so the 7th parses to 7, and later string forms of day_c
        // match the keys stored in dateList.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

    }

    @Override
    protected void init(LinearLayout body_layout) {

        body_layout.addView(LayoutInflater.from(this).inflate(R.layout.calendar, null));

        setOurTitle("签到");
        initView();
        dateList = new ArrayList<>();
        // Reserve slot 0 for the selection marker before getData appends signed-in days after it.
        dateList.add(0, "");

        topText = (TextView) findViewById(R.id.tv_month);

        getData();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getDateByClickItem gives the day text of a grid cell; -1 marks cells that are
                // not a day of the shown month, and those are ignored.
                int clickDay = Integer.parseInt(calV.getDateByClickItem(position));
                if (clickDay != -1) {
                    // Only the day number is compared with today, which holds because the shown
                    // month is always the current one.
                    if (clickDay < day_c) {
                        bqDate = clickDay + "";
                        reSignInDate = year_c + "-" + month_c + "-" + calV.getDateByClickItem(position);
                        // A past day already signed in can't be made up, so the button is greyed
                        // and the selection cleared; otherwise the day is selected and the button
                        // switches to make-up mode.
                        if (dateList.contains(clickDay + "")) {
                            signBtn.setClickable(false);
                            click = clickDay + "";
                            dateList.set(0, "");
                            calV.notifyDataSetChanged();
                            signBtn.setBackgroundResource(R.drawable.grey_btn_selector);
                        } else {
                            click = clickDay + "";
                            dateList.set(0, click);
                            calV.notifyDataSetChanged();
                            qdOrbq = 2;
                            signBtn.setText("补签");
                            signBtn.setClickable(true);
                            signBtn.setBackgroundResource(R.drawable.but_setting_logout_selector);
                        }
                    } else if (clickDay == day_c) {
                        qdOrbq = 1;
                        signBtn.setText("立即签到");
                        if (dateList.contains(day_c + "")) {
                            signBtn.setClickable(false);
                            signBtn.setBackgroundResource(R.drawable.grey_btn_selector);
                        } else {
                            signBtn.setClickable(true);
                            signBtn.setBackgroundResource(R.drawable.but_setting_logout_selector);
                        }
                        click = clickDay + "";
                        dateList.set(0, click);
                        calV.notifyDataSetChanged();
                    } else {
                        signBtn.setClickable(false);
                        signBtn.setBackgroundResource(R.drawable.grey_btn_selector);
                        click = "";
                        dateList.set(0, click);
                        calV.notifyDataSetChanged();
                    }


                }
            }
        });
    }

    private void initView() {
        headImg = (ImageView) findViewById(R.id.head_img);
        nickName = (TextView) findViewById(R.id.name);
        qdNum = (TextView) findViewById(R.id.qd_sum);
        cdNum = (TextView) findViewById(R.id.cd_sum);
        gridView = (GridView) findViewById(R.id.gridview);
        signBtn = (Button) findViewById(R.id.btn_sign);
        signBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // A sign-in stores today in bqDate so callBack marks it; a make-up uses the bqDate
                // and reSignInDate set by the last grid tap.
                if (qdOrbq == 1) {
                    bqDate = day_c + "";
                    signInClick();
                } else {
                    reSignInClick();
                }
                break;
            default:
                break;
        }
        // Passed on so TopTemplate can handle clicks on its own views.
        super.onClick(v);
    }

    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void getData() {
        // The dialog is dismissed on every path: success, server error, failure and no network.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getSignInData(new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    Logs.i("签到" + t);
                    // "100" is the success code; any other code shows the server message and
                    // leaves calV null, so the grid stays empty.
                    if ("100".equals(result.getCode())) {
                        UserRecordQdVO urq = JSON.parseObject(result.getData(), UserRecordQdVO.class);
                        nickName.setText(urq.getNickname());
                        qdNum.setText(Html.fromHtml("<font color=\"black\">累计签到 </font><font color=\"#fbd44f\">" + urq.getSumQdNum() + "</font><font color=\"black\"> 天," + "</font><font color=\"black\">连续签到 </font><font color=\"#fbd44f\">"
                                + urq.getQdtype() + "</font><font color=\"black\"> 天" + "</font>"));
                        cdNum.setText(Html.fromHtml("<font color=\"black\">共获得 </font><font color=\"#fbd44f\">" + urq.getSumCdnum() + "</font><font color=\"black\"> 咖豆" + "</font>"));

                        Glide.with(SignInActivity.this).load(Utility.getHeadThImage("http://203.0.113.1:8899" + urq.getHeadimgPath())).centerCrop().crossFade().into(headImg);

                        // The streak count is kept and sent back with signIn.
                        qdType = urq.getQdtype();
                        for (String date : urq.getDatelist()) {
                            Logs.d(date.substring(9, 10));
                            // Characters 8–9 are the two-digit day of each returned date; parseInt
                            // drops a leading zero, so "07" is stored as "7".
                            dateList.add(Integer.parseInt(date.substring(8, 10)) + "");
                        }
                        // The adapter is built only here, after dateList is filled, so the grid
                        // has no cells to tap until the data loads.
                        calV = new CalendarAdapter(SignInActivity.this, dateList, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, click);
                        gridView.setAdapter(calV);
                        // Grey the button when today is already signed in; otherwise it is left
                        // clickable in sign-in mode.
                        if (dateList.contains(day_c + "")) {
                            signBtn.setClickable(false);
                            signBtn.setBackgroundResource(R.drawable.grey_btn_selector);
                        }

                        addTextToTopTextView(topText);
                        Logs.e(urq.toString());
                    } else {
                        Toasts.makeText(SignInActivity.this, result.getMsg());
                    }

                    progressDialog.dismiss();
                }


                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Toasts.makeText(SignInActivity.this, getResources().getString(R.string.net_failed));
                    Logs.i("fail-------------------------");
                    progressDialog.dismiss();
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed));
            progressDialog.dismiss();
        }
    }


    private void signInClick() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            // Sends the streak count and today's unpadded date; the reply goes to the shared
            // callBack.
            HttpAPI.signIn(qdType, year_c + "-" + month_c + "-" + day_c, callBack);
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed));
            progressDialog.dismiss();
        }
    }

    private void reSignInClick() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.reSignIn(reSignInDate, callBack);
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed));
            progressDialog.dismiss();
        }
    }

    /**
     * Handles replies to both signIn and reSignIn. On code "100" it refreshes the totals from the
     * returned record, greys the button so the same day is not sent twice, and appends bqDate to
     * dateList so the adapter marks that day as signed. The server message is shown for every
     * successful reply, whatever its code.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            ResultBean bean = JSON.parseObject(t, ResultBean.class);
            Logs.i("补签" + t);
            if ("100".equals(bean.getCode())) {

                UserRecordQdVO urq = JSON.parseObject(bean.getData(), UserRecordQdVO.class);
                qdNum.setText(Html.fromHtml("<font color=\"black\">累计签到 </font><font color=\"#fbd44f\">" + urq.getSumQdNum() + "</font><font color=\"black\"> 天," + "</font><font color=\"black\">连续签到 </font><font color=\"#fbd44f\">"
                        + urq.getQdtype() + "</font><font color=\"black\"> 天" + "</font>"));
                cdNum.setText(Html.fromHtml("<font color=\"black\">共获得 </font><font color=\"#fbd44f\">" + urq.getSumCdnum() + "</font><font color=\"black\"> 咖豆" + "</font>"));

                signBtn.setClickable(false);
                signBtn.setBackgroundResource(R.drawable.grey_btn_selector);
                dateList.add(bqDate);
                calV.notifyDataSetChanged();
            }
            Toasts.makeText(SignInActivity.this, bean.getMsg());
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            Toasts.makeText(SignInActivity.this, getResources().getString(R.string.net_failed));
            progressDialog.dismiss();
        }
    };

}
