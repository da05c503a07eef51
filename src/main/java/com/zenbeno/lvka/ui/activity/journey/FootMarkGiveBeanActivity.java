/*
 * Shows the coffee-bean rewards given on one author's article and lets the signed-in user give
 * beans. The top of the screen shows the author's avatar, nickname and bean total, with a paged
 * list of rewarders below. getData loads pages of 20, and pulling up from the end advances
 * thisPage; empty pages and failures step it back again. Each successful load then calls
 * getAllBeans to refresh the user's own balance into number. The give button opens
 * setDialogLargess, which shows that balance and sends the entered amount through LargessBeans,
 * whose success reloads from page 1.
 */
package com.zenbeno.lvka.ui.activity.journey;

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
import com.zenbeno.lvka.entity.ArticleRewards;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.RewardsVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.GiveBeanAdapter;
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

public class FootMarkGiveBeanActivity extends TopTemplate implements CallBack {
    private PullToRefreshListView pullToRefreshLv;
    /**
     * Rewarders shown by the adapter. getData appends later pages to it and replaces it with the
     * fetched rows when the first page loads.
     */
    private List<ArticleRewards> list = null;
    /**
     * One-based index of the last requested page. It is raised before a request and lowered again
     * when the request yields nothing or fails, but never below 1.
     */
    private int thisPage = 1;
    private Button butGive;
    private GiveBeanAdapter mAdapter;
    /**
     * The giver, taken from the signed-in user id rather than the intent; compared with user_id to
     * block rewarding oneself.
     */
    private String reward_userid;
    /**
     * The author whose article is rewarded, from the "userid" extra; also the id used to query the
     * reward list.
     */
    private String user_id;
    private String articleid;
    private ImageView authorImg;
    private TextView authorName;
    private TextView beanNumber;
    /**
     * The signed-in user's bean balance as text, filled by getAllBeans. It starts at "0" so the
     * dialog can parse it before the first balance arrives.
     */
    private String number = "0";
    private RewardsVO rewardsvo;
    private Dialog dialog;
    private EditText editLargess;
    private JourneyBean bean;
    /**
     * Avatar URL built from the server path. It is set before handler message 0 is posted, so the
     * handler loads the current one.
     */
    private String headUrl;


