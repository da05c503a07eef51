/*
 * Shows one tribe's page: a header with group statistics, a rolling notice line, level progress
 * and two coverage rings, and a card carousel of sign-in and footprint records that loads page by
 * page. Handler message 2 resets the page and starts two requests, toBlOrSqPage for the header and
 * listPageSignAndFootMarkForDtNew for the first page of cards. Message 1 loads the next page when
 * pageSelected reports that the last card is selected. Each reset increments loadGeneration, so
 * successful responses from requests started before it are ignored. Switching tribe comes back
 * through onActivityResult with new ids and resets again. Tapping a medal entry opens a
 * description dialog, and confirming it asks the server before opening ApplyChief.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupSummary;
import com.zenbeno.lvka.entity.PoiRecordJf;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.journey.PublishActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.RollingView;
import com.zenbeno.lvka.wigdet.TasksCompletedView;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardTribeFragment;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardTribeFragmentPagerAdapter;
import com.zenbeno.lvka.wigdet.myviewpagercard.ShadowTransformer;
import com.makeramen.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 部族1
 */
public class TribeActivity1 extends BaseActivity implements View.OnClickListener, ShadowTransformer.PageSelect {
    /**
     * Card carousel. setCaradapter gives it a new adapter and transformer on each reset.
     */
    private ViewPager mViewPager;

    private RoundedImageView im_hear;
    private TextView title_tv, tv_right, grade_text_grade, grade_precent_text, tv_tribeName, tv_number, tv_popularity, tv_number_territory, tv_adrress;
    private TasksCompletedView Tasks1, Tasks2;
    private TextView tv_Tasks1, tv_Tasks2, grad_marggin_text;
    private RollingView tv_rolling;
    private View grade_view;

    private ForScrollViewExpendableListView commentList;

    private CardTribeFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    /**
     * These start from the launching intent and are replaced by onActivityResult after a tribe
     * switch. A null groupname makes setTopDate use the server's name instead.
     */
    private String groupId, userid, addressid, groupname;
    /**
     * thisPage is the 1-based page number for getArticle. pageSelected increments it before a
     * request, and it is stepped back when a page comes back empty or fails. showCount holds the
     * size of the last page received.
     */
    private int thisPage = 1, showCount;
    /**
     * Fragments behind the carousel. The adapter gets this same list object, so clearing it or
     * adding to it, followed by notifyDataSetChanged, changes the cards shown.
     */
    private List<CardTribeFragment> list = null;

