/*
 * Shows one trip route's details: it loads the route by the id from the launching intent, fills a
 * stop list, an author header and counters, draws the stops as markers joined by a line on a
 * Mapbox map, and lists comments with their replies. onCreate starts Mapbox, injects the views and
 * calls init, which prepares the lists and calls getDistanceTime. Only after that request succeeds
 * are listReward, list and getTripRouteAddressVOList filled and initMap and loadComments run, so
 * most click cases first check listReward for null. Collect, like and follow each post to the
 * server and, on code "100", flip a local flag and update the view. Replies go through a hidden
 * comment bar whose mode is kept in commentType, replyType, mainComment and childComment and read
 * when commentButton is clicked.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.TripRouteCommentsVO;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.UserHeadList2Act;
import com.zenbeno.lvka.ui.activity.UserHeadList3Act;
import com.zenbeno.lvka.ui.activity.UserHeadListAct;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.activity.poi.TripLineCommentsAct;
import com.zenbeno.lvka.ui.adapter.RouteCommentsAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.LocationUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;
import com.zenbeno.lvka.wigdet.RoundImageView;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 路线详情
 */
public class ActRoutedetails extends BaseActivity {
    /**
     * Found with findViewById in init rather than injected; it receives the route title.
     */
    TextView title_tv;

    /**
     * Route parsed from the detail response; it is null until getDistanceTime succeeds, and every
     * server action reads its id and createuserid.
     */
    private TripRouteVO listReward;

