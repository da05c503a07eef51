/*
 * Shows the list of gifts recorded for one sign entry and lets the logged-in user give beans to
 * the entry's author. init reads the author and entry ids from the launching Intent, and initView
 * wires the views and loads page 1 through getData. Each successful page fills the author header,
 * feeds the shared list and adapter, and then calls getAllBeans to refresh the viewer's own
 * balance into number. The give button opens setDialogChoice, which passes the entered amount to
 * LargessBeans; a successful gift records the amount in resultnumber and reloads page 1. Leaving
 * by the back image or the back key returns resultnumber and signid to the caller.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiRewardsVO;
import com.zenbeno.lvka.entity.poi.PoiSignRewards;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.ExceptionAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Also acts as the click listener for the header image and the give button, whose handling lives
 * in onClick.
 */
public class ExceptionalActivity extends TopTemplate implements CallBack {

    /**
     * reward_userid is the logged-in user who gives beans, and userid is the author whose entry
     * and gift list are shown. Both are set in init, and only when the launching Intent is
     * non-null.
     */
    private String userid, reward_userid;

    private JourneyBean bean;
    /**
     * Rows backing the adapter. getData appends later pages to this list but replaces the
     * reference on page 1, so the adapter must be rebuilt whenever the reference changes.
     */
    private List<PoiSignRewards> list = null;

    private PullToRefreshListView pullToRefreshLv;
    private ImageView authorImg;
    private String headUrl;
    private TextView authorName, beanNumber;
    private EditText editLargess;
    private Button butGive;
    private String signid;
    private ExceptionAdapter mAdapter;
    /**
     * One-based page of the last request. The pull listener increments it before loading, and it
     * is decremented when that page comes back empty or no network is present, so a retry asks for
     * the same page again.
     */
    private int thisPage = 1;
    /**
     * Amount of the last successful gift, or 0 if none; it is sent back as the activity result.
     */
    private int resultnumber = 0;
    /**
     * Viewer's bean balance as text. It stays "0" until getAllBeans gets a success code, and
     * setDialogChoice parses it for display.
     */
    private String number = "0";
    /**
     * Last parsed response; headUrl is derived from its head image path.
     */
    private PoiRewardsVO rewardsvo;