    @Override
    protected void init(LinearLayout view) {
        view.addView(getLayoutInflater().inflate(R.layout.give_bean_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setText("咖豆");
        rightTv.setOnClickListener(this);

        Intent intent = getIntent();

        if (intent != null) {
            reward_userid = Constants.userId;
            user_id = intent.getStringExtra("userid");
            articleid = intent.getStringExtra("articleID");
        }

        initView();

        /**
         * 上拉刷新数据
         */
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The list only pulls from the end, so there is no pull-down reload and each pull requests
        // the next page.
        pullToRefreshLv.setOnRefreshListener(onRefreshListener);
    }

    private void initView() {
        list = new ArrayList<>();
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.give_bean_list);
        butGive = (Button) findViewById(R.id.button_give);
        authorImg = (ImageView) findViewById(R.id.wallet_person_img);
        authorName = (TextView) findViewById(R.id.wallet_name_text);
        beanNumber = (TextView) findViewById(R.id.wallet_beans_text);
        authorImg.setOnClickListener(this);
        butGive.setOnClickListener(this);

        pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is offset by one, so position 1 maps to the first rewarder in list.
                String uid = list.get(position - 1).getRewardUserid();
                // Tapping one's own entry opens MyActivity; anyone else's entry opens their
                // profile with their id.
                if (!uid.equals(Constants.userId)) {
                    Intent intent = new Intent(FootMarkGiveBeanActivity.this, PersonalInfoActivity.class);
                    intent.putExtra("userid", uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FootMarkGiveBeanActivity.this, MyActivity.class);
                    intent.putExtra("userid", uid);
                    startActivity(intent);
                }
            }
        });

        mAdapter = new GiveBeanAdapter(this, list);
        pullToRefreshLv.setAdapter(mAdapter);

        Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + user_id + "articleid--->" + articleid);
        // First load: page 1 with 20 rows for this author and article.
        getData(thisPage, 20, user_id, articleid);
    }

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the request, and getData's failure paths undo this step.
            thisPage = thisPage + 1;
            Logs.i("当前页数：" + thisPage + "---每页数目---->20+userid---->" + user_id + "articleid--->" + articleid);
            getData(thisPage, 20, user_id, articleid);
        }
    };

    private void getData(int currentPage, int showcount, String userid, String articleid) {
        progressDialog.show();
        // Without a network connection nothing is sent, and the page counter is rolled back at
        // once, so the next pull asks for the same page again.
        if (Utility.isNetworkAvailable(FootMarkGiveBeanActivity.this)) {
            HttpAPI.getLargessBeans(currentPage, showcount, userid, articleid, new HttpCallBack() {

                @Override
                public void onSuccess(String object) {
                    if (object != null) {
                        ResultBean bean = JSON.parseObject(object, ResultBean.class);
                        if ("100".equals(bean.getCode())) {
                            Logs.e(bean.getData());
                            rewardsvo = JSON.parseObject(bean.getData(), RewardsVO.class);
                            // Host prefix plus the server-relative avatar path. The image itself
                            // is loaded when the handler receives message 0.
                            headUrl = "http://203.0.113.10:8899" + rewardsvo.getUserHeadimgPath();
                            handler.sendEmptyMessage(0);

                            authorName.setText(rewardsvo.getUserNickname());
                            // The total bean count is converted to int and formatted by
                            // Utility.getKDSum for display.
                            beanNumber.setText(Utility.getKDSum(rewardsvo.getTotalCoffeBeans().intValue()));

                            List<ArticleRewards> listReward = rewardsvo.getListRewarder();
                            // An empty page marks the end of the list. The counter goes back so
                            // the next pull retries that page; for example, an empty page 3 sets
                            // thisPage to 2, while page 1 stays 1.
                            if (listReward.size() == 0) { //滑动到底部没有收获,页面加载完成
                                if (thisPage != 1) {
                                    thisPage--;
                                }
                            } else {
                                list.addAll(listReward);
                                // On page 1 the list is replaced by the fetched rows and the
                                // adapter is dropped, so a fresh adapter is set below. Later pages
                                // keep the appended list and only notify the existing adapter.
                                if (thisPage == 1) {
                                    list = listReward;
                                    mAdapter = null;
                                }
                                Logs.i(bean.getData());
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter = new GiveBeanAdapter(FootMarkGiveBeanActivity.this, list);
                                    pullToRefreshLv.setAdapter(mAdapter);
                                }
                            }
                            // After each successful page the user's own balance is reloaded,
                            // keeping number current for the give dialog.
                            getAllBeans();
                        } else {
                            Toasts.makeText(FootMarkGiveBeanActivity.this, bean.getMsg());// 服务器出错提示
                        }

                    }
                    // Runs after both the null and the non-"100" cases, so the spinner and the
                    // pull indicator stop either way.
                    progressDialog.cancel();
                    super.onSuccess(object);
                    pullToRefreshLv.onRefreshComplete();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    // Same rollback as for an empty page, so the failed page is requested again on
                    // the next pull.
                    if (thisPage != 1) {
                        thisPage--;
                    }
                    pullToRefreshLv.onRefreshComplete();
                }
            });
        } else {
            progressDialog.cancel();
            if (thisPage != 1) {
                thisPage--;
            }
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(FootMarkGiveBeanActivity.this,
                    getResources().getString(R.string.no_net));
        }
    }

    /**
     * Sends a gift of coffebeans from reward_userid to userid for article articled. On code "100"
     * it records an analytics event and reloads from page 1, so the totals and the rewarder list
     * include the new gift.
     */
    private void LargessBeans(String reward_userid, String userid,
                              String articled, int coffebeans) {
        progressDialog.show();
        if (Utility.isNetworkAvailable(FootMarkGiveBeanActivity.this)) {
            HttpAPI.saveArticleRewardsForFootmark(reward_userid, userid,
                    articled, coffebeans, new HttpCallBack() {

                        @Override
                        public void onSuccess(String object) {
                            ResultBean bean = JSON.parseObject(object, ResultBean.class);
                            if ("100".equals(bean.getCode())) {
                                MobclickAgent.onEvent(FootMarkGiveBeanActivity.this, "dashang1");
                                Logs.i("打赏成功！！！");
                                Logs.i(bean.getData() + "---->");
                                // Resetting to page 1 makes getData replace the list and rebuild
                                // the adapter instead of appending.
                                thisPage = 1;
                                getData(thisPage, 20, user_id, articleid);
                            } else {
                                Toasts.makeText(FootMarkGiveBeanActivity.this, bean.getMsg());// 服务器出错提示
                            }

                            super.onSuccess(object);
                            progressDialog.cancel();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Logs.i("打赏失败");
                            super.onFailure(errorNo, strMsg);
                            progressDialog.cancel();
                        }
                    });
        } else {
            progressDialog.cancel();
            Toasts.makeText(FootMarkGiveBeanActivity.this,
                    getResources().getString(R.string.no_net));
        }
    }

    /**
     * Message 0 is posted from getData after headUrl is set. The avatar is then loaded
     * center-cropped through Glide from Utility.getHeadThImage's form of that URL. Returning false
     * also lets the Handler's own handling run.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                Glide.with(FootMarkGiveBeanActivity.this)
                        .load(Utility.getHeadThImage(headUrl))
                        .centerCrop()
                        .into(authorImg);
            }

            return false;
        }
    });


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.wallet_person_img:
                Logs.i("跳转作者主页");
                intent = new Intent();
                // The author's avatar opens MyActivity when the author is the signed-in user, and
                // otherwise opens PersonalInfoActivity with the author's id.
                if (!user_id.equals(Constants.userId)) {
                    intent.setClass(this, PersonalInfoActivity.class);
                    intent.putExtra("userid", user_id);
                    startActivity(intent);
                } else {
                    intent.setClass(this, MyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.button_give:
                Logs.i("大赏");
                // reward_userid is the signed-in user, so this check blocks rewarding one's own
                // article.
                if (reward_userid.equals(user_id)) {
                    Toasts.makeText(FootMarkGiveBeanActivity.this,
                            "不能给自己打赏哦~~~~~");
                } else {
                    setDialogLargess();
                }
                break;
            case R.id.dialog_but_get:
                intent = new Intent();
                intent.setClass(this, GetBeansAcitvity.class);
                startActivity(intent);
                break;
        }

        super.onClick(view);
    }

    private void setDialogLargess() {

        // number is the balance text from getAllBeans, still "0" if that request has not yet
        // succeeded.
        int sum = Integer.parseInt(number);
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View alertView = LayoutInflater
                .from(this).inflate(R.layout.alert_dialog, null);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(alertView, p);
        dialog.setCanceledOnTouchOutside(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_BACK));

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 80% of the device width; for example, a 1080 px wide screen gives 864.
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
        dialog.onWindowAttributesChanged(wl);
        final EditText ed_take_photo = (EditText) alertView.findViewById(R.id.btn_take_photo);

        TextView tvNumber = (TextView) alertView.findViewById(R.id.tvNumber);
        tvNumber.getPaint().setFakeBoldText(true);
        tvNumber.setText("现有" + Utility.getKDSum(sum));
        alertView.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        alertView.findViewById(R.id.ll_pick_into).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GetBeansAcitvity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        alertView.findViewById(R.id.button_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field sends nothing. Otherwise the text is parsed as an integer, and
                // only a positive amount is sent. The dialog closes in each case.
                if (!"".equals(ed_take_photo.getText().toString())) {
                    int number = Integer.parseInt(ed_take_photo.getText().toString());
                    if (number > 0) {
                        LargessBeans(reward_userid, user_id, articleid, number);
                    } else {
                        Logs.i("请输入大于0");
                    }
                } else {
                    Logs.i("请输入数量");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void click(View v, ItemMessage im) {
        if (v.getId() == R.id.give_bean_person_img) {
        }
    }

    /**
     * Fetches the signed-in user's bean balance into number when the code is "100". Other codes
     * and failures leave the previous value.
     */
    private void getAllBeans() {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {

                @Override
                public void onSuccess(String object) {
                    ResultBean bean = JSON.parseObject(object, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        number = bean.getData() + "";
                    }
                    progressDialog.cancel();
                    super.onSuccess(object);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(FootMarkGiveBeanActivity.this, getResources().getString(R.string.net_failed));
        }

    }

}