    private Dialog dialog;
    private ListViewForScrollView pullToRefreshLv;
    private RoutedetailsAdapter adapter;
    private String id;
    /**
     * Stop coordinates in response order: index 0 is the initial camera target, the map marker for
     * index i uses drawbles[i], and the whole list is passed to ActMapBox.
     */
    private List<LatLng> list;
    /**
     * Stop records appended in the same order as list, so entry i describes the point at list
     * index i.
     */
    private List<TripRouteAddressVO> getTripRouteAddressVOList;
    SupportMapFragment mapFragment;
    LocationUtils locationUtils;
    private List<TripRouteAddressVO> smartRoutItems;
    /**
     * Marker icons chosen by stop position; it holds eight entries.
     */
    private int[] drawbles = {R.drawable.icon_mapbox_loaction_1, R.drawable.icon_mapbox_loaction_2, R.drawable.icon_mapbox_loaction_3, R.drawable.icon_mapbox_loaction_4, R.drawable.icon_mapbox_loaction_5, R.drawable.icon_mapbox_loaction_6, R.drawable.icon_mapbox_loaction_7, R.drawable.icon_mapbox_loaction_8};
    private float[] distances = new float[8];
    /**
     * Bean balance as text, "0" until getAllBeans stores the server value; setDialogChoice parses
     * it with Integer.parseInt, so it must hold an integer string.
     */
    private String number="0";
    private LinearLayout comment_layout;
    private float DistancesNum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox needs its account started with the access token before any of its map views are
        // created, which happens later in initMap.
        MapboxAccountManager.start(this, getString(R.string.access_token));
        setContentView(R.layout.act_routede_tails);
        // Must follow setContentView, because the injector looks views up in the content just set;
        // init then uses injected fields such as wallet_person_img and commentEdit.
        ButterKnife.inject(this);
        // Sent unchanged to getTripRouteDetail; nothing here checks whether the extra is present.
        id = getIntent().getStringExtra("id");
        init();
    }


    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);

        // The activity itself is the listener, so a tap on titl_rl reaches the onClick case that
        // calls finish.
        findViewById(R.id.titl_rl).setOnClickListener(this);
        pullToRefreshLv = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new RoutedetailsAdapter(this);
        pullToRefreshLv.setAdapter(adapter);
        list = new ArrayList<>();
        getTripRouteAddressVOList = new ArrayList<>();
        // setOnClickListener replaces the debouncing listener attached by inject, so img_amap
        // clicks reach onClick through this plain listener.
        findViewById(R.id.img_amap).setOnClickListener(this);
        // The injector gives wallet_person_img no listener, so this line is what routes its taps
        // to the onClick case that opens the author's profile.
        wallet_person_img.setOnClickListener(this);
        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        // Keeps the comment list from taking focus when it is filled.
        commentList.setFocusable(false);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        // Shared by showOrHideKey, dispatchTouchEvent and onKeyDown to show and hide the soft
        // keyboard for the comment bar.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Runs last because its callback writes into adapter, list and getTripRouteAddressVOList,
        // which must already exist.
        getDistanceTime();
    }

    //加载地图
    private void initMap() {
        // Called only from the detail success path after list has been filled; it expects at least
        // one stop, since list.get(0) becomes the camera target at zoom 7.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        MapboxMapOptions options = new MapboxMapOptions();
        options.styleUrl("mapbox://styles/mapbox/dark-v9");
        options.logoEnabled(false);
        options.attributionEnabled(false);
        // create map
        options.camera(new CameraPosition.Builder()
                .target(list.get(0))
                .zoom(7)
                .build());
        // The fragment is added to R.id.container under a fixed tag; the map inside it becomes
        // usable only later, in the getMapAsync callback.
        mapFragment = SupportMapFragment.newInstance(options);
        transaction.add(R.id.container, mapFragment, "com.mapbox.map");
        transaction.commit();
        // Markers, the line and the click listener are added once the map is ready, using list as
        // it stands at that moment.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // One marker per stop, with icon i taken from drawbles; anchor 0.5, 0.5 centres
                // the icon on the stop's coordinate.
                for (int i = 0; i < list.size(); i++) {
                    // Create an Icon object for the marker to use
                    IconFactory iconFactory = IconFactory.getInstance(ActRoutedetails.this);
                    Drawable iconDrawable = ContextCompat.getDrawable(ActRoutedetails.this, drawbles[i]);
                    Icon icon = iconFactory.fromDrawable(iconDrawable);

                    mapboxMap.addMarker(new MarkerViewOptions()
                            .position(list.get(i))
                            .icon(icon)
                            .anchor(0.5f, 0.5f));
                }
                // 在地图上画线
                mapboxMap.addPolyline(new PolylineOptions()
                        .addAll(list)
                        .color(getResources().getColor(R.color.color_yellow))
                        .width(2));
                // A tap anywhere on the map opens ActMapBox with the points and stop records;
                // unlike the img_amap case, no isShow extra is passed.
                mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {

                    @Override
                    public void onMapClick(@NonNull LatLng point) {
                        Intent intent = new Intent(ActRoutedetails.this, ActMapBox.class);
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("getTripRouteAddressVOList", (Serializable) getTripRouteAddressVOList);
                        startActivity(intent);
                    }
                });
            }
        });
    }


    //加载网络数据
    public void getDistanceTime() {
        // When offline, the progress dialog is cancelled and a toast shown; no request is made,
        // and nothing retries later.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getTripRouteDetail(id, myTirber);
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Handles the route-detail response: on code "100" it fills listReward, the stop lists,
     * counters and author header, then starts the map and comments; on "101" it shows the server
     * message, and other codes change nothing.
     */
    HttpCallBack myTirber = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // A null body skips all parsing, but the progress dialog is still cancelled below.
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    listReward = JSON.parseObject(resultBean.getData(), TripRouteVO.class);
                    title_tv.setText(listReward.getTitle());
                    // The adapter gets the stop list directly, while getTripRouteAddressVOList and
                    // list are appended to, so a second successful call would add a second copy of
                    // the stops.
                    adapter.getDate(listReward.getTripRouteAddressVOList());
                    getTripRouteAddressVOList.addAll(listReward.getTripRouteAddressVOList());
                    // Builds one LatLng per stop in response order; for example, three stops give
                    // list indices 0 to 2, matching the adapter rows and marker icons 0 to 2.
                    for (int i = 0; i < listReward.getTripRouteAddressVOList().size(); i++) {
                        LatLng bean = new LatLng();
                        bean.setLatitude((listReward.getTripRouteAddressVOList().get(i).getLat()));
                        bean.setLongitude((listReward.getTripRouteAddressVOList().get(i).getLng()));
                        list.add(bean);
                    }
                    tvZan.setText(listReward.getZanSumNum() + "");
                    tvComment.setText(listReward.getPlSumNum() + "");
                    tvShou.setText(listReward.getScSumNum() + "");
                    // The bean total is formatted by Utility.getKDSum rather than shown as a raw
                    // number.
                    tvBean.setText(Utility.getKDSum(listReward.getKdSumNum()));
                    // The head image path is appended to a fixed server base, passed through
                    // Utility.getHeadThImage, and shown with image_loading until Glide finishes.
                    Glide.with(ActRoutedetails.this).load(Utility.getHeadThImage("http://203.0.113.1:8899" + listReward.getHeadimgPath())).placeholder(R.drawable.image_loading).into(wallet_person_img);
                    tv_name.setText(listReward.getNickname());
                    // Country and city are joined with no separator between them.
                    tv_adrress.setText(listReward.getCountry() + listReward.getCity());
                    // The follow button is hidden on the user's own route; otherwise its icon
                    // shows the follow state, icon_friends when gzflag is true and
                    // icon_add_friends when false.
                    if (listReward.getCreateuserid().equals(Constants.userId)) {
                        add_friends.setVisibility(View.GONE);
                    } else {
                        add_friends.setVisibility(View.VISIBLE);
                        if (listReward.isGzflag()) {
                            add_friends.setBackgroundResource(R.drawable.icon_friends);
                        } else {
                            add_friends.setBackgroundResource(R.drawable.icon_add_friends);
                        }
                    }
                    // Both calls need the data set just above: initMap reads list, and
                    // loadComments reads listReward's id.
                    initMap();
                    loadComments();
                } else if ("101".equals(resultBean.getCode())) {
                    Toasts.makeText(ActRoutedetails.this, resultBean.getMsg());
                }
            }
            // Reached on every success path, including non-"100" codes and a null body, so the
            // dialog never stays open after a response.
            progressDialog.cancel();
            super.onSuccess(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressDialog.cancel();
            Toasts.makeText(ActRoutedetails.this, strMsg);
        }
    };

    private ForScrollViewExpendableListView commentList;
    private List<TripRouteCommentsVO> commentsVOs;
    /**
     * Fetches page 1 with 50 comments per page. A result, even an empty one, replaces the comment
     * list, so a failed result leaves the current one on screen.
     */
    public void loadComments() {
        // Needs listReward to be set, so it is only called after the detail response or after a
        // comment change.
        HttpAPI.listPageTripRouteComment(listReward.getId(), 1, 50, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<TripRouteCommentsVO> userlist = (ArrayList<TripRouteCommentsVO>) JSON.parseArray(resultBean.getData(), TripRouteCommentsVO.class);
                    if (userlist != null) {
                        // Each successful load rebuilds the comment adapter through initComments
                        // instead of updating the old one.
                        commentsVOs = userlist;
                        initComments();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });

    }
    //评论reply
    private void initComments() {
        // A new adapter is built over commentsVOs each time; its callbacks either switch the
        // comment bar into a reply mode or start a delete.
        RouteCommentsAdapter adapter = new RouteCommentsAdapter(commentsVOs, this, new RouteCommentsAdapter.CommentService2() {
            @Override
            public void replyMain(TripRouteCommentsVO poiSignCommentsVO) {
                // Reply to a top comment: commentType 0 with replyType 1 makes the commentButton
                // case call publishComment with mainComment's id and top discussion user id.
                commentType = 0;
                replyType = 1;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + poiSignCommentsVO.getTopdiscuss_user_nickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                // toggleSoftInput shows the keyboard if it is hidden, so the bar opens with typing
                // ready.
                showOrHideKey();
                mainComment = poiSignCommentsVO;
            }

            @Override
            public void replyChild(PoiSignCommentsSecond poiSignCommentsSecond) {
                // Reply to a second-level comment: replyType 0 makes the commentButton case use
                // childComment's commentsid, the parent comment's id, and the second discussion
                // user id.
                commentType = 0;
                replyType = 0;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + poiSignCommentsSecond.getSecondDiscussUseridNickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();
                childComment = poiSignCommentsSecond;
            }

            @Override
            public void deleteMain(TripRouteCommentsVO poiSignCommentsVO) {
                // Type 1 deletes a top comment and type 2 a second-level one; deleteComment asks
                // for confirmation before anything is sent.
                deleteComment(1, poiSignCommentsVO.getId());
            }

            @Override
            public void deletteChild(PoiSignCommentsSecond poiSignCommentsSecond) {
                deleteComment(2, poiSignCommentsSecond.getId());
            }
        });
        commentList.setAdapter(adapter);
        // Every group is expanded so that all replies show without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            commentList.expandGroup(i);
        }
    }
    //评论end
    //收藏
    public void collect() {
        progressDialog.show();
        // The same request both collects and un-collects; the reply is checked only for code
        // "100", and the local scflag decides which toast is shown and whether the count goes up
        // or down.
        HttpAPI.saveTripRouteInUserCollects(listReward.getId(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    //收藏
                    if (listReward.isScflag()) {
                        PromptManager.showToast(ActRoutedetails.this, "取消收藏成功!");
                        // The ternary equals !isScflag(), so the flag flips; for example, scflag
                        // true with count 5 becomes false with count 4.
                        listReward.setScflag(!listReward.isScflag() ? true : false);
                        int sumscCount = (listReward.getScSumNum()) - 1;
                        listReward.setScSumNum(sumscCount);
                        tvShou.setText(sumscCount + "");
                    } else {
                        PromptManager.showToast(ActRoutedetails.this, "收藏成功!");
                        listReward.setScflag(!listReward.isScflag() ? true : false);
                        int sumscCount = (listReward.getScSumNum()) + 1;
                        listReward.setScSumNum(sumscCount);
                        tvShou.setText(sumscCount + "");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    //点赞
    public void routeZan() {
        progressDialog.show();
        // Sends the route author's id, the route id and the current user's id; the result is
        // handled like collect, using zanflag and the like count.
        HttpAPI.saveTripRouteZans(listReward.getCreateuserid(), listReward.getId(), Constants.userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    //点赞
                    if (listReward.isZanflag()) {
                        listReward.setZanflag(!listReward.isZanflag() ? true : false);
                        int countZan = (listReward.getZanSumNum()) - 1;
                        listReward.setZanSumNum(countZan);
                        tvZan.setText(countZan + "");
                        PromptManager.showToast(ActRoutedetails.this, "取消点赞成功!");
                    } else {
                        // For example, zanflag false with count 12 becomes true with count 13, and
                        // tvZan shows "13".
                        listReward.setZanflag(!listReward.isZanflag() ? true : false);
                        int countZan = (listReward.getZanSumNum()) + 1;
                        listReward.setZanSumNum(countZan);
                        tvZan.setText(countZan + "");
                        PromptManager.showToast(ActRoutedetails.this, "点赞成功!");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }


    //打赏
    public void saveTripRouteRewards(String coffeeBeans) {
        progressDialog.show();
        // The amount is sent as text; on success only a toast is shown, and tvBean and
        // listReward's bean total are left unchanged.
        HttpAPI.saveTripRouteRewards(listReward.getCreateuserid(), listReward.getId(), Constants.userId, coffeeBeans, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    PromptManager.showToast(ActRoutedetails.this, "打赏成功!");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    //关注
    public void guanZhu() {
        progressDialog.show();
        // Follows or unfollows the route's author; on "100" gzflag is flipped and the add_friends
        // icon swapped to match, with no counter involved.
        HttpAPI.saveUserFans(listReward.getCreateuserid(), Constants.userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if (resultBean.getCode().equals("100")) {
                    listReward.setGzflag(!listReward.isGzflag());
                    if (listReward.isGzflag()) {
                        add_friends.setBackgroundResource(R.drawable.icon_friends);
                    } else {
                        add_friends.setBackgroundResource(R.drawable.icon_add_friends);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    //提示框
    public void setDialogChoice() {
        // number holds the balance that getAllBeans stored just before calling this method.
        int sum = Integer.parseInt(number);
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.alert_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, params);
        // A tap outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Window window = dialog.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 80% of the device width; for example, a width of 1080 px gives 864 px.
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * .80);
        dialog.onWindowAttributesChanged(wl);
        // The reward amount is read from ed_take_photo when button_give is tapped.
        final EditText ed_take_photo = (EditText) contentView.findViewById(R.id.btn_take_photo);
        TextView tvNumber = (TextView) contentView.findViewById(R.id.tvNumber);
        tvNumber.getPaint().setFakeBoldText(true); // 设置加粗
        // Shows the current balance, formatted by Utility.getKDSum, in bold.
        tvNumber.setText("现有" + Utility.getKDSum(sum));
        contentView.findViewById(R.id.delect).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        // Opens GetBeansAcitvity so the user can get more beans, then closes the dialog.
        contentView.findViewById(R.id.ll_pick_into).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ActRoutedetails.this, GetBeansAcitvity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        contentView.findViewById(R.id.button_give).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input only shows a toast; otherwise the text is parsed as an int
                        // and sent back as text, so "20" calls saveTripRouteRewards("20"). The
                        // dialog closes in both cases.
                        if (!"".equals(ed_take_photo.getText().toString())) {
                            int number = Integer.parseInt(ed_take_photo.getText().toString());
                            CommonUtil.closeKeyBoard(ActRoutedetails.this, ed_take_photo);
                            saveTripRouteRewards(number + "");
                        } else {
                            Toasts.makeText(ActRoutedetails.this, "请输入金额");
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    //获取当前咖豆数量
    private String getAllBeans() {
        // The progress dialog is shown before the network check, and every branch below cancels
        // it.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        // On "100" the balance is stored and the reward dialog opened, so the
                        // dialog appears only after a balance has been fetched.
                        number = "" + bean.getData();
                        setDialogChoice();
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
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.net_failed));
        }


        // The request completes later, so the value returned is whatever number held when the call
        // started; the fetched balance reaches setDialogChoice through the callback.
        return number;
    }

    //点击事件
    @OnClick({R.id.route_collect, R.id.route_shang, R.id.route_like, R.id.route_comment,
            R.id.commentEdit, R.id.commentButton, R.id.tvZan, R.id.tvShou, R.id.tvComment, R.id.tvBean,
            R.id.add_friends, R.id.img_amap})
    @Override
    public void onClick(View view) {
        // Reached through the injector's listeners for the annotated ids and through the listeners
        // set in init for titl_rl, img_amap and wallet_person_img.
        switch (view.getId()) {
            //编辑框提交按钮
            case R.id.commentButton:
                // The bar is hidden and its hint cleared before publishing; publishComment reads
                // only the typed text, which stays in commentEdit until the response arrives.
                commentEdit.setHint("");
                comment_layout.setVisibility(View.GONE);
                // commentType 1 posts a top-level comment on the route; with commentType 0,
                // replyType picks whether the reply targets mainComment or childComment, and
                // nothing is sent when that object is null.
                if (commentType == 1) {
                    publishComment("", Constants.userId, "", "");
                } else if (commentType == 0) {
                    if (replyType == 1) {//主评论的回复
                        if (mainComment != null) {
                            publishComment(mainComment.getId(), "", mainComment.getTopDiscussUserid(), Constants.userId);
                        }
                    } else if (replyType == 0) {//子评论的回复
                        if (childComment != null) {
                            publishComment(childComment.getCommentsid(),
                                    "", childComment.getSecondDiscussUserid(), Constants.userId);
                        }
                    }
                }
                break;
            case R.id.titl_rl:
                finish();
                break;
            // tvZan, tvBean and tvShou open user-head lists for this route with route_type 1, 0
            // and 2 respectively.
            case R.id.tvZan:
                if (listReward == null) break;
                //跳转赞列表
                Bundle buddle2 = new Bundle();
                buddle2.putString("routeid", listReward.getId());
                buddle2.putInt("route_type", 1);
                JumpService.getInstance().jumpToTarget(this, UserHeadListAct.class, buddle2);
                break;
            // Tapping the comment counter opens TripLineCommentsAct with the same bundle as the
            // route_comment button.
            case R.id.tvComment:
                if (listReward != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tripid", listReward.getId());
                    bundle.putString("tripCreateUserid", listReward.getCreateuserid());
                    JumpService.getInstance().jumpToTarget(this, TripLineCommentsAct.class, bundle);
                }
                break;
            case R.id.tvBean:
                if (listReward == null) break;
                //跳转打赏列表
                Bundle buddle1 = new Bundle();
                buddle1.putString("routeid", listReward.getId());
                buddle1.putInt("route_type", 0);
                JumpService.getInstance().jumpToTarget(this, UserHeadList3Act.class, buddle1);
                break;
            case R.id.route_shang:
                // The author cannot reward their own route; for anyone else, the balance is
                // fetched first and the reward dialog follows from getAllBeans' callback.
                if (listReward != null && !listReward.getCreateuserid().equals(Constants.userId)) {
                    getAllBeans();
                } else {
                    PromptManager.showToast(ActRoutedetails.this, "不能给自己打赏!");
                }

                break;
            case R.id.route_like:
                if (listReward != null) {
                    routeZan();
                }
                break;
            case R.id.route_comment:
                if (listReward != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tripid", listReward.getId());
                    bundle.putString("tripCreateUserid", listReward.getCreateuserid());
                    JumpService.getInstance().jumpToTarget(this, TripLineCommentsAct.class, bundle);
                }
                break;
            // Works before the detail has loaded, passing whatever list and
            // getTripRouteAddressVOList hold; isShow true is sent only from this button.
            case R.id.img_amap:
                Intent intent = new Intent(this, ActMapBox.class);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("isShow", true);
                intent.putExtra("getTripRouteAddressVOList", (Serializable) getTripRouteAddressVOList);
                startActivity(intent);
                break;
            case R.id.wallet_person_img:
                if (listReward == null) break;
                JumpService.getInstance().jumpToUserInfo(this,listReward.getCreateuserid());
                break;
            case R.id.add_friends:
                if (listReward == null) break;
                guanZhu();
                break;
            case R.id.tvShou:
                if (listReward == null) break;
                //跳转收藏列表
                Bundle buddle = new Bundle();
                buddle.putString("routeid", listReward.getId());
                buddle.putInt("route_type", 2);
                JumpService.getInstance().jumpToTarget(this, UserHeadList2Act.class, buddle);
                break;
            case R.id.route_collect:
                if (listReward != null) {
                    collect();
                }
                break;
        }

    }

    //回复评论
    private void publishComment(final String commentid, String topUserId, final String secondPrediscussUserid, final String secondUserId) {
        // When offline, only a toast is shown and the progress dialog is never opened.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // The text comes from commentEdit; empty text shows a toast and sends nothing.
            final String commentStr = commentEdit.getText().toString();
            if ("".equals(commentStr)) {
                progressDialog.cancel();
                Toasts.makeText(this, getResources().getString(R.string.no_comment));
            } else {
                // Arguments in order: route id, commentType, route author id, parent comment id,
                // the replied-to user id, topUserId, the replying user id and the text.
                HttpAPI.saveTripRouteComments(listReward.getId(), commentType, listReward.getCreateuserid()
                        , commentid, secondPrediscussUserid, topUserId, secondUserId, commentStr, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                if (t != null) {
                                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                    // On "100" the keyboard closes and the comment list reloads;
                                    // any non-null response clears the typed text.
                                    if ("100".equals(resultBean.getCode())) {
                                        CommonUtil.closeKeyBoard(ActRoutedetails.this, commentEdit);
                                        loadComments();
                                    } else {
                                        Toasts.makeText(ActRoutedetails.this, resultBean.getMsg());
                                    }
                                    commentEdit.setText("");
                                    progressDialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // On failure the typed text is also cleared, so the user must type
                                // it again.
                                Toasts.makeText(ActRoutedetails.this, getResources().getString(R.string.net_failed));
                                commentEdit.setText("");
                                progressDialog.cancel();
                            }
                        });
            }
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button sends the delete, with type 1 for a
     * top comment and 2 for a second-level one, and reloads the comments on "100".
     */
    public void deleteComment(int type, final String commentid) {

        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("温馨提示");
        builer.setMessage("确定删除该条评论？");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Utility.isNetworkAvailable(ActRoutedetails.this)) {
                    progressDialog.show();
                    HttpAPI.deleteTripRouteComment(listReward.getId(), commentid, type, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Logs.e(t);
                            if (t != null) {
                                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                if ("100".equals(resultBean.getCode())) {
                                    loadComments();
                                }
                            }
                            progressDialog.cancel();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            progressDialog.cancel();
                        }
                    });
                } else {

                    Toasts.makeText(ActRoutedetails.this, getResources().getString(R.string.no_net));
                }
            }
        });
        // The negative button has an empty handler; the AlertDialog closes itself when one of its
        // buttons is pressed.
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    ///////////////////////////////////////////////////////////////////
    //评论系统
    private InputMethodManager imm;
    /**
     * The second-level comment picked in replyChild; it is read only when replyType is 0 and is
     * not cleared after sending.
     */
    PoiSignCommentsSecond childComment;
    /**
     * The top comment picked in replyMain; it is read only when replyType is 1.
     */
    TripRouteCommentsVO mainComment;
    @InjectView(R.id.commentButton)
    Button commentButton;
    @InjectView(R.id.commentEdit)
    EditText commentEdit;
    @InjectView(R.id.tvZan)
    TextView tvZan;
    @InjectView(R.id.tvShou)
    TextView tvShou;
    @InjectView(R.id.tvComment)
    TextView tvComment;
    @InjectView(R.id.tvBean)
    TextView tvBean;
    @InjectView(R.id.wallet_person_img)
    RoundImageView wallet_person_img;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_adrress)
    TextView tv_adrress;
    @InjectView(R.id.add_friends)
    ImageView add_friends;

    @InjectView(R.id.route_collect)//收藏
            ImageView routeCollect;
    @InjectView(R.id.route_shang)//打赏
            ImageView routeShang;
    @InjectView(R.id.route_like)//点赞
            ImageView routeLike;
    @InjectView(R.id.route_comment)//评论
            ImageView routeComment;
    /**
     * ////////////////////////////////////////////////////////////////////
     * 1 评论主评论    0 评论二级评论
     */
    private int commentType;
    private int replyType;//1 回复一级评论    0 回复二级评论

    /**
     * 显示或移除输入法
     */
    private void showOrHideKey() {
        // Toggles the soft keyboard: it shows it if hidden and hides it if shown, with
        // HIDE_NOT_ALWAYS hiding only a keyboard that was not forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //当点击Activity中的非键盘区域时，键盘自动隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击其他地方掩藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            // A touch-down outside comment_layout closes the bar, hides the keyboard and discards
            // the typed text and hint; a touch inside keeps it open.
            if (!Utility.inRangeOfView(comment_layout, ev)) {
                comment_layout.setVisibility(View.GONE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0); // 强制隐藏键盘
                    commentEdit.setText("");
                    commentEdit.setHint("");
                    comment_layout.setVisibility(View.GONE);
                }
            }

            // Touch-down events still go through normal dispatch after the check, so the touched
            // view gets its tap.
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always hides the keyboard first; when the comment bar is visible it only closes the
        // bar and consumes the key, otherwise the activity finishes and the key still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //输入法隐藏
            imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);
            //当评论框可见时，按返回仅取消评论框，否则结束当前界面
            if (comment_layout.getVisibility() == View.VISIBLE) {
                comment_layout.setVisibility(View.GONE);
                return true;
            } else {
                finish();
            }
            comment_layout.setVisibility(View.INVISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }
    //评论系统end
}