    @Override
    protected void init(LinearLayout llContainer) {
        // The content layout fills the template container, and the views looked up in initView
        // live inside it, so this must run before initView.
        llContainer.addView(getLayoutInflater().inflate(
                R.layout.give_bean_layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        title.setText("咖豆");
        Intent intent = getIntent();
        if (intent != null) {
            // The giver is always the logged-in user, never an Intent extra.
            reward_userid = com.zenbeno.lvka.util.Constants.userId;
            userid = intent.getStringExtra("userid");
            signid = intent.getStringExtra("signid");

        }

        initView();
        // Only pull-from-end is enabled, so a refresh loads the next page rather than reloading
        // the first.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshLv.setOnRefreshListener(onRefreshListener);


    }

    private void initView() {
        list = new ArrayList<>();
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.give_bean_list);

        butGive = (Button) findViewById(R.id.button_give);
        authorImg = (ImageView) findViewById(R.id.wallet_person_img);
        authorName = (TextView) findViewById(R.id.wallet_name_text);
        authorName.getPaint().setFakeBoldText(true);
        beanNumber = (TextView) findViewById(R.id.wallet_beans_text);

        authorImg.setOnClickListener(this);
        butGive.setOnClickListener(this);

        pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is offset by one before indexing list, so row position 1 reads
                // list.get(0). Tapping another user opens their profile, and tapping oneself opens
                // the own-profile screen.
                String uid = list.get(i - 1).getReward_userid();
                if (!uid.equals(Constants.userId)) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("userid", uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                }

            }


        });

        // An adapter over the empty list is attached first, so the list view has a source until
        // the first response arrives.
        mAdapter = new ExceptionAdapter(this, list);
        pullToRefreshLv.setAdapter(mAdapter);
        Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + userid+"signid--->"+signid);
        // The first load asks for page 1 with a page size of 10.
        getData(thisPage, 10, userid, signid);
    }

    /**
     * Loads one page of gifts for selectUserId and signid. The progress dialog and the refresh
     * indicator are closed on the success, failure and offline paths alike, so a pull never stays
     * spinning.
     */
    private void getData(int currentPage, int showcount, String selectUserId, String signid) {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.listPagePoiSignRewards(currentPage, showcount, selectUserId, signid, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        // Only code "100" counts as success; any other code shows the server
                        // message and leaves list and page unchanged.
                        if ("100".equals(resultBean.getCode())) {
                            rewardsvo = JSON.parseObject(resultBean.getData(), PoiRewardsVO.class);
                            // The head image is loaded through handler, not here. headUrl must be
                            // assigned before the message is sent because handleMessage reads the
                            // field.
                            headUrl = "http://203.0.113.10:8899" + rewardsvo.getUserHeadimgPath();
                            handler.sendEmptyMessage(0);
                            authorName.setText(rewardsvo.getUserNickname());
                            beanNumber.setText(Utility.getKDSum(rewardsvo.getTotalCoffeBeans()));
                            List<PoiSignRewards> listReward = rewardsvo.getListRewarder();
                            // An empty page undoes the increment made by the pull listener. For
                            // example, pulling to page 3 with no rows sets thisPage back to 2, so
                            // the next pull asks for 3 again; page 1 is never decremented.
                            if (listReward.size() == 0) {
                                if (thisPage != 1) {
                                    thisPage--;
                                }
                            } else {
                                list.addAll(listReward);
                                // On page 1 the list field is swapped for the response list and
                                // the adapter is cleared, so the rebuild below shows only the
                                // fresh first page, as after a gift reload.
                                if (thisPage == 1) {
                                    list = listReward;
                                    mAdapter = null;
                                }
                                Logs.i(resultBean.getData());
                                // Later pages keep the same list object the adapter holds, so a
                                // change notification is enough.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter = new ExceptionAdapter(context, list);
                                    pullToRefreshLv.setAdapter(mAdapter);
                                }
                            }

                            // The balance refresh runs after every successful page, so the give
                            // dialog shows a current figure.
                            getAllBeans();
                        } else {
                            Toasts.makeText(context, resultBean.getMsg());
                        }


                    }
                    progressDialog.cancel();
                    super.onSuccess(t);
                    pullToRefreshLv.onRefreshComplete();

                }

                @Override
                public void onFailure(int i, String s) {
                    super.onFailure(i, s);
                    progressDialog.cancel();
                    pullToRefreshLv.onRefreshComplete();
                }
            });
        } else {
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            if (thisPage != 1) {
                thisPage--;
            }
            Toasts.makeText(context, getResources().getString(R.string.no_net));

        }
    }

    /**
     * Message 0 loads the author's head image into authorImg with Glide, using the form returned
     * by Utility.getHeadThImage; other messages are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 0) {
                Glide.with(context).load(Utility.getHeadThImage(headUrl)).centerCrop(). into(authorImg);
            }
            return false;
        }
    });

    /**
     * Sends a gift of coffebeans from reward_userid to userid for entry articled. On success it
     * remembers the amount, closes the keyboard of the dialog input, logs an analytics event and
     * reloads page 1 so that the new gift and totals appear; otherwise it shows the server or
     * failure message.
     */
    private void LargessBeans(String reward_userid, String userid, String articled, int coffebeans) {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.savePoiSignRewards(
                    reward_userid,
                    userid,
                    articled,
                    coffebeans,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            ResultBean resultBean = JSON.parseObject(t,
                                    ResultBean.class);

                            if ("100".equals(resultBean.getCode())) {
                                resultnumber = coffebeans;
                                CommonUtil.closeKeyBoard(ExceptionalActivity.this, ed_take_photo);
                                MobclickAgent.onEvent(context,"dashang1");
                                // thisPage is reset together with the reload, so later pulls
                                // continue from page 2.
                                thisPage = 1;
                                getData(1, 10, userid, signid);
                            } else {
                                Toasts.makeText(context, resultBean.getMsg());
                            }
                            super.onSuccess(t);
                            progressDialog.cancel();
                        }

                        @Override
                        public void onFailure(int arg0, String arg1) {
                            super.onFailure(arg0, arg1);
                            Toasts.makeText(context, arg1);
                            progressDialog.cancel();
                        }
                    });

        } else {
            progressDialog.cancel();
            Toasts.makeText(context, getResources().getString(R.string.no_net));

        }
    }

    /**
     * The header image opens the author's profile, or the own-profile screen when the author is
     * the viewer. The give button refuses self-gifts before opening the dialog. The back image
     * finishes with RESULT_OK, carrying resultnumber and signid.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wallet_person_img:
                if (!userid.equals(Constants.userId)) {
                    intent.setClass(this, PersonalInfoActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                } else {
                    intent.setClass(this, MyActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.button_give:
                Logs.i("大赏");

                if (reward_userid.equals(userid)) {
                    Toasts.makeText(context, "不能给自己打赏哦~~~~~");
                } else {
                    setDialogChoice();
                }
                break;
            case R.id.back_img:
                Intent intent1 = new Intent();
                intent1.putExtra("resultnumber", resultnumber);
                intent1.putExtra("signid", signid);
                this.setResult(RESULT_OK, intent1);
                finish();
                break;
        }
        super.onClick(v);
    }

    /**
     * Acts only on the first back press and returns the same result as the back image. Repeats of
     * a held back key are consumed with no action, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent1 = new Intent();
            intent1.putExtra("resultnumber", resultnumber);
            intent1.putExtra("signid", signid);
            this.setResult(RESULT_OK, intent1);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private Dialog dialog;
    EditText ed_take_photo;


    /**
     * Builds the gift dialog and shows the viewer's balance parsed from number. The dialog is 80
     * percent of the device width, so a screen 1080 pixels wide gives 864. The close control only
     * dismisses, and the top-up control opens GetBeansAcitvity and then dismisses.
     */
    public void setDialogChoice() {
        int sum = Integer.parseInt(number);
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(v, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_BACK));
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.8 * ImageLoader.getDeviceSize(this).x);
        dialog.onWindowAttributesChanged(lp);
        // ed_take_photo is kept in a field because LargessBeans closes the keyboard on it after a
        // success.
        ed_take_photo = (EditText) v.findViewById(R.id.btn_take_photo);
        TextView tvNumber = (TextView)v.findViewById(R.id.tvNumber);
        tvNumber.getPaint().setFakeBoldText(true);
        tvNumber.setText("现有"+Utility.getKDSum(sum));
        v.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        v.findViewById(R.id.ll_pick_into).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GetBeansAcitvity.class);
                startActivity(intent);
                dialog.dismiss();

            }
        });

        v.findViewById(R.id.button_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text, non-digit text such as 12a, or a value beyond int range shows the
                // same prompt and sends nothing. The dialog is dismissed in every case.
                if (!"".equals(ed_take_photo.getText().toString())) {
                    try {
                        int number = Integer.parseInt(ed_take_photo.getText().toString());
                        CommonUtil.closeKeyBoard(ExceptionalActivity.this, ed_take_photo);
                        LargessBeans(reward_userid, userid, signid, number);
                    } catch (NumberFormatException e) {
                        Toasts.makeText(context,"请输入金额");
                    }
                } else {
                    Toasts.makeText(context,"请输入金额");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each pull advances thisPage before requesting, and getData rolls it back if nothing arrives.
     */
    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage++;
            Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + userid+"signid--->"+signid);
            getData(thisPage, 10, userid, signid);
        }
    };

    /**
     * Requests the logged-in user's bean balance and stores the response data as text in number
     * when the code is "100". The request is asynchronous, so the returned string is the value
     * held before this call's response arrives.
     */
    private String getAllBeans() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        number = "" + bean.getData();
                    }
                    progressDialog.cancel();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed));
        }

        return number;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * CallBack entry for clicks on row views; the head image case takes no action.
     */
    @Override
    public void click(View view, ItemMessage message) {
        switch (view.getId()){
            case R.id.give_bean_person_img:
                break;
        }
    }
}