    private boolean isTrine = true;
    /**
     * Set from the header response and checked in onClick: switching tribe needs level 5 or more.
     */
    private int userLevel = 0;
    /**
     * Each request captures this value when it starts. Case 2 of the handler increments it, so a
     * success callback from an earlier tribe or page set no longer matches and does nothing.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe1);
        // Created before init, because the loads that init starts show and cancel this dialog.
        progressDialog = new ProgressDialog(this);
        addressid = getIntent().getStringExtra("addressid");
        groupId = getIntent().getStringExtra("groupId");
        userid = getIntent().getStringExtra("userid");
        groupname = getIntent().getStringExtra("groupname");

        init();

    }

    private void init() {
        list = new ArrayList<>();

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        im_hear = (RoundedImageView) findViewById(R.id.im_hear1);//头像
        Tasks1 = (TasksCompletedView) findViewById(R.id.Tasks1);
        tv_right = (TextView) findViewById(R.id.tv_right);//切换部落

        tv_rolling = (RollingView) findViewById(R.id.tv_rolling);//滚动布局
        title_tv = (TextView) findViewById(R.id.title_tv);//标题
        Tasks2 = (TasksCompletedView) findViewById(R.id.Tasks2);

        grade_text_grade = (TextView) findViewById(R.id.grade_text_grade); //等级
        tv_Tasks1 = (TextView) findViewById(R.id.tv_Tasks1);
        tv_Tasks2 = (TextView) findViewById(R.id.tv_Tasks2);
        grade_precent_text = (TextView) findViewById(R.id.grade_precent_text); //经验

        grade_view = findViewById(R.id.grade_view);
        grad_marggin_text = (TextView) findViewById(R.id.grad_marggin_text);
        // Needs mViewPager and list, which are both assigned above.
        setCaradapter();

        tv_tribeName = (TextView) findViewById(R.id.tv_tribeName);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_popularity = (TextView) findViewById(R.id.tv_popularity);
        tv_number_territory = (TextView) findViewById(R.id.tv_number_territory);
        tv_adrress = (TextView) findViewById(R.id.tv_adrress);

        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.img_rule).setOnClickListener(this);    //规则
        findViewById(R.id.titl_rl).setOnClickListener(this);
        findViewById(R.id.tv_group).setOnClickListener(this);    //群聊
        findViewById(R.id.tv_group_people).setOnClickListener(this);    //群成员
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tvCity).setOnClickListener(this);    //城市猎人
        findViewById(R.id.tv_pretty).setOnClickListener(this);    //颜值行者
        tv_right.setOnClickListener(this);

        tv_right.setText("切换部落");
        tv_right.setTextColor(getResources().getColor(R.color.color_yellow));
        im_hear.setBackgroundResource(R.drawable.author_a);
        // sendEmptyMessage only posts to the queue, so the first load runs after onCreate has
        // returned.
        handler.sendEmptyMessage(2);
    }

    /**
     * Fills the header from the summary. Each nullable count or percent is shown as 0 when it is
     * null.
     */
    private void setTopDate(PoiGroupSummary listReward) {
        // A group name passed in by the intent or by the switch result takes priority over the
        // server's name for the title.
        if (groupname != null)
            title_tv.setText(groupname);
        else
            title_tv.setText(listReward.getGroupname());
        /**
         * 设置跑马灯数据
         */
        if (listReward.getNoticeList() != null && listReward.getNoticeList().size() > 0) {
            // One rolling line per notice, taken from its beizhu. With no notices the view becomes
            // INVISIBLE, which keeps its space in the layout.
            List<String> haowaiArray = new ArrayList<>();
            for (PoiRecordJf bean : listReward.getNoticeList()) {
                haowaiArray.add(bean.getBeizhu());
            }
            tv_rolling.setVisibility(View.VISIBLE);
            tv_rolling.setLeftDrawable(R.drawable.notice);
            tv_rolling.setRollingText(haowaiArray);
            tv_rolling.resume();
        } else {
            tv_rolling.setVisibility(View.INVISIBLE);
        }
        /**
         * 设置浮动文字信息
         */
        tv_tribeName.setText(listReward.getGroupname());
        tv_number.setText("动态人数： " + (listReward.getDtsumnum() == null ? 0 : listReward.getDtsumnum()));
        tv_popularity.setText("人气： " + (listReward.getRqsumnum() == null ? 0 : listReward.getRqsumnum()));
        tv_number_territory.setText("创建领地数： " + (listReward.getCreateldnum() == null ? 0 : listReward.getCreateldnum()));
        tv_adrress.setText("签到领地数： " + (listReward.getSignldnum() == null ? 0 : listReward.getSignldnum()));
        /**
         * 设置等级
         */
        int Leve, currentJF, nextNeedJf;
        if (listReward.getLevel() == null)
            Leve = 0;
        else
            Leve = listReward.getLevel();
        grade_text_grade.setText("Lv " + Leve);

        if (listReward.getJfsumnum() == null)
            currentJF = 0;
        else
            currentJF = listReward.getJfsumnum();

        if (listReward.getNextLevelJfNum() == null)
            nextNeedJf = 0;
        else
            nextNeedJf = listReward.getNextLevelJfNum();

        // The bar is resized only when nextNeedJf is non-zero, because setGradeView divides by it.
        // At 0 the bar keeps its previous width.
        Long all = Long.parseLong("" + nextNeedJf);
        if (nextNeedJf != 0) {
            setGradeView(Long.parseLong("" + currentJF), all);
        }
        // Shows current and required points as a fraction, e.g. "120/300".
        grade_precent_text.setText(currentJF + "/" + nextNeedJf);

        // The target level is the current level plus one, e.g. Lv 3 gives "4". The missing points
        // come from getNextLevelNeedJfNum, not from the two numbers above.
        int nextlevel = Leve + 1;
        grad_marggin_text.setText(Html.fromHtml(
                "距离" + nextlevel + "级还差" +
                        "<font color=\"#FFD301\">" +
                        (listReward.getNextLevelNeedJfNum() == null ? 0 : listReward.getNextLevelNeedJfNum()) +
                        "</font>" + "分"));
        /**
         * 设置圆形文字
         */
        int gnfg, qqfgpercent;
        if (listReward.getGnfgpercent() == null)//gnfg 国内封疆
            gnfg = 0;
        else
            gnfg = listReward.getGnfgpercent();
        if (listReward.getQqfgpercent() == null)//qqfg 全球封疆
            qqfgpercent = 0;
        else
            qqfgpercent = listReward.getQqfgpercent();

        // Each percent drives its ring view and is repeated in highlighted colour in the text next
        // to it.
        Tasks1.setProgress(gnfg);
        Tasks2.setProgress(qqfgpercent);
        tv_Tasks1.setText(Html.fromHtml("已经覆盖国内城市 " + "<font color=\"#FFD301\">" + gnfg + "</font>"));
        tv_Tasks2.setText(Html.fromHtml("已经覆盖世界国家 " + "<font color=\"#FFD301\">" + qqfgpercent + "</font>"));
    }

