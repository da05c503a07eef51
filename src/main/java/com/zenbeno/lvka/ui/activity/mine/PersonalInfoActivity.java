/*
 * Shows another user's profile page. onCreate reads the user id from the intent, initView binds
 * the widgets and asks for the first page of notes, and getData fills in the counts, follow state,
 * name, gender, badges and avatar. getData runs again on every onResume. A tab bar swaps one
 * ForScrollListView between three adapters: footprints (MeAdapterNew, created by getTreavelMsg),
 * trips (getTripList) and notes (loadNoteData). The pull-to-refresh gestures page only the notes
 * list through notePager, whichever tab is showing. Follow taps go through setAttention and
 * changBackground, which share the PRESS flag with getData.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.UserEngine;
import com.zenbeno.lvka.entity.Notes;
import com.zenbeno.lvka.entity.PersonalInfoVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.GreetActivity;
import com.zenbeno.lvka.ui.activity.TerritoryActivity;
import com.zenbeno.lvka.ui.activity.collect.CollectionActivity;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.love.ActRewardLovelist;
import com.zenbeno.lvka.ui.activity.love.ActVoiceList;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyNoteHomeAdapter;
import com.zenbeno.lvka.ui.adapter.MeAdapterNew;
import com.zenbeno.lvka.ui.adapter.userinfo.MineTripsListAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollListView;
import com.zenbeno.lvka.wigdet.popupwindow.LikeLikeSend;
import com.zenbeno.lvka.wigdet.pullview.AbListViewFooter;
import com.makeramen.RoundedImageView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 查看其他用户个人信息的activity
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Intent extra key that onCreate reads for the viewed user's id; several screens this page
     * opens are sent the same literal "userid" key.
     */
    public static final String USER_KEY = "userid";
    private ImageView other_hy_img;// 会员图标
    private RoundedImageView other_img;// 头像
    private ImageView other_chat;// 聊天
    private ImageView grend_img;// 性别
    private ImageView other_foot_print;// 足迹
    private TextView other_name;// 昵称
    private TextView other_follow;// 关注
    private TextView tv_follow;
    private TextView other_medal;
    private TextView other_attention;
    private TextView other_fans;
    private TextView other_bean;
    private TextView other_keep;
    private TextView other_visitor;
    private RelativeLayout other_back;
    private RelativeLayout rl_collect_foot;
    private RelativeLayout rl_collect_line;
    private RelativeLayout rl_note_line;
    private TextView user_foot_text;
    private TextView user_line_line;
    private TextView user_note_line;
    private View user_select_foot_line;
    private View user_select_line_line;
    private View user_select_note_line;
    /**
     * This is the local follow toggle read by changBackground. getData sets it from the profile's
     * gzstate (true while followed).
     */
    private boolean PRESS = false;
    private TextView otherLevel;// 持牌等级
    /**
     * Footprint page number passed to getTreavelMsg. It starts at 1, and an empty result steps it
     * back by one, but never below 1.
     */
    private int thisPage = 1;
    private PullToRefreshScrollView other_other_refresh_scrollview;// 下滑控件
    /**
     * Backing list for mAdapter; getTreavelMsg appends every non-empty footprint page to it and
     * never clears it.
     */
    private List<SignAndFootmarkVO> list;
    /**
     * Full avatar URL, built in getData from a server prefix and the user's head image path. It
     * stays null until a profile with a non-null nickname loads, and the avatar click does nothing
     * while it is null.
     */
    private String IMGURI;
    /**
     * Records the tab last chosen, as one of the three MINE_TYPE_ values; onClick sets it when the
     * footprint or trip tab is tapped.
     */
    private int MineType;
    private int MINE_TYPE_FOOT = 0;
    private int MINE_TYPE_TRIP = 1;
    private int MINE_TYPE_NOTE = 2;
    /**
     * One list view shared by all three tabs; whichever adapter is attached decides what it shows.
     */
    private ForScrollListView other_listview;
    private MeAdapterNew mAdapter;// adapter

    private String userId;
    private List<TripRouteVO> tripLines;
    private MineTripsListAdapter tripsListAdapter;
    /**
     * Paging state for trips. getTripList always requests page 1 with 10 rows and uses pager to
     * record the row count and to decide whether tripLines is cleared first.
     */
    private DividerPage pager;

    /**
     * The main floating button and its four-item menu, both built in initFloat.
     */
    private FloatingActionButton actionButton;
    private FloatingActionMenu actionMenu;

    /**
     * Paging state for notes: it is reset by pull-down and by the notes tab, and advanced by
     * pull-up unless isEnd reports the last page.
     */
    private DividerPage notePager;
    private MyNoteHomeAdapter noteHomeAdapter;
    private List<Notes> notesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        // getStringExtra returns null when the extra is absent; the id is then passed unchanged to
        // every request and every screen launched from here.
        userId = getIntent().getStringExtra(USER_KEY);

        @SuppressWarnings("unused")
        AbListViewFooter abListViewFooter = new AbListViewFooter(this);
        // initView must run before getData, because the callbacks write into the views it binds.
        // initView already sends the first notes request, and onResume follows onCreate in the
        // lifecycle, so the profile is requested twice on first display.
        this.initView();
        getData(userId);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        list = new ArrayList<SignAndFootmarkVO>();
        other_hy_img = (ImageView) findViewById(R.id.other_hy_img);
        other_other_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.other_refresh_scrollview);
        other_img = (RoundedImageView) findViewById(R.id.other_img);
        other_chat = (ImageView) findViewById(R.id.other_chat);
        grend_img = (ImageView) findViewById(R.id.grend_img);
        other_name = (TextView) findViewById(R.id.other_name);
        // Draws the nickname in bold through the paint, without changing its typeface.
        other_name.getPaint().setFakeBoldText(true);
        other_foot_print = (ImageView) findViewById(R.id.other_foot_print);
        other_follow = (TextView) findViewById(R.id.other_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        other_medal = (TextView) findViewById(R.id.other_medal);
        other_attention = (TextView) findViewById(R.id.other_attention);
        other_fans = (TextView) findViewById(R.id.other_fans);
        other_bean = (TextView) findViewById(R.id.other_bean);
        other_keep = (TextView) findViewById(R.id.other_keep);
        other_visitor = (TextView) findViewById(R.id.other_visitor);
        other_listview = (ForScrollListView) findViewById(R.id.other_listview);
        other_back = (RelativeLayout) findViewById(R.id.relat_back);
        otherLevel = (TextView) findViewById(R.id.other_level_text);

        other_back.setOnClickListener(this);
        other_follow.setOnClickListener(this);
        other_foot_print.setOnClickListener(this);
        other_chat.setOnClickListener(this);
        other_hy_img.setOnClickListener(this);
        other_medal.setOnClickListener(this);
        other_attention.setOnClickListener(this);
        other_fans.setOnClickListener(this);
        other_bean.setOnClickListener(this);
        other_keep.setOnClickListener(this);
        other_visitor.setOnClickListener(this);
        other_img.setOnClickListener(this);
        // BOTH enables pull-down and pull-up; onRefreshListener handles both by paging the notes
        // list.
        other_other_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        other_other_refresh_scrollview.setOnRefreshListener(onRefreshListener);
        rl_collect_foot = (RelativeLayout) this.findViewById(R.id.rl_collect_foot);
        rl_collect_line = (RelativeLayout) this.findViewById(R.id.rl_collect_line);
        rl_note_line = (RelativeLayout) this.findViewById(R.id.rl_note_line);
        user_foot_text = (TextView) this.findViewById(R.id.user_foot_text);
        user_line_line = (TextView) this.findViewById(R.id.user_line_line);
        user_note_line = (TextView) this.findViewById(R.id.user_note_line);
        user_select_foot_line = this.findViewById(R.id.user_select_foot_line);
        user_select_line_line = this.findViewById(R.id.user_select_line_line);
        user_select_note_line = this.findViewById(R.id.user_select_note_line);
        rl_collect_foot.setOnClickListener(this);
        rl_collect_line.setOnClickListener(this);
        rl_note_line.setOnClickListener(this);
        // The trip adapter is built here but stays detached until the trip tab is tapped; its
        // third argument is true, whereas MeAdapterNew gets false.
        pager = new DividerPage();
        tripLines = new ArrayList<TripRouteVO>();
        tripsListAdapter = new MineTripsListAdapter(this, tripLines, true);


        notePager = new DividerPage();
        notesList = new ArrayList<Notes>();
        noteHomeAdapter = new MyNoteHomeAdapter(this, notesList);
        // Notes are the default tab: their adapter is attached and their first page requested
        // before any tab is tapped.
        other_listview.setAdapter(noteHomeAdapter);
        loadNoteData();
    }

    /**
     * Builds a 52dp floating button with a 15dp right margin and a 30dp bottom margin, and a menu
     * of four 35dp sub-items. The click listeners go on the inner ImageViews, so taps are handled
     * by the icons rather than by the SubActionButtons.
     */
    private void initFloat() {
        ImageView icon = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 52), CommonUtil.dip2px(this, 52));
        FloatingActionButton.LayoutParams params1 = new FloatingActionButton.LayoutParams(CommonUtil.dip2px(this, 52), CommonUtil.dip2px(this, 52));
        FloatingActionButton.LayoutParams params2 = new FloatingActionButton.LayoutParams(FloatingActionButton.LayoutParams.MATCH_PARENT, FloatingActionButton.LayoutParams.MATCH_PARENT);
        params1.setMargins(0, 0, CommonUtil.dip2px(this, 15), CommonUtil.dip2px(this, 30));
        icon.setLayoutParams(params);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_user));

        actionButton = new FloatingActionButton.Builder(this).setContentView(icon, new FloatingActionButton.LayoutParams(FloatingActionButton.LayoutParams.MATCH_PARENT, FloatingActionButton.LayoutParams.MATCH_PARENT)).setLayoutParams(params1).build();
        // One builder is reused for all four sub-buttons; every chain sets the content view and
        // parameters again before build, so each button gets its own icon.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
        ImageView itemIcon = new ImageView(this);
        itemIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_like_hi));
        SubActionButton button1 = itemBuilder.setContentView(itemIcon, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();

        ImageView itemIcon1 = new ImageView(this);
        itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.btn_like_like));
        SubActionButton button2 = itemBuilder.setContentView(itemIcon1, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();

        ImageView itemIcon2 = new ImageView(this);
        itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.btn_like_msg));
        SubActionButton button3 = itemBuilder.setContentView(itemIcon2, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();


        ImageView itemIcon3 = new ImageView(this);
        itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.btn_like_shang));
        SubActionButton button4 = itemBuilder.setContentView(itemIcon3, params2).setLayoutParams(params2).setBackgroundDrawable(null).build();


        // The sub-views are added in reverse order, reward first and greet last, which sets their
        // order along the menu arc.
        actionMenu = new FloatingActionMenu.Builder(this).addSubActionView(button4, CommonUtil.dip2px(this, 35), CommonUtil.dip2px(this, 35))
                .addSubActionView(button3, CommonUtil.dip2px(this, 35), CommonUtil.dip2px(this, 35))
                .addSubActionView(button2, CommonUtil.dip2px(this, 35), CommonUtil.dip2px(this, 35))
                .addSubActionView(button1, CommonUtil.dip2px(this, 35), CommonUtil.dip2px(this, 35))
                .attachTo(actionButton).build();
        // The main icon rotates to -90 degrees when the menu opens and back to 0 when it closes;
        // each animation starts from fixed values, not from the current rotation.
        actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon, "rotation", 0.0F, -90.0F);
                anim1.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon, "rotation", -90.0F, 0.0F);
                anim1.start();

            }
        });

        // Greet item: opens GreetActivity with the id under the bundle key "USER_ID", not the
        // "userid" key used by the other screens.
        itemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("USER_ID", userId);
                JumpService.getInstance().jumpToTarget(
                        PersonalInfoActivity.this, GreetActivity.class, bundle);
            }
        });
        // Like item: shows the progress dialog and posts the like. Code "100" shows the
        // LikeLikeSend popup, any other code toasts the server message, and a failure only
        // dismisses the dialog.
        itemIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                HttpAPI.saveUserLikeInfo(userId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        ResultBean result = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(result.getCode())) {
                            LikeLikeSend likeSend = new LikeLikeSend(PersonalInfoActivity.this);
                            likeSend.show();
                        } else {
                            PromptManager.showToast(PersonalInfoActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // Voice and reward items pass the viewed id as "viewed_userid".
        itemIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInfoActivity.this, ActVoiceList.class);
                intent.putExtra("viewed_userid", userId);
                startActivity(intent);
            }
        });
        itemIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInfoActivity.this, ActRewardLovelist.class);
                intent.putExtra("viewed_userid", userId);
                startActivity(intent);
            }
        });
    }

    /**
     * A single handler for every click registered in initView. A fresh Intent is made on each
     * click, and only the branches that start a screen by class use it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_collect_foot:
                user_select_foot_line.setVisibility(View.VISIBLE);
                user_select_line_line.setVisibility(View.GONE);
                user_select_note_line.setVisibility(View.GONE);
                // mAdapter is null until the first footprint page arrives; getTreavelMsg then
                // creates it and attaches it to the list.
                other_listview.setAdapter(mAdapter);
                // On the first tap mAdapter is null, so the list is cleared and getTreavelMsg
                // fetches page thisPage. Later taps reattach the existing adapter and only refresh
                // it, without a new request.
                if (mAdapter == null)
                    getTreavelMsg(userId, 10, thisPage);
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                MineType = MINE_TYPE_FOOT;
                break;
            case R.id.rl_collect_line:
                user_select_foot_line.setVisibility(View.GONE);
                user_select_line_line.setVisibility(View.VISIBLE);
                user_select_note_line.setVisibility(View.GONE);
                // The trip tab fetches page 1 again on every tap.
                other_listview.setAdapter(tripsListAdapter);
                getTripList();
                MineType = MINE_TYPE_TRIP;
                break;
            case R.id.relat_back:
                finish();
                break;
            case R.id.other_img:
                if (IMGURI != null) {
                    intent.setClass(this, BigImageActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("uri", IMGURI);
                    startActivity(intent);
                }
                break;
            case R.id.other_foot_print://足迹
                intent.setClass(PersonalInfoActivity.this, TrackActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
                break;
            case R.id.other_chat:
                Uri uri = Uri.parse("rong://" + getApplicationInfo().processName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", userId).appendQueryParameter("title", other_name.getText().toString())
                        .appendQueryParameter("img", IMGURI).appendQueryParameter("flag", "1").build();
                startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            case R.id.other_attention://关注
                // The attention, fans, bean and visitor screens get the viewed id plus an int flag
                // of 1; the medal and collection screens get only the id.
                intent.setClass(PersonalInfoActivity.this, AttentionActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.other_fans://粉丝
                intent.setClass(PersonalInfoActivity.this, FansActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.other_follow://关注
                // Follow taps go through setAttention, which flips the label only after the server
                // accepts the request.
                setAttention();
                break;
            case R.id.other_bean://金豆
                intent.setClass(PersonalInfoActivity.this, BeanActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.other_medal://勋章
                intent.setClass(PersonalInfoActivity.this, TerritoryActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
                break;
            case R.id.other_keep://收藏
                intent.setClass(PersonalInfoActivity.this, CollectionActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
                break;
            case R.id.other_visitor://访客
                intent.setClass(PersonalInfoActivity.this, VisitorActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.rl_note_line:
                user_select_foot_line.setVisibility(View.GONE);
                user_select_line_line.setVisibility(View.GONE);
                user_select_note_line.setVisibility(View.VISIBLE);
                // Switching back to notes resets notePager and requests the first page again.
                other_listview.setAdapter(noteHomeAdapter);
                // Resets notePager before loading, so the reply replaces notesList instead of
                // appending to it.
                notePager.initIndex();
                loadNoteData();
                break;
            case R.id.other_hy_img:
                // The member icon opens AssociatorActivity without passing any user id.
                intent.setClass(this, AssociatorActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void loadNoteData() {
        progressDialog.show();
        HttpAPI.listPageNodeList(userId, "", "3", notePager.getIndex(), 10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                other_other_refresh_scrollview.onRefreshComplete();
                ResultBean result = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(result.getCode())) {
                    ArrayList<Notes> notes = (ArrayList<Notes>) JSON.parseArray(result.getData(), Notes.class);
                    if (notes != null && notes.size() > 0) {
                        notePager.setCurrentPageCount(notes.size());
                        if (notePager.indexIsInit()) {
                            notesList.clear();
                        }
                        notesList.addAll(notes);
                        noteHomeAdapter.notifyDataSetChanged();
                    } else {
                        // A null or empty page records a zero count in notePager and leaves the
                        // current notes on screen.
                        notePager.setCurrentPageCount(0);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
                other_other_refresh_scrollview.onRefreshComplete();
            }
        });
    }

    /**
     * Same pattern as loadNoteData, but for trips: fixed page 1, type argument "1", 10 rows.
     * Results land in tripLines and tripsListAdapter.
     */
    public void getTripList() {
        progressDialog.show();
        HttpAPI.toPersonalPageDataV33(userId, "1", 1, 10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();

                other_other_refresh_scrollview.onRefreshComplete();
                ResultBean result = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(result.getCode())) {
                    ArrayList<TripRouteVO> trips = (ArrayList<TripRouteVO>) JSON.parseArray(result.getData(), TripRouteVO.class);
                    if (trips != null && trips.size() > 0) {
                        pager.setCurrentPageCount(trips.size());
                        if (pager.indexIsInit()) {
                            tripLines.clear();
                        }
                        tripLines.addAll(trips);
                        tripsListAdapter.notifyDataSetChanged();
                    } else {
                        pager.setCurrentPageCount(0);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
                other_other_refresh_scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(userId);
    }

    /**
     * 获取个人基本资料
     */
    private void getData(String userid) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.toPersonalPage(userid, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    other_other_refresh_scrollview.onRefreshComplete();
                    if (t != null) {
                        ResultBean bean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(bean.getCode())) {
                            PersonalInfoVO data = JSON.parseObject(bean.getData(), PersonalInfoVO.class);
                            other_visitor.setText(data.getVisitorSumNum() + "");
                            int status = data.getGzstate();
                            // Any gzstate other than 2 counts as followed, so PRESS is true for 1,
                            // for 3 and for any unexpected value.
                            PRESS = status != 2;
                            // State 1 shows "已关注", state 2 shows "加关注", and any other value falls
                            // to the mutual-follow label and icon.
                            if (status == 1) {
                                other_follow.setText("已关注");
                                tv_follow.setBackgroundResource(R.drawable.ic_action_guanzhu);
                            } else if (status == 2) {
                                other_follow.setText("加关注");
                                tv_follow.setBackgroundResource(R.drawable.ic_action_add_friend);
                            } else {
                                other_follow.setText("相互关注");
                                tv_follow.setBackgroundResource(R.drawable.ic_action_both_guanzhu);
                            }
                            other_attention.setText(data.getGzUserSumNum() + "");
                            other_fans.setText(data.getFansUserSumNum() + "");
                            // The medal counter shows the number of signed places
                            // (poiSignAddressSumNum), and the bean counter goes through
                            // Utility.getKDSum for formatting.
                            other_medal.setText(data.getPoiSignAddressSumNum() + "");
                            other_bean.setText(Utility.getKDSum(data.getKdSumNum().intValue()));
                            other_keep.setText(data.getCollectsSumNum() + "");
                            otherLevel.setVisibility(View.VISIBLE);
                            User user = data.getUser();
                            if (user != null) {
                                if (user.getNickname() != null) {
                                    other_name.setText(user.getNickname() + "");
                                    // The avatar URL is set only when the nickname is non-null;
                                    // without a nickname IMGURI keeps its earlier value, which is
                                    // null on the first load.
                                    IMGURI = "http://203.0.113.10:8899" + user.getHeadimgPath();
                                }
                                grend_img.setVisibility(View.VISIBLE);
                                // Sex 0 picks the girl icon; any other value, 1 included, picks
                                // the boy icon.
                                if (user.getSex().intValue() == 0) {
                                    grend_img.setBackgroundResource(R.drawable.me_girl);
                                } else {
                                    grend_img.setBackgroundResource(R.drawable.me_boy);
                                }
                                setLevel(data.getIsauth(), data.getIsmember(), data.getLevel());
                                // Glide loads the thumbnail form of IMGURI produced by
                                // Utility.getHeadThImage, not the full image that the avatar click
                                // opens.
                                Glide.with(PersonalInfoActivity.this).load(Utility.getHeadThImage(IMGURI)).into(other_img);
                            }
                        }
                    }
                    // The dialog is dismissed here even when t is null or the code is not "100",
                    // so a rejected reply leaves the old values on screen without any message.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    other_other_refresh_scrollview.onRefreshComplete();
                    Toasts.makeText(PersonalInfoActivity.this, getResources().getString(R.string.net_failed));
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                }

            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }


    /**
     * 刷新滚动条
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            notePager.initIndex();
            loadNoteData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (!notePager.isEnd()) {
                notePager.indexPlus();
                loadNoteData();
            } else {
                other_other_refresh_scrollview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        other_other_refresh_scrollview.onRefreshComplete();
                    }
                }, 1000);
            }
        }

    };

    /**
     * Fetches one footprint page through UserEngine, with currentPage sent as a string and a fixed
     * size of "10". On code "100", an empty page steps thisPage back (for example 3 becomes 2, but
     * 1 stays 1) and toasts no_more_data. Otherwise rows are appended to list, and the first
     * non-empty page creates MeAdapterNew and attaches it.
     */
    private void getTreavelMsg(String userid, final int showcount, final int currentPage) {
        BeanFactory.getImpl(UserEngine.class).toPersonalPageDataV31(this, userid, currentPage + "", "10", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                ResultBean bean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(bean.getCode())) {
                    List<SignAndFootmarkVO> infoList = JSON.parseArray(bean.getData(), SignAndFootmarkVO.class);
                    if (infoList.size() == 0) {
                        if (thisPage != 1) {
                            thisPage--;
                        }
                        Toasts.makeText(PersonalInfoActivity.this, getResources().getString(R.string.no_more_data));
                    } else {
                        list.addAll(infoList);
                        if (mAdapter == null) {
                            mAdapter = new MeAdapterNew(PersonalInfoActivity.this, list, false);
                            other_listview.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                other_other_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                other_other_refresh_scrollview.onRefreshComplete();
                // On failure it shows a fixed Chinese network-error toast instead of the
                // net_failed string resource that getData uses.
                Toasts.makeText(PersonalInfoActivity.this, "网络错误，请重试！");
            }
        });
    }

    /**
     * 设置持牌旅客与会员
     *
     * @param authentication
     * @param vip
     * @param grand_lvka
     */
    private void setLevel(int authentication, int vip, int grand_lvka) {
        if (authentication == 1) {
            otherLevel.setBackgroundResource(R.drawable.not_rz);
        } else {
            otherLevel.setBackgroundResource(R.drawable.rz);
        }
        if (vip == 1) {
            other_hy_img.setBackgroundResource(R.drawable.ic_associator);
            other_name.setTextColor(getResources().getColor(R.color.color_yellow));
        } else if (vip == 2) {
            other_hy_img.setBackgroundResource(R.drawable.ic_associator_none);
            other_name.setTextColor(getResources().getColor(R.color.white));
        } else {
            other_hy_img.setBackgroundResource(R.drawable.ic_associator);
            other_name.setTextColor(getResources().getColor(R.color.color_yellow));
        }
    }

    /**
     * 设置关注
     */
    private void setAttention() {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.saveUserFans(userId, Constants.userId, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    progressDialog.cancel();
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        // The label flips according to PRESS, which getData sets from gzstate and
                        // changBackground flips, so a tap on a followed user shows "未关注".
                        changBackground(PRESS);

                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                }

            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.net_failed).toString());
        }
    }

    /**
     * 设置关注按钮状态
     *
     * @param isClick
     */
    private void changBackground(boolean isClick) {
        if (!isClick) {
            tv_follow.setBackgroundResource(R.drawable.ic_action_guanzhu);
            PRESS = true;
            other_follow.setText("已关注");
        } else {
            tv_follow.setBackgroundResource(R.drawable.ic_action_add_friend);
            other_follow.setText("未关注");

            PRESS = false;
        }
    }

}
