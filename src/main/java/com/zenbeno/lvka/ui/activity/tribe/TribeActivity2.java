/*
 * Shows one tribe's page: a header with statistics and level progress, a card pager of sign-in
 * entries loaded five per page, and dialogs for applying to medal roles. Startup runs through the
 * handler in a fixed order. init sends message 1, which fetches the tribe record by addressid and
 * stores its groupId and groupname. Message 2 then loads the summary header and the first page of
 * sign-ins. Message 3 loads each later page once the pager reaches its last card. Each request
 * shows the base class's progressDialog while it runs and closes it in its callbacks.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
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
import com.zenbeno.lvka.entity.PoiGroupSq;
import com.zenbeno.lvka.entity.PoiGroupSummary;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.journey.PublishActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.TasksCompletedView;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardTribeFragment1;
import com.zenbeno.lvka.wigdet.myviewpagercard.CardTribeFragmentPagerAdapter1;
import com.zenbeno.lvka.wigdet.myviewpagercard.ShadowTransformer;
import com.makeramen.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 我的部落
 *
 */
public class TribeActivity2 extends com.zenbeno.lvka.ui.activity.BaseActivity implements View.OnClickListener,
        ShadowTransformer.PageSelect {
    private Activity context;
    private ViewPager mViewPager;
    private com.zenbeno.lvka.wigdet.myviewpagercard.CardTribeFragmentPagerAdapter1 mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    /**
     * Card fragments shared with the adapter built in setCaradapter. getArticle appends to it and
     * notifies the adapter, and pageSelected uses its size to tell when the last card is showing.
     */
    private List<CardTribeFragment1> list = null;
    private TasksCompletedView Tasks1;
    private TasksCompletedView Tasks2;
    private TextView grade_text_grade;// 等级
    private TextView tv_Tasks1;
    private TextView tv_Tasks2;
    private View grade_view;
    private TextView grade_precent_text;// 当前经验值/总经验值
    private TextView grad_marggin_text;
    private TextView title_tv;
    /**
     * groupId and groupname start from the intent but are replaced by the server's values when
     * getGroupSqInfo succeeds. signid is the current user's id, sent with the sign-in list
     * request.
     */
    private String addressid, groupId, userid, signid,groupname;
    private TextView tv_number, tv_tribeName, tv_popularity,
            tv_number_territory, tv_adrress,tv_right;
    private RoundedImageView im_hear;
    private ForScrollViewExpendableListView commentList;
    private Dialog dialog;
    /**
     * One-based page number for listPageSignInfo. It is raised before a follow-up load and lowered
     * again when that load is empty, fails or finds no network, but never below 1.
     */
    private int thisPage=1;
    /**
     * Size of the last page returned. pageSelected asks for more only when this reached the page
     * size of 5, so a shorter page ends the paging.
     */
    private int showCount;

    /**
     * Created on the main thread, so the network callbacks can post to it and the UI work runs
     * there. Message 1 fetches tribe info, 2 loads the header and first page, and 3 loads another
     * page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getGroupSqInfo();
                    break;
                case 2:
                    InitViewPager();
                    getArticle();
                    break;
                case 3:
                    getArticle();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe1);
        context = this;
        // Must exist before init, because init starts requests that show it.
        progressDialog = new ProgressDialog(context);
        addressid = getIntent().getStringExtra("addressid");
        groupId = getIntent().getStringExtra("groupId");
        userid = getIntent().getStringExtra("userid");
        signid = Constants.userId;
        groupname=getIntent().getStringExtra("groupname");
        init();
    }

    private void init() {
        list = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        Tasks1 = (TasksCompletedView) findViewById(R.id.Tasks1);
        tv_right=(TextView)findViewById(R.id.tv_right);
        title_tv=(TextView)findViewById(R.id.title_tv);
        im_hear = (RoundedImageView) findViewById(R.id.im_hear1);
        Tasks2 = (TasksCompletedView) findViewById(R.id.Tasks2);
        grade_text_grade = (TextView) findViewById(R.id.grade_text_grade);
        tv_Tasks1 = (TextView) findViewById(R.id.tv_Tasks1);
        tv_Tasks2 = (TextView) findViewById(R.id.tv_Tasks2);
        grade_precent_text = (TextView) findViewById(R.id.grade_precent_text);
        grade_view = findViewById(R.id.grade_view);
        grad_marggin_text = (TextView) findViewById(R.id.grad_marggin_text);
        // Needs mViewPager and list assigned first, since the adapter and transformer are built
        // around them.
        setCaradapter();
        tv_tribeName = (TextView) findViewById(R.id.tv_tribeName);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_popularity = (TextView) findViewById(R.id.tv_popularity);
        tv_number_territory = (TextView) findViewById(R.id.tv_number_territory);
        tv_adrress = (TextView) findViewById(R.id.tv_adrress);
        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.img_rule).setOnClickListener(this);
        findViewById(R.id.titl_rl).setOnClickListener(this);
        findViewById(R.id.tv_group).setOnClickListener(this);
        findViewById(R.id.tv_group_people).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tvCity).setOnClickListener(this);
        findViewById(R.id.tv_pretty).setOnClickListener(this);
        im_hear.setBackgroundResource(R.drawable.author_b);
        // Starts the load chain; nothing is fetched until this message is handled.
        handler.sendEmptyMessage(1);
    }

    /**
     * 设置头部
     *
     * @param summary
     */
    private void setTopDate(PoiGroupSummary summary) {
        // groupname holds the intent value or the one from getGroupSqInfo; the summary's name is
        // used only when it is null.
        if(groupname!=null){
            title_tv.setText(groupname);
        }else{
            title_tv.setText(summary.getGroupname());
        }
        tv_tribeName.setText(summary.getGroupname());
        tv_number.setText("动态人数： " + (summary.getDtsumnum() == null ? 0 : summary.getDtsumnum()));
        tv_popularity.setText("人气： " + (summary.getRqsumnum() == null ? 0 : summary.getRqsumnum()));
        tv_number_territory.setText("创建领地数： " + (summary.getCreateldnum() == null ? 0 : summary.getCreateldnum()));
        tv_adrress.setText("签到领地数： " + (summary.getSignldnum() == null ? 0 : summary.getSignldnum()));
        // Each missing number in the summary is shown as 0 rather than left null.
        int Leve;
        if (summary.getLevel() == null) {
            Leve = 0;
        } else {
            Leve = summary.getLevel();
        }
        grade_text_grade.setText("Lv " + Leve);// 会员等级
        int currentJF;
        if (summary.getJfsumnum() == null) {
            currentJF = 0;
        } else {
            currentJF = summary.getJfsumnum();
        }
        //总经验值// 由后台传递
        int nextNeedJf;
        if (summary.getNextLevelJfNum() == null) {
            nextNeedJf = 0;
        } else {
            nextNeedJf = summary.getNextLevelJfNum();
        }
        // Experience needed for the next level. The bar is resized only when this is nonzero,
        // because setGradeView divides by it.
        Long all = Long.parseLong(nextNeedJf + "");// 总经验值
        if (nextNeedJf != 0) {
            setGradeView(Long.parseLong(currentJF + ""), all);// 当前等级百分比
        }

        // For example, 120 earned against 300 needed shows "120/300".
        grade_precent_text.setText(currentJF+"/"+all);

        // The hint always names the level after the current one, e.g. "Lv 3" leads to "距离4级还差".
        int nextlevel = Leve + 1;
        grad_marggin_text.setText(Html.fromHtml("距离" + nextlevel + "级还差"
                + "<font color=\"#FFD301\">"
                + (summary.getNextLevelNeedJfNum() == null ? 0 : summary.getNextLevelNeedJfNum()) + "</font>" + "分"));

        int gnfg;
        if (summary.getGnfgpercent() == null) {
            gnfg = 0;
        } else {
            gnfg = summary.getGnfgpercent();
        }
        int qqfgPercent;
        if(summary.getQqfgpercent()==null){
            qqfgPercent=0;
        }else{
            qqfgPercent=summary.getQqfgpercent();
        }
        // Both rings take the raw percentages from the summary, with null already turned into 0.
        Tasks1.setProgress(gnfg);// 国内范围百分比
        Tasks2.setProgress(qqfgPercent);
        tv_Tasks1.setText(Html.fromHtml("已经覆盖国内城市 " + "<font color=\"#FFD301\">" + gnfg + "</font>"));// 国内
        tv_Tasks2.setText(Html.fromHtml("已经覆盖世界国家 " + "<font color=\"#FFD301\">" + qqfgPercent + "</font>"));// 国际
    }

    // 卡片设置
    private void setCaradapter() {
        // The card spacing is 2dp converted to pixels. The transformer receives this activity as
        // its PageSelect callback, which is how pageSelected gets called.
        mFragmentCardAdapter = new CardTribeFragmentPagerAdapter1(
                getSupportFragmentManager(), dpToPixels(2, this), context, list);
        mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager,
                mFragmentCardAdapter, this);
        mViewPager.setAdapter(mFragmentCardAdapter);
        mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        mFragmentCardShadowTransformer.enableScaling(true);
    }

    /**
     * Scales by screen density; for example, 2dp at density 3.0 gives 6.0 pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    // 获得签票列表
    private void getArticle() {
        if (Utility.isNetworkAvailable(context)) {
            progressDialog.show();
            // Requests page thisPage of this user's sign-ins at addressid, five entries per page.
            HttpAPI.listPageSignInfo(signid, addressid, thisPage, 5, new HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    if (body != null) {
                        ResultBean resultBean = JSON.parseObject(body,
                                ResultBean.class);
                        if ("100".equals(resultBean
                                .getCode())) {
                            List<PoiSignVO> signList = JSON.parseArray(
                                    resultBean.getData(), PoiSignVO.class);
                            // Recorded before the empty check so pageSelected can tell whether
                            // this page was full.
                            showCount=signList.size();
                            // An empty page means paging went past the end. Stepping thisPage back
                            // makes the next attempt ask for the same page again.
                            if(signList.size()==0){
                                if(thisPage!=1){
                                    thisPage -= 1;
                                }
                            }else{
                                // Each entry becomes one card fragment carrying its PoiSignVO
                                // under the "list" key.
                                for (PoiSignVO pairInfo : signList) {
                                    CardTribeFragment1 itemFragment = new CardTribeFragment1();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("list", pairInfo);
                                    itemFragment.setArguments(bundle);
                                    list.add(itemFragment);
                                }
                                // Without this the pager would not show the appended cards.
                                mFragmentCardAdapter.notifyDataSetChanged();
                            }
                        }
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Undoes the increment made in pageSelected so the failed page is requested
                    // again next time.
                    if(thisPage!=1){
                        thisPage -= 1;
                    }
                    progressDialog.cancel();
                    Toasts.makeText(context, strMsg);
                }
            });
        } else {
            if(thisPage!=1){
                thisPage -= 1;
            }
            progressDialog.cancel();
            Toasts.makeText(context,
                    getResources().getString(R.string.no_net));
        }
    }

    // 部落等级加载
    private void InitViewPager() {
        // Fetches the tribe summary for userid and groupId and fills the header through
        // setTopDate. The pager itself is not touched here.
        if (Utility.isNetworkAvailable(context)) {
            progressDialog.show();
            HttpAPI.toBlOrSqPage(userid, groupId, new HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    if (body != null) {
                        ResultBean resultBean = JSON.parseObject(body,
                                ResultBean.class);
                        if ("100".equals(resultBean
                                .getCode())) {
                            PoiGroupSummary poiGroupSummary = JSON.parseObject(
                                    resultBean.getData(),
                                    PoiGroupSummary.class);
                            setTopDate(poiGroupSummary);
                        }
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    Toasts.makeText(context, strMsg);
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(context,
                    getResources().getString(R.string.no_net));
        }
    }

    private void setGradeView(Long currentLength, Long length) {
        // Scales current over total into a bar of at most 250 units using Long arithmetic. For
        // example, 120 of 300 gives 100 before the conversion below.
        int width = (int) (currentLength * 250 / length);
        // The computed width goes through PublishActivity.dip2px and the result is set as the
        // view's width.
        int dp = PublishActivity.dip2px(this, width);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) grade_view.getLayoutParams();
        param.width = dp;
        grade_view.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        // Each medal button passes its own type code. The president request uses typecode 3, and
        // the other medals use 1.
        switch (v.getId()) {

            case R.id.ll1://申请社长
                getUserAuthMedal("002002", 3);
                break;
            case R.id.titl_rl://返回
                finish();
                break;
            case R.id.tv_photo://光影捕手
                getUserAuthMedal("002003", 1);
                break;
            case R.id.img_rule://规则
                intent = new Intent(TribeActivity2.this, TribeRule.class);
                startActivity(intent);
                break;
            case R.id.tvCity://城市猎人
                getUserAuthMedal("002004", 1);
                break;
            case R.id.tv_pretty://颜值行者
                getUserAuthMedal("002005", 1);
                break;
            case R.id.tv_group://群聊
                // Opens the group chat using groupId and groupname, which may have been replaced
                // by getGroupSqInfo.
                RongIM.getInstance().startGroupChat(context, groupId, groupname);
                break;
            case R.id.tv_group_people://群成员
                Intent Intent1 = new Intent(TribeActivity2.this, ActCommunemembers.class);
                Intent1.putExtra("addressid", addressid);
                startActivity(Intent1);
                break;
        }
    }

    @Override
    public void pageSelected(int position) {
        // Loads the next page only when the last card is selected and the previous page was full.
        // For example, with 5 cards and showCount 5, selecting position 4 sets thisPage to 2 and
        // sends message 3. If the last page held 3 entries, nothing more is requested.
        if((list.size()-1)>=0 && (list.size()-1)==position
                && showCount>=5){
            thisPage++;
            handler.sendEmptyMessage(3);
        }
        // Hides img_left once position 1 is selected. Nothing here shows it again.
        if(position==1){
            findViewById(R.id.img_left).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirmation dialog for one medal type. Any dialog already showing is dismissed
     * first, so only one is open.
     */
    private void getUserAuthMedal(final String type, final int typecode) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.tribe_dialog1, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is sized to 80% of the device width.
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
        dialog.onWindowAttributesChanged(wl);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_context);
        TextView textView1 = (TextView) contentView.findViewById(R.id.tv_context1);
        String name = "";
        // Each type code picks a title, an image and an index into Constants.strings and strings1.
        // 002001 and 002002 share index 0 and the same image. An unknown code leaves the name
        // empty and the texts as laid out.
        if (type.equals("002001")) {
            name = "申请酋长";
            ((ImageView) contentView.findViewById(R.id.img)).setBackgroundResource(R.drawable.qiuzhang1);
            textView.setText(Constants.strings[0]);
            textView1.setText(Constants.strings1[0]);
        } else if (type.equals("002002")) {
            name = "申请社长";
            ((ImageView) contentView.findViewById(R.id.img)).setBackgroundResource(R.drawable.qiuzhang1);
            textView.setText(Constants.strings[0]);
            textView1.setText(Constants.strings1[0]);
        } else if (type.equals("002003")) {
            name = "申请光影捕手";
            ((ImageView) contentView.findViewById(R.id.img)).setBackgroundResource(R.drawable.sheyingshi);
            textView.setText(Constants.strings[1]);
            textView1.setText(Constants.strings1[1]);
        } else if (type.equals("002004")) {
            name = "申请城市猎人";
            ((ImageView) contentView.findViewById(R.id.img)).setBackgroundResource(R.drawable.liren);
            textView.setText(Constants.strings[2]);
            textView1.setText(Constants.strings1[2]);
        } else if (type.equals("002005")) {
            name = "申请颜值行者";
            ((ImageView) contentView.findViewById(R.id.img)).setBackgroundResource(R.drawable.yanzhi);
            textView.setText(Constants.strings[3]);
            textView1.setText(Constants.strings1[3]);
        }
        ((TextView) contentView.findViewById(R.id.tv_name)).setText(name);
        // The confirm button closes the dialog and starts the eligibility request.
        contentView.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getAuthMedal(type, typecode);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still open so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Asks the server whether the user may apply for the medal type in this group. A true flag
     * opens ApplyChief with the type, typecode and groupId, and a false flag shows the server's
     * message.
     */
    private void getAuthMedal(final String type, final int typecode) {
        if (Utility.isNetworkAvailable(context)) {
            progressDialog.show();
            HttpAPI.getUserAuthMedal(type, groupId, 2, new HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    if (body != null) {
                        ResultBean resultBean = JSON.parseObject(body,
                                ResultBean.class);
                        if ("100".equals(resultBean
                                .getCode())) {
                            Map<String, Object> map = JSON.parseObject(resultBean.getData(), Map.class);
                            // The data is read as a map holding a Boolean "flag" and a "msg" text.
                            if (!(Boolean) map.get("flag")) {
                                Toasts.makeText(TribeActivity2.this, map.get("msg").toString());
                            } else {
                                Intent intent = new Intent(TribeActivity2.this, ApplyChief.class);
                                intent.putExtra("type", type);
                                intent.putExtra("typeAuth", typecode);
                                intent.putExtra("ssgroupid", groupId);
                                startActivity(intent);
                            }
                        } else if ("101".equals(resultBean.getCode())) {
                            Toasts.makeText(context, resultBean.getMsg());
                        }
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    Toasts.makeText(context, strMsg);
                }
            });
        } else {
            // No progress dialog was shown on this path, so there is nothing to close.
            Toasts.makeText(context, "请检查网络");
        }
    }

    /**
     * 获取部落信息
     */
    private void getGroupSqInfo() {
        // Looks up the tribe at addressid. On success it replaces groupId and groupname before
        // sending message 2, so the summary, chat and medal requests use the server's values.
        if (Utility.isNetworkAvailable(context)) {
            progressDialog.show();
            HttpAPI.getGroupSqInfo(addressid, new HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    if (body != null) {
                        ResultBean resultBean = JSON.parseObject(body, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            PoiGroupSq poiGroupSq = JSON.parseObject(resultBean.getData(), PoiGroupSq.class);
                            groupId = poiGroupSq.getGroupid();
                            groupname = poiGroupSq.getGroupname();
                            handler.sendEmptyMessage(2);
                            Logs.i(resultBean.getData());
                        } else if ("101".equals(resultBean.getCode())) {
                            Toasts.makeText(context, resultBean.getMsg());
                        }
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Toasts.makeText(context, strMsg);
                    progressDialog.dismiss();
                }
            });
        } else {
            // Even offline the chain goes on to message 2 with the intent values. That step then
            // shows the no-network message.
            handler.sendEmptyMessage(2);
        }
    }
}