    /**
     * Builds a new adapter over the shared list. The ShadowTransformer gets this activity as its
     * PageSelect listener, which is how pageSelected is called.
     */
    private void setCaradapter() {
        mFragmentCardAdapter = new CardTribeFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2, this), this, list);
        mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter, this);
        mViewPager.setAdapter(mFragmentCardAdapter);
        mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // Enables the transformer's scaling option.
        mFragmentCardShadowTransformer.enableScaling(true);
    }

    /**
     * Pixels = dp × screen density, e.g. 2 dp at density 3.0 gives 6.0.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取部落签到和足迹列表
     */
    private void getArticle() {
        // Without a network connection it only rolls back the page number and shows a toast.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // Snapshot compared in the callbacks to detect a reset that happened while the request
            // was running.
            final int gen = loadGeneration;
            HttpAPI.listPageSignAndFootMarkForDtNew(
                    groupId,
                    Constants.userId,
                    thisPage,
                    Constants.COUNTRY,
                    Constants.CITY,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            // A null body or an outdated generation skips everything, including
                            // cancelling the progress dialog.
                            if (t != null && gen == loadGeneration) {
                                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                // "100" is the success code. Any other code leaves the cards as
                                // they are.
                                if ("100".equals(resultBean.getCode())) {
                                    // Page 1 replaces the cards. Later pages are appended.
                                    if (thisPage == 1) {
                                        list.clear();
                                        mFragmentCardAdapter.notifyDataSetChanged();
                                    }
                                    List<SignAndFootmarkVO> listReward = JSON.parseArray(resultBean.getData(), SignAndFootmarkVO.class);
                                    showCount = listReward.size();
                                    // An empty page steps thisPage back so that the next scroll
                                    // asks for the same page again. E.g. page 3 comes back empty,
                                    // thisPage becomes 2, and the next end-of-list selection
                                    // increments it back to 3.
                                    if (listReward.size() == 0) {
                                        if (thisPage != 1)
                                            thisPage--;
                                    } else {
                                        // Each record becomes a CardTribeFragment, with the record
                                        // as the serializable "list" argument.
                                        for (SignAndFootmarkVO pairInfo : listReward) {
                                            CardTribeFragment itemFragment = new CardTribeFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("list", pairInfo);
                                            itemFragment.setArguments(bundle);
                                            list.add(itemFragment);
                                        }
                                        mFragmentCardAdapter.notifyDataSetChanged();
                                    }
                                }
                                progressDialog.cancel();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            // The page number is rolled back only for the current generation and
                            // never below 1.
                            if (gen == loadGeneration && thisPage != 1)
                                thisPage--;
                            progressDialog.cancel();
                            Toasts.makeText(TribeActivity1.this, strMsg);
                        }
                    });
        } else {
            if (thisPage != 1)
                thisPage--;
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * 用户点击部落详情统计数
     */
    private void InitViewPager() {
        // Fetches the group summary for userid and groupId and passes it to setTopDate.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            final int gen = loadGeneration;
            HttpAPI.toBlOrSqPage(userid, groupId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if (t != null && gen == loadGeneration) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            PoiGroupSummary listReward = JSON.parseObject(resultBean.getData(), PoiGroupSummary.class);
                            // Stored for the level-5 check on the switch-tribe button.
                            userLevel = listReward.getUserLevel();
                            setTopDate(listReward);
                        }
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    Toasts.makeText(TribeActivity1.this, strMsg);
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Bar width in dp is 250 × current / total using long division, then converted to pixels by
     * PublishActivity.dip2px. E.g. 120 of 300 gives 100 dp.
     */
    private void setGradeView(Long currentLength, Long length) {
        int width = (int) (250 * currentLength / length);
        int cc = PublishActivity.dip2px(this, width);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) grade_view.getLayoutParams();
        param.width = cc;
        grade_view.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch below then acts on the view id.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll1://申请酋长
                // Each entry passes its own type code. This one passes typecode 2 and the others
                // pass 1. Both values are forwarded as "typeAuth" to ApplyChief.
                getUserAuthMedal("002001", 2);
                break;
            case R.id.titl_rl://返回
                finish();
                break;
            case R.id.img_rule://规则
                intent.setClass(this, TribeRule.class);
                startActivity(intent);
                break;
            case R.id.tv_right://切换部落
                // Below level 5 only a toast is shown. A switch result returns under request code
                // 1.
                if (userLevel >= 5) {
                    intent.setClass(this, ActSwitchTribe.class);
                    intent.putExtra("mapdictId", addressid);
                    startActivityForResult(intent, 1);
                } else {
                    Toasts.makeText(this, "尚未达到五级，不能切换部落");
                }
                break;
            case R.id.tv_group://群聊
                // Opens the RongIM group chat, using groupId as the target and groupname as the
                // title.
                RongIM.getInstance().startGroupChat(this, groupId, groupname);
                break;
            case R.id.tv_group_people://群成员
                intent = new Intent(this, ActTribalmembers.class);
                intent.putExtra("mapdictid", addressid);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.tv_photo://光影捕手
                getUserAuthMedal("002003", 1);
                break;
            case R.id.tvCity://城市猎人
                getUserAuthMedal("002004", 1);
                break;
            case R.id.tv_pretty://颜值行者
                getUserAuthMedal("002005", 1);
                break;
        }
    }

    /**
     * Only opens the dialog. The network request waits until the user confirms.
     */
    private void getUserAuthMedal(String type, int typecode) {
        setDialogChoice(type, typecode);
    }

    /**
     * Asks the server whether the user may apply for this medal in the current group.
     */
    private void getAuthMedal(final String type, final int typecode) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getUserAuthMedal(type, groupId, 1, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            // The data is a map. A false "flag" shows its "msg". A true one opens
                            // ApplyChief with the type, typecode and group id.
                            Map<String, Object> map = JSON.parseObject(resultBean.getData(), Map.class);
                            if (!(Boolean) map.get("flag")) {
                                Toasts.makeText(TribeActivity1.this, map.get("msg").toString());
                            } else {
                                Intent intent = new Intent(TribeActivity1.this, ApplyChief.class);
                                intent.putExtra("type", type);
                                intent.putExtra("typeAuth", typecode);
                                intent.putExtra("ssgroupid", groupId);
                                startActivity(intent);
                            }
                        } else if ("101".equals(resultBean.getCode()))
                            Toasts.makeText(TribeActivity1.this, resultBean.getMsg());
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Toasts.makeText(TribeActivity1.this, strMsg);
                    progressDialog.cancel();
                }
            });
        } else {
            Toasts.makeText(this, "请检查网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the switch screen with data reloads the page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                addressid = data.getStringExtra("addressid");
                groupId = data.getStringExtra("groupId");
                userid = data.getStringExtra("userid");
                groupname = data.getStringExtra("groupname");
                // Reloads the header and the cards for the new tribe.
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Kept so that setDialogChoice can close the previous dialog and onDestroy can close a dialog
     * that is still showing.
     */
    Dialog dialog;

    /**
     * Created on the main thread, so messages run there. Case 1 loads the next card page. Case 2
     * first increments the generation so in-flight callbacks are dropped. It then clears the
     * cards, rebuilds the adapter and resets to page 1 before loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getArticle();
                    break;
                case 2:
                    loadGeneration++;
                    list.clear();
                    setCaradapter();
                    thisPage = 1;
                    InitViewPager();//获取顶部信息
                    getArticle();//获取部落签到和足迹列表
                    break;
            }
        }
    };

    /**
     * Builds the medal description dialog for a type code and shows it. Confirming it calls
     * getAuthMedal.
     */
    public void setDialogChoice(final String type, final int typecode) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View view2 = LayoutInflater.from(this).inflate(R.layout.tribe_dialog1, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view2, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog takes 80% of the device width.
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
        dialog.onWindowAttributesChanged(wl);
        TextView tv_context = (TextView) view2.findViewById(R.id.tv_context);
        TextView tv_context1 = (TextView) view2.findViewById(R.id.tv_context1);
        String name = "";
        // Each type code chooses a title, an image and an index into Constants.strings and
        // strings1. 002001 and 002002 share index 0 and the same image. An unrecognised code
        // leaves the title empty and the texts as the layout defines them.
        if (type.equals("002001")) {
            name = "申请酋长";
            ((ImageView) view2.findViewById(R.id.img)).setBackgroundResource(R.drawable.qiuzhang1);
            tv_context.setText(Constants.strings[0]);
            tv_context1.setText(Constants.strings1[0]);
        } else if (type.equals("002002")) {
            name = "申请社长";
            ((ImageView) view2.findViewById(R.id.img)).setBackgroundResource(R.drawable.qiuzhang1);
            tv_context.setText(Constants.strings[0]);
            tv_context1.setText(Constants.strings1[0]);
        } else if (type.equals("002003")) {
            name = "申请光影捕手";
            ((ImageView) view2.findViewById(R.id.img)).setBackgroundResource(R.drawable.sheyingshi);
            tv_context.setText(Constants.strings[1]);
            tv_context1.setText(Constants.strings1[1]);
        } else if (type.equals("002004")) {
            name = "申请城市猎人";
            ((ImageView) view2.findViewById(R.id.img)).setBackgroundResource(R.drawable.liren);
            tv_context.setText(Constants.strings[2]);
            tv_context1.setText(Constants.strings1[2]);
        } else if (type.equals("002005")) {
            name = "申请颜值行者";
            ((ImageView) view2.findViewById(R.id.img)).setBackgroundResource(R.drawable.yanzhi);
            tv_context.setText(Constants.strings[3]);
            tv_context1.setText(Constants.strings1[3]);
        }
        ((TextView) view2.findViewById(R.id.tv_name)).setText(name);
        // Closes the dialog first, then sends the request for the chosen type.
        view2.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getAuthMedal(type, typecode);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closing a showing dialog before the activity goes away keeps Android from reporting a
        // leaked window.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Called by ShadowTransformer when a card is selected. When the last card is selected,
     * img_left is hidden, and the next page is requested only if the last response held 5 or more
     * records. E.g. with 5 cards, position 4 posts message 1 for page 2.
     */
    @Override
    public void pageSelected(int position) {
        if (list.size() >= 0 && list.size() - 1 == position) {
            findViewById(R.id.img_left).setVisibility(View.GONE);
            // A page with fewer than 5 records is treated as the end, so no further request is
            // made.
            if (showCount >= 5) {
                thisPage++;
                handler.sendEmptyMessage(1);
            }
        }
        // Selecting the second card also hides img_left.
        if (position == 1) {
            findViewById(R.id.img_left).setVisibility(View.GONE);
        }
    }
}
