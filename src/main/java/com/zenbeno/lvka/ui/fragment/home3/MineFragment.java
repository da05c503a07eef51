/*
 * Runs the current user's profile screen. onCreateView inflates the layout and calls init, which
 * wires every clickable view to onClick, builds the trip and note adapters and fetches the first
 * page of notes. getPersonMsg fills the header and counters, both at creation and on every resume.
 * One list view shows footprints, trips or notes, and the three tab rows in onClick swap its
 * adapter and the visible underline. Pull-to-refresh in either direction pages only the notes
 * through notePager, and each HTTP callback ends the refresh animation. Constants.userId is read
 * as the profile owner throughout, while getPersonMsg writes Constants.userHeanPath,
 * Constants.ISVIP and the static IMGURI and NAME.
 */
package com.zenbeno.lvka.ui.fragment.home3;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenbeno.lvka.ui.activity.MyGreetMsgActivity;
import com.zenbeno.lvka.ui.activity.MyLikesActivity;
import com.zenbeno.lvka.ui.activity.TerritoryActivity;
import com.zenbeno.lvka.ui.activity.collect.CollectionActivity;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.journey.TrackActivity;
import com.zenbeno.lvka.ui.activity.love.ActRewardLovelist;
import com.zenbeno.lvka.ui.activity.love.ActVoiceList;
import com.zenbeno.lvka.ui.activity.mine.AssociatorActivity;
import com.zenbeno.lvka.ui.activity.mine.AttentionActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.ui.activity.mine.BeanActivity;
import com.zenbeno.lvka.ui.activity.mine.FansActivity;
import com.zenbeno.lvka.ui.activity.mine.SettingActivity;
import com.zenbeno.lvka.ui.activity.mine.VisitorActivity;
import com.zenbeno.lvka.ui.activity.mine.WalletActivity;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyNoteHomeAdapter;
import com.zenbeno.lvka.ui.adapter.MeAdapterNew;
import com.zenbeno.lvka.ui.adapter.userinfo.MineTripsListAdapter;
import com.zenbeno.lvka.ui.fragment.BaseFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollListView;
import com.makeramen.RoundedImageView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Acts as its own click listener. onClick dispatches on view id, so any view registered in init
 * needs a matching case there or a tap on it does nothing.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView grend_img;
    private RoundedImageView me_img;
    private RelativeLayout me_foot_print, relat_background, me_wallet,
            relatvie_level;
    private TextView me_introduction, me_bean, me_keep, me_attention,

    other_name, me_fans, me_medal, me_level_text,
            me_visitor;
    private LinearLayout relat_attention, relat_fans;
    private RelativeLayout relat_bean, relat_medal;
    private View view;
    private Uri background_uri;
    private ImageView img_background, btn_menu, me_hy_img;
    /**
     * These fields are static, so the last loaded avatar URL and nickname outlive this instance
     * and are shared by every instance. IMGURI stays null until a profile with a nickname has
     * loaded, and the avatar tap checks for that.
     */
    public static String IMGURI;
    public static String NAME;
    /**
     * Request code matched in onActivityResult; only a result returned under this code updates the
     * background image.
     */
    private int BACKGROUND_REQ = 10;
    private ForScrollListView me_listview;
    private MeAdapterNew mAdapter;
    /**
     * Avatar URL built in getPersonMsg and passed to the wallet and settings screens. It starts
     * empty and is replaced only when the loaded profile carries a nickname.
     */
    private String imgUri = "";
    /**
     * Backing list for the footprint adapter. getTreavelMsg appends each page to it, and it is
     * cleared only when the footprint tab finds no adapter.
     */
    private List<SignAndFootmarkVO> list;
    /**
     * Current footprint page. It is reset to 1 on a fresh footprint load and stepped back by one
     * when a later page comes back empty.
     */
    private int thisPage = 1;
    private FloatingActionButton actionButton;
    private FloatingActionMenu actionMenu;

    private PullToRefreshScrollView refresh_scrollview;
    private RelativeLayout rl_collect_foot, rl_collect_line, rl_note_line;
    private TextView user_foot_text, user_line_line, user_note_line;
    private View user_select_foot_line, user_select_line_line,
            user_select_note_line;
    /**
     * Tab codes. MineType receives the footprint or trip code when that tab is tapped.
     */
    private int MINE_TYPE_FOOT = 0, MINE_TYPE_TRIP = 1, MINE_TYPE_NOTE = 2,
            MineType;
    private MineTripsListAdapter tripsListAdapter;
    /**
     * Separate page trackers: pager for the trip list and notePager for the notes list, so paging
     * one never moves the other.
     */
    private DividerPage pager, notePager;
    private List<TripRouteVO> tripLines;
    private MyNoteHomeAdapter noteHomeAdapter;
    private List<Notes> notesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is held only in this local and passed to init; the field named view is
        // not assigned here.
        View view = inflater.inflate(R.layout.fragment_mine_layout_new, null);
        init(view);
        // Together with the call in onResume, a first display sends two profile requests, because
        // onResume follows onCreateView.
        getPersonMsg();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Only the field is cleared. The list view keeps whatever adapter it already holds, and
        // the footprint items stay in list.
        mAdapter = null;
        super.onStop();
    }

    private void init(View view) {
        // Created before any request, so getTreavelMsg always has a list to append to.
        list = new ArrayList<SignAndFootmarkVO>();
        relatvie_level = (RelativeLayout) view
                .findViewById(R.id.relative_medal);
        refresh_scrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.refresh_scrollview);
        relat_background = (RelativeLayout) view
                .findViewById(R.id.me_background_cover_relat);
        img_background = (ImageView) view.findViewById(R.id.me_backgound_img);
        grend_img = (ImageView) view.findViewById(R.id.grend_img);
        relat_background.setOnClickListener(this);

        me_img = (RoundedImageView) view.findViewById(R.id.me_img);
        me_foot_print = (RelativeLayout) view
                .findViewById(R.id.relat_foot_print);
        me_wallet = (RelativeLayout) view.findViewById(R.id.relat_wallet);
        me_introduction = (TextView) view.findViewById(R.id.me_introduction);
        other_name = (TextView) view.findViewById(R.id.other_name);
        other_name.getPaint().setFakeBoldText(true);
        me_medal = (TextView) view.findViewById(R.id.me_medal);
        me_attention = (TextView) view.findViewById(R.id.me_attention);
        relat_bean = (RelativeLayout) view.findViewById(R.id.relat_bean);
        relat_medal = (RelativeLayout) view.findViewById(R.id.relat_medal);
        relat_attention = (LinearLayout) view.findViewById(R.id.relat_attention);
        relat_fans = (LinearLayout) view.findViewById(R.id.relat_fans);
        me_fans = (TextView) view.findViewById(R.id.me_fans);
        me_bean = (TextView) view.findViewById(R.id.me_bean);
        me_keep = (TextView) view.findViewById(R.id.me_keep);
        me_visitor = (TextView) view.findViewById(R.id.me_visitor);
        me_listview = (ForScrollListView) view
                .findViewById(R.id.me_forscrolllistview);
        me_level_text = (TextView) view.findViewById(R.id.me_level_text);
        me_hy_img = (ImageView) view.findViewById(R.id.me_hy_img);
        me_hy_img.setOnClickListener(this);
        relatvie_level.setOnClickListener(this);
        me_img.setOnClickListener(this);
        me_wallet.setOnClickListener(this);
        me_foot_print.setOnClickListener(this);
        relat_attention.setOnClickListener(this);
        relat_fans.setOnClickListener(this);
        relat_bean.setOnClickListener(this);
        relat_medal.setOnClickListener(this);
        me_keep.setOnClickListener(this);
        me_visitor.setOnClickListener(this);
        view.findViewById(R.id.me_setting).setOnClickListener(this);
        // BOTH enables pull-down and pull-up; onRefreshListener below maps them to reloading the
        // notes and to paging them.
        refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_scrollview.setOnRefreshListener(onRefreshListener);
        // Keeps the list inside the scroll view from taking focus, so the ScrollView does not
        // scroll to it when focus arrives.
        me_listview.setFocusable(false);
        rl_collect_foot = (RelativeLayout) view
                .findViewById(R.id.rl_collect_foot);
        rl_collect_line = (RelativeLayout) view
                .findViewById(R.id.rl_collect_line);
        rl_note_line = (RelativeLayout) view.findViewById(R.id.rl_note_line);
        user_foot_text = (TextView) view.findViewById(R.id.user_foot_text);
        user_line_line = (TextView) view.findViewById(R.id.user_line_line);
        user_note_line = (TextView) view.findViewById(R.id.user_note_line);
        user_select_foot_line = (View) view
                .findViewById(R.id.user_select_foot_line);
        user_select_line_line = (View) view
                .findViewById(R.id.user_select_line_line);
        user_select_note_line = (View) view
                .findViewById(R.id.user_select_note_line);
        rl_collect_foot.setOnClickListener(this);
        rl_collect_line.setOnClickListener(this);
        rl_note_line.setOnClickListener(this);
        // Each adapter is built over a list that the load methods later clear and refill before
        // calling notifyDataSetChanged, so the lists must exist before their adapters.
        pager = new DividerPage();
        tripLines = new ArrayList<TripRouteVO>();
        tripsListAdapter = new MineTripsListAdapter(getActivity(), tripLines,
                true);
        notePager = new DividerPage();
        notesList = new ArrayList<Notes>();
        noteHomeAdapter = new MyNoteHomeAdapter(getActivity(), notesList, true);
        // Notes is the tab bound first, and loadNoteData runs immediately with the freshly made
        // notePager.
        me_listview.setAdapter(noteHomeAdapter);
        loadNoteData();

    }

    /**
     * Builds a floating button with a four-item arc menu. The main icon rotates to -90 degrees
     * when the menu opens and back to 0 when it closes, and each item opens a screen about the
     * current user. It stores actionButton and actionMenu, both of which onHiddenChanged needs
     * before it does anything.
     */
    private void initFloat() {
        // 创建一个ImageView本地对象
        ImageView icon = new ImageView(getActivity());
        // 设置icon的参数
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(
                CommonUtil.dip2px(getActivity(), 52),
                CommonUtil.dip2px(getActivity(), 52));
        // The main button is 52 dp square, with a 15 dp left margin and a 100 dp bottom margin.
        // Every dp value here goes through CommonUtil.dip2px to become pixels.
        FloatingActionButton.LayoutParams buttonParams = new FloatingActionButton.LayoutParams(
                CommonUtil.dip2px(getActivity(), 52),
                CommonUtil.dip2px(getActivity(), 52));
        FloatingActionButton.LayoutParams iconLayoutParams = new FloatingActionButton.LayoutParams(
                FloatingActionButton.LayoutParams.MATCH_PARENT,
                FloatingActionButton.LayoutParams.MATCH_PARENT);
        buttonParams.setMargins(CommonUtil.dip2px(getActivity(), 15), 0, 0,
                CommonUtil.dip2px(getActivity(), 100));
        // 设置icon的参数
        icon.setLayoutParams(iconParams);
        icon.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.icon_add_user));
        // 生成FloatingActionButton对象
        actionButton = new FloatingActionButton.Builder(getActivity())
                .setContentView(icon, iconLayoutParams)
                .setLayoutParams(buttonParams).setPosition(6).build();
        // 生成SubActionButton
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(
                getActivity());
        // One builder and one MATCH_PARENT params object are reused for all four sub-buttons; each
        // build call takes the content view set just before it.
        FloatingActionButton.LayoutParams itemParams = new FloatingActionButton.LayoutParams(
                FloatingActionButton.LayoutParams.MATCH_PARENT,
                FloatingActionButton.LayoutParams.MATCH_PARENT);
        ImageView itemIcon = new ImageView(getActivity());
        itemIcon.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.btn_like_hi));
        // 设置itemParams属性
        SubActionButton button1 = itemBuilder.setContentView(itemIcon,
                itemParams).setLayoutParams(itemParams)
                .setBackgroundDrawable(null).build();

        ImageView itemIcon1 = new ImageView(getActivity());
        itemIcon1.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.btn_like_like));
        // 设置itemParams属性
        SubActionButton button2 = itemBuilder.setContentView(itemIcon1,
                itemParams).setLayoutParams(itemParams)
                .setBackgroundDrawable(null).build();

        ImageView itemIcon2 = new ImageView(getActivity());
        itemIcon2.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.btn_like_msg));
        SubActionButton button3 = itemBuilder.setContentView(itemIcon2,
                itemParams).setLayoutParams(itemParams)
                .setBackgroundDrawable(null).build();

        ImageView itemIcon3 = new ImageView(getActivity());
        itemIcon3.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.btn_like_shang));
        SubActionButton button4 = itemBuilder.setContentView(itemIcon3,
                itemParams).setLayoutParams(itemParams)
                .setBackgroundDrawable(null).build();

        // Each item is 35 dp square, and the arc runs from -90 to 0 degrees, so the four items fan
        // out over a quarter circle.
        actionMenu = new FloatingActionMenu.Builder(getActivity())
                .addSubActionView(button1,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35))
                .addSubActionView(button2,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35))
                .addSubActionView(button3,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35))
                .addSubActionView(button4,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35)).setStartAngle(-90)
                .setEndAngle(0).attachTo(actionButton).build();
        // 按钮打开与关闭监听
        actionMenu
                .setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {

                    // The animator rotates the captured icon, not the button, so the image spins
                    // while the button frame stays still.
                    @Override
                    public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                        // 它的状态改变的时候，这里我们可以做动画
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,
                                "rotation", 0.0f, -90f);
                        anim1.start();

                    }

                    @Override
                    public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                        // 也是一些动画
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,
                                "rotation", -90f, 0.0f);
                        anim1.start();
                    }
                });
        // 相应按钮点击事件
        itemIcon.setOnClickListener(new View.OnClickListener() {

            // Click listeners sit on the item icons, which are the content views inside each
            // SubActionButton, so taps on the image reach them.
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToTarget(getActivity(),
                        MyGreetMsgActivity.class);
            }
        });
        itemIcon1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToTarget(getActivity(),
                        MyLikesActivity.class);
            }
        });
        itemIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The voice and reward lists receive the current user's id under viewed_userid,
                // while the first two items pass no extras.
                Intent intent = new Intent(getActivity(), ActVoiceList.class);
                intent.putExtra("viewed_userid", Constants.userId);
                startActivity(intent);
            }
        });
        itemIcon3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ActRewardLovelist.class);
                intent.putExtra("viewed_userid", Constants.userId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getPersonMsg();
    }

    /**
     * Requests the first page of 10 trips for the current user. With pager at its initial index
     * the result replaces tripLines, otherwise it is appended. An empty or missing page only
     * records a count of 0 and leaves the shown trips in place, unlike the notes list, which is
     * emptied on an empty first page.
     */
    public void getTripList() {
        HttpAPI.toPersonalPageDataV33(Constants.userId, "1", 1, 10,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The refresh indicator is closed before parsing, so it stops even when
                        // the code is not 100.
                        refresh_scrollview.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t,
                                ResultBean.class);
                        // Only a response whose code is the string 100 touches the list; any other
                        // code leaves tripLines unchanged.
                        if ("100".equals(resultBean.getCode())) {
                            ArrayList<TripRouteVO> trips = (ArrayList<TripRouteVO>) JSON
                                    .parseArray(resultBean.getData(),
                                            TripRouteVO.class);
                            if (trips != null && trips.size() > 0) {
                                pager.setCurrentPageCount(trips.size());
                                if (pager.indexIsInit())
                                    tripLines.clear();
                                tripLines.addAll(trips);
                                tripsListAdapter.notifyDataSetChanged();
                            } else
                                pager.setCurrentPageCount(0);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        refresh_scrollview.onRefreshComplete();
                    }
                });

    }

    /**
     * Called when the fragment is shown or hidden through a transaction, not on stop or resume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the floating menu exists only once initFloat() has run
        if (actionButton == null || actionMenu == null)
            return;
        if (hidden) {
            // An open menu is closed with animation before the button is hidden, so the next show
            // brings back only the closed button.
            if (actionMenu.isOpen())
                actionMenu.toggle(true);
            actionButton.setVisibility(View.GONE);
        } else
            actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both pull directions work on the notes pager and list, whichever tab is showing. Pull-down
     * resets notePager to its starting index so the next load replaces the notes. Pull-up advances
     * one page; at the end there is nothing to load, so no callback would close the indicator, and
     * it is closed here after 1000 ms instead.
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            notePager.initIndex();
            loadNoteData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (!notePager.isEnd()) {
                notePager.indexPlus();
                loadNoteData();
            } else {
                // Posting with a delay on the list view keeps the indicator visible for a moment
                // and runs the close on the UI thread.
                me_listview.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh_scrollview.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Scrolls the inner ScrollView of the pull-to-refresh container back to its top. new Handler()
     * binds to the calling thread's Looper, so the scroll runs on whichever thread calls this.
     */
    private void setNoteData() {
        Runnable scrollViewRunable = new Runnable() {
            @Override
            public void run() {
                ScrollView view = refresh_scrollview.getRefreshableView();
                view.smoothScrollTo(0, 0);
            }

        };
        Handler handler = new Handler();
        handler.post(scrollViewRunable);
    }

    @Override
    public void onClick(View v) {

        // One Intent is built for every tap. The tab cases leave it unused, and each navigation
        // case sets its target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.me_img:
                // The big-image screen opens only after getPersonMsg has stored an avatar URL;
                // before that the tap does nothing.
                if (IMGURI != null) {
                    intent.setClass(getActivity(), BigImageActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("uri", IMGURI);
                    startActivity(intent);
                }
                break;
            case R.id.me_keep:
                intent.setClass(getActivity(), CollectionActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            case R.id.me_visitor:
                intent.setClass(getActivity(), VisitorActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            case R.id.relat_attention:
                intent.setClass(getActivity(), AttentionActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            case R.id.relat_fans:
                intent.setClass(getActivity(), FansActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            // The wallet gets the avatar URL instead of a user id.
            case R.id.relat_wallet:
                intent.setClass(getActivity(), WalletActivity.class);
                intent.putExtra("uri", imgUri);
                startActivity(intent);
                break;
            case R.id.relat_bean:
                intent.setClass(getActivity(), BeanActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            case R.id.relat_medal:
                intent.setClass(getActivity(), TerritoryActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            // relative_medal is a different view from relat_medal above; it opens the
            // authentication screen with no extras.
            case R.id.relative_medal:
                intent.setClass(getActivity(), AuthenticateActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_foot_print:
                intent.setClass(getActivity(), TrackActivity.class);
                intent.putExtra("userid", Constants.userId);
                startActivity(intent);
                break;
            // Settings receives the nickname as currently displayed and the avatar URL, so it
            // reflects whatever the last profile load set.
            case R.id.me_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                intent.putExtra("name", other_name.getText().toString());
                intent.putExtra("uri", imgUri);
                startActivity(intent);
                break;
            // Each tab shows its own underline and hides the other two, so exactly one underline
            // is visible after any tab tap.
            case R.id.rl_collect_foot:
                user_select_foot_line.setVisibility(View.VISIBLE);
                user_select_line_line.setVisibility(View.GONE);
                user_select_note_line.setVisibility(View.GONE);
                // mAdapter can be null here, because onStop clears it and only getTreavelMsg
                // creates it. The list may then have no adapter, so the notify call is guarded and
                // the footprints are requested again from the first page.
                me_listview.setAdapter(mAdapter);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    thisPage = 1;
                    getTreavelMsg(Constants.userId, 10, thisPage);
                }
                MineType = MINE_TYPE_FOOT;
                break;
            case R.id.rl_collect_line:
                user_select_foot_line.setVisibility(View.GONE);
                user_select_line_line.setVisibility(View.VISIBLE);
                user_select_note_line.setVisibility(View.GONE);
                // Trips are requested again from the first page on every tap of this tab.
                me_listview.setAdapter(tripsListAdapter);
                getTripList();
                MineType = MINE_TYPE_TRIP;
                break;
            case R.id.rl_note_line:
                user_select_foot_line.setVisibility(View.GONE);
                user_select_line_line.setVisibility(View.GONE);
                user_select_note_line.setVisibility(View.VISIBLE);
                // Resetting notePager before loading makes the note tab always restart at the
                // first page, replacing earlier notes.
                me_listview.setAdapter(noteHomeAdapter);
                notePager.initIndex();
                loadNoteData();
                break;
            case R.id.me_hy_img:
                intent.setClass(getActivity(), AssociatorActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches one page of 10 notes for the current user at notePager's current index. Pull-down,
     * pull-up, the note tab and init all go through here, and each sets the index before calling.
     */
    private void loadNoteData() {
        HttpAPI.listPageNodeList(Constants.userId, "", "3",
                notePager.getIndex(), 10, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // As in the trip loader, the indicator closes before the code check, and a
                        // code other than 100 leaves notesList and the pager untouched.
                        refresh_scrollview.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t,
                                ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            ArrayList<Notes> notes = (ArrayList<Notes>) JSON
                                    .parseArray(resultBean.getData(),
                                            Notes.class);
                            // A missing or empty data array takes the else branch below.
                            if (notes != null && notes.size() > 0) {
                                notePager.setCurrentPageCount(notes.size());
                                // Only a load from notePager's initial index replaces the shown
                                // notes; any other page is appended. An empty or missing page
                                // records a count of 0, and on the first page empties the list.
                                if (notePager.indexIsInit())
                                    notesList.clear();
                                notesList.addAll(notes);
                                noteHomeAdapter.notifyDataSetChanged();
                            } else {
                                // Example: pulling up from page 3 advances to page 4. If that page
                                // is empty, the count becomes 0 and the notes from pages 1 to 3
                                // stay shown.
                                notePager.setCurrentPageCount(0);
                                if (notePager.indexIsInit()) {
                                    notesList.clear();
                                    noteHomeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        refresh_scrollview.onRefreshComplete();
                    }
                });

    }

    // 返回背景更换
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new background is read from the background_uri field, not from the returned Intent,
        // and the result is passed on to the base class whatever the request code.
        if (requestCode == BACKGROUND_REQ) {
            if (resultCode == getActivity().RESULT_OK) {
                img_background.setImageURI(background_uri);// 直接将其设置为背景图片
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 获取个人信息
     */
    private void getPersonMsg() {
        // Loads the profile when a network is available; otherwise it closes the refresh indicator
        // and shows the no-network message. On a code of 100 it fills the counters, name, sex
        // badge, avatar and membership badges.
        if (Utility.isNetworkAvailable(getActivity())) {
            HttpAPI.toPersonalPage(Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // A null body skips parsing but still falls through to close the refresh
                    // indicator below.
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t,
                                ResultBean.class);
                        Logs.e("----------->" + resultBean.getCode());
                        if ("100".equals(resultBean.getCode())) {
                            Logs.i(resultBean.getData());
                            // The views are updated only while the fragment is attached; a
                            // response that arrives after detach is not parsed further.
                            if (getActivity() != null) {
                                PersonalInfoVO personalInfoVO = JSON
                                        .parseObject(resultBean.getData(),
                                                PersonalInfoVO.class);
                                // Concatenating with a string literal turns each count into text,
                                // so setText receives a CharSequence; if the getter returns an
                                // int, that avoids TextView reading the number as a string
                                // resource id.
                                me_medal.setText(""
                                        + personalInfoVO
                                        .getPoiSignAddressSumNum());// 征服领域
                                me_visitor.setText(""
                                        + personalInfoVO.getVisitorSumNum());// 访客
                                me_attention.setText(""
                                        + personalInfoVO.getGzUserSumNum());// 关注
                                me_fans.setText(""
                                        + personalInfoVO.getFansUserSumNum());// 粉丝
                                me_keep.setText(""
                                        + personalInfoVO.getCollectsSumNum());// 收藏
                                me_bean.setText(Utility.getKDSum(personalInfoVO
                                        .getKdSumNum()));// 卡豆

                                User user = personalInfoVO.getUser();

                                if (user != null) {
                                    // The avatar URL and the static name fields are updated only
                                    // when a nickname is present. Without one, imgUri keeps its
                                    // previous value and the Glide call below loads that.
                                    if (user.getNickname() != null) {
                                        other_name.setText(user.getNickname());
                                        // The avatar URL is the fixed server prefix plus
                                        // headimgPath. It is stored in imgUri,
                                        // Constants.userHeanPath and IMGURI, so other screens see
                                        // the same value.
                                        imgUri = "http://203.0.113.10:8899"
                                                + user.getHeadimgPath();
                                        Constants.userHeanPath = "http://203.0.113.10:8899"
                                                + user.getHeadimgPath();
                                        IMGURI = imgUri;
                                        NAME = user.getNickname();
                                    }
                                    // The sex badge is shown only when the response carries a
                                    // user.
                                    grend_img.setVisibility(View.VISIBLE);
                                    // A sex value of 0 selects the me_girl badge; any other value,
                                    // not just 1, selects me_boy.
                                    if (user.getSex() == 0) {
                                        grend_img
                                                .setBackgroundResource(R.drawable.me_girl);
                                    } else {
                                        grend_img
                                                .setBackgroundResource(R.drawable.me_boy);
                                    }
                                }
                                // Loads the image that Utility.getHeadThImage returns for imgUri
                                // into the round avatar view; this runs even when user was null.
                                Glide.with(getActivity())
                                        .load(Utility.getHeadThImage(imgUri))
                                        .into(me_img);
                                setLevel(personalInfoVO.getIsauth(),
                                        personalInfoVO.getIsmember(),
                                        personalInfoVO.getLevel());
                                // Stores the member flag globally for other screens, after
                                // setLevel has applied it here.
                                Constants.ISVIP = personalInfoVO.getIsmember();
                                // The level text and membership icon become visible only after a
                                // successful load has set their backgrounds.
                                me_level_text.setVisibility(View.VISIBLE);
                                me_hy_img.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    refresh_scrollview.onRefreshComplete();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    refresh_scrollview.onRefreshComplete();
                }
            });
        } else {
            refresh_scrollview.onRefreshComplete();
            Toasts.makeText(getActivity(),
                    getResources().getString(R.string.no_net));
        }
    }

    /**
     * Requests footprint page currentPage, sent as text along with a page size of 10, and appends
     * non-empty results to list.
     */
    private void getTreavelMsg(String userid, int showcount, int currentPage) {
        BeanFactory.getImpl(UserEngine.class).toPersonalPageDataV31(
                getActivity(), userid, currentPage + "", "10",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        ResultBean bean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(bean.getCode())) {
                            List<SignAndFootmarkVO> infoList = JSON.parseArray(
                                    bean.getData(), SignAndFootmarkVO.class);
                            // Example: if thisPage 3 returns no items, thisPage steps back to 2,
                            // so the next load asks for page 3 again; an empty page 1 keeps
                            // thisPage at 1.
                            if (infoList.size() == 0) {
                                if (thisPage != 1) {
                                    thisPage--;
                                }
                            } else {
                                // The items are appended before the attachment check, so list
                                // grows even if the fragment has detached.
                                list.addAll(infoList);
                                if (getActivity() != null) {
                                    // The adapter is created on the first non-empty page and bound
                                    // to list. Setting it here puts the footprints into the list
                                    // view, whichever tab is selected by then.
                                    if (mAdapter == null) {
                                        mAdapter = new MeAdapterNew(
                                                getActivity(), list, true);
                                        me_listview.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();

                                    }

                                }

                            }
                        }
                        // Closes the indicator for every response, including codes other than 100.
                        refresh_scrollview.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failed request shows a retry toast as well as closing the indicator.
                        refresh_scrollview.onRefreshComplete();
                        Toasts.makeText(getActivity(), "网络错误，请重试！");
                    }
                });
    }

    /**
     * Maps auth to the authentication badge, and member to the membership badge and name color.
     */
    private void setLevel(int auth, int member, int level) {
        Logs.i("" + auth + "----" + member);
        // An auth of 1 selects the not_rz drawable; every other value selects rz.
        if (auth == 1) {// 未认证
            me_level_text.setBackgroundResource(R.drawable.not_rz);
        } else {
            me_level_text.setBackgroundResource(R.drawable.rz);
        }
        // Only a member value of 2 gives ic_associator_none with a white name. A value of 1, and
        // any value other than 1 or 2, gives ic_associator with a yellow name; for example, member
        // 0 falls to the last branch.
        if (member == 1) {// 普通会员
            Logs.i("未认证，普通会员");
            me_hy_img.setBackgroundResource(R.drawable.ic_associator);
            other_name.setTextColor(getResources().getColor(R.color.color_yellow));
        } else if (member == 2) {// 非会员
            Logs.i("未认证，非会员");
            me_hy_img.setBackgroundResource(R.drawable.ic_associator_none);
            other_name.setTextColor(getResources().getColor(R.color.white));
        } else {// 年费会员
            Logs.i("未认证，年费会员");
            me_hy_img.setBackgroundResource(R.drawable.ic_associator);
            other_name.setTextColor(getResources().getColor(R.color.color_yellow));
        }

    }


    @Override
    public void onDestroyView() {
        // Clears the view field before the base class releases the view hierarchy.
        view = null;
        super.onDestroyView();
    }
}
