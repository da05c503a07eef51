/*
 * Screen listing trip routes: a header card shows one trip fetched on its own, and below it is a
 * paged list of trips filtered by a hot or newest tab. initView inflates the layout and wires the
 * views in init. initData then sends two separate requests: setDate fills the header card and
 * initRecommand loads the first page of the list. The list, its adapter, the DividerPage cursor,
 * queryType and loadingMore are shared by the swipe-to-refresh handler, the scroll-to-bottom
 * handler and the tab clicks. Each of these resets or advances the cursor and then calls
 * initRecommand again.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.RoundImageView;
import com.zenbeno.lvka.wigdet.views.ScrollViewX;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActTripsList extends MyFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListViewForScrollView sign_in_list;
    TextView tv_hot_address, tv_recommended, tv_NewestAdress;
    private MyGridView gv_recommend;//显示图片的网格图
    /**
     * Backing list held by indexAdapter; initRecommand clears and appends to this same instance
     * and then notifies the adapter, so it is never swapped for a new list.
     */
    private List<TripRouteVO> signAddresses;
    private LinearLayout item_trip_list;
    /**
     * Id of the trip in the header card; null until setDate succeeds, then sent as the "id" extra
     * when the card is tapped.
     */
    private String id;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.act_trip_list, null);
        init();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The two requests are independent, so the header card and the list fill in whichever
        // order the responses arrive.
        setDate();
        initRecommand();
    }

    /**
     * Looks up every view, so it must run after initView has inflated the layout; it also creates
     * the list, the adapter and the page cursor that every later request relies on.
     */
    private void init() {
        findViewById(R.id.address_add).setOnClickListener(this);
        item_trip_list = (LinearLayout) findViewById(R.id.item_trip_list);
        item_trip_list.setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        item_grida_image = (RoundImageView) findViewById(R.id.item_grida_image);
        tv_Name = (TextView) findViewById(R.id.tv_Name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvZan = (TextView) findViewById(R.id.tvZan);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvShou = (TextView) findViewById(R.id.tvShou);
        tvBean = (TextView) findViewById(R.id.tvBean);
        tv_adrressName = (TextView) findViewById(R.id.tv_adrressName);
        tv_NewestAdress = (TextView) findViewById(R.id.tv_NewestAdress);
        tv_hot_address = (TextView) findViewById(R.id.tv_hot_address);
        tv_recommended = (TextView) findViewById(R.id.tv_hot_address3);
        tv_NewestAdress.setOnClickListener(this);
        tv_hot_address.setOnClickListener(this);


        index_scorll = (ScrollViewX) findViewById(R.id.index_scorll);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        sign_in_list = (ListViewForScrollView) findViewById(R.id.list);
        gv_recommend = (MyGridView) findViewById(R.id.gv_recommend);//网格图
        gv_recommend.setFocusable(false);//网格图不获取焦点
        signAddresses = new ArrayList<>();
        // The cursor counts pages of 5, the same size initRecommand sends as showCount.
        dividerPage = new DividerPage();
        dividerPage.setPerpagercount(5);
        indexAdapter = new TripsListAdapter(getActivity(), signAddresses);
        sign_in_list.setAdapter(indexAdapter);

        // Every colour of the refresh indicator is transparent, so a pull shows no visible
        // spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.transparent,
                R.color.transparent);
        mSwipeRefreshLayout
                .setProgressBackgroundColorSchemeResource(R.color.transparent);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Back to the first page, so the response replaces the list instead of appending
                // to it.
                dividerPage.initIndex();
                initRecommand();
            }
        });
        // The header card and its heading stay hidden until setDate finds at least one trip.
        item_trip_list.setVisibility(View.GONE);
        tv_recommended.setVisibility(View.GONE);
        index_scorll.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // At the bottom, either the next page is requested or, when the cursor reports the
                // end, the refresh indicator is stopped after one second.
                if (index_scorll.isAtBottom()) {
                    if (!dividerPage.isEnd()) {
                        // Guards against repeated scroll events at the bottom firing several page
                        // requests; both initRecommand callbacks clear it.
                        if (!loadingMore) {
                            loadingMore = true;
                            dividerPage.indexPlus();
                            initRecommand();
                        }
                    } else {
                        index_scorll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshComplete();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollStopped() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search://搜索
                Intent intent2 = new Intent(getActivity(), ActRouteSearch.class);
                startActivity(intent2);
                break;
            case R.id.address_add://添加行程
                Intent intent = new Intent(getActivity(), ActEstablishTrip.class);
                startActivity(intent);
                break;
            case R.id.item_trip_list://进入行程详情
                Intent intent1 = new Intent(getActivity(), ActRoutedetails.class);
                // The card only becomes visible after setDate has set id, so a visible card has an
                // id to send.
                intent1.putExtra("id", id);
                startActivity(intent1);

                break;
            case R.id.tv_hot_address://热点地址查询
                // Switching tab sets the query type, restarts at the first page, swaps the
                // highlighted style and reloads; a response still pending for the other tab is
                // dropped by the type check in initRecommand.
                queryType = "2";
                dividerPage.initIndex();
                tv_NewestAdress.setBackgroundResource(R.color.black);
                tv_NewestAdress.setTextColor(getResources().getColor(R.color.white));
                tv_hot_address.setBackgroundResource(R.drawable.bg_h_line_index);
                tv_hot_address.setTextColor(getResources().getColor(R.color.color_yellow));
                initRecommand();
                break;
            case R.id.tv_NewestAdress://最新地址查询
                queryType = "3";
                dividerPage.initIndex();
                tv_hot_address.setBackgroundResource(R.color.black);
                tv_hot_address.setTextColor(getResources().getColor(R.color.white));
                tv_NewestAdress.setBackgroundResource(R.drawable.bg_h_line_index);
                tv_NewestAdress.setTextColor(getResources().getColor(R.color.color_yellow));
                initRecommand();
                break;
            default:
                break;
        }
    }

    private RouteItem routeItem;
    /**
     * Views of the header card, filled by setDate.
     */
    RoundImageView item_grida_image;
    TextView tv_Name, tv_time, tvNumber, tvZan, tvComment, tvShou, tvBean,
            tv_adrressName;


    /**
     * 获取行程数据
     */
    private void setDate() {

        // Same endpoint as initRecommand, with type "1" and both the page index and page size
        // positions set to 1, so the result feeds the single header card.
        BeanFactory.getImpl(IndexEngine.class).listPageTripRouteInfo(getActivity(), "1", 1, "", 1, 1,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // A null body, a code other than "100" or null data leave the card
                        // unchanged and show no message.
                        if (t != null) {
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            if ("100".equals(resultBean.getCode())) {
                                if (resultBean.getData() != null) {
                                    final List<TripRouteVO> addresses = JSON.parseArray(
                                            resultBean.getData(), TripRouteVO.class);
                                    if (addresses != null && addresses.size() > 0) {
                                        item_trip_list.setVisibility(View.VISIBLE);
                                        tv_recommended.setVisibility(View.VISIBLE);
                                        // Only the first trip is shown; its id is kept for the
                                        // detail click.
                                        final TripRouteVO bean = addresses.get(0);
                                        id = bean.getId();
                                        // Each success builds a new grid adapter from that trip's
                                        // address list.
                                        RouteItem item = new RouteItem(getActivity(), addresses.get(0).getTripRouteAddressVOList());
                                        gv_recommend.setAdapter(item);
                                        item.notifyDataSetChanged();
                                        // The avatar URL is the server base plus the trip's head
                                        // image path, passed through Utility.getHeadThImage;
                                        // ic_home_min shows while loading.
                                        Glide.with(ActTripsList.this).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadimgPath())).placeholder(R.drawable.ic_home_min).into(item_grida_image);
                                        tv_Name.setText(bean.getNickname());
                                        tv_time.setText(Utility.getCommentTime(Utility.ConverToString(bean.getCreatetime())));
                                        tvBean.setText(Utility.getKDSum(bean.getKdSumNum().intValue()));
                                        tvZan.setText(bean.getZanSumNum() + "");
                                        tvComment.setText(bean.getPlSumNum() + "");
                                        tvShou.setText(bean.getScSumNum() + "");
                                        // getDistance is in metres: 12560 becomes 12.56 and shows
                                        // as "12.6km". The pattern keeps one decimal and at least
                                        // one integer digit, so 800 shows as "0.8km".
                                        DecimalFormat df = new DecimalFormat("######0.0");
                                        double distance = (double) bean.getDistance() / 1000;
                                        tvNumber.setText(df.format(distance) + "km");
                                        tv_adrressName.setText(bean.getTitle());

                                        // Tapping the avatar opens the profile of the trip's
                                        // creator.
                                        item_grida_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                JumpService.getInstance().jumpToUserInfo(getActivity(),bean.getCreateuserid());
                                            }
                                        });
                                    } else {
                                        // An empty result hides the card and its heading again.
                                        item_trip_list.setVisibility(View.GONE);
                                        tv_recommended.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        Toasts.makeText(getActivity(), strMsg);
                    }
                });
    }

    // 主适配器
    private TripsListAdapter indexAdapter;

    private DividerPage dividerPage;

    private ScrollViewX index_scorll;
    /**
     * Page size sent with each list request; matches the per-page count set on dividerPage.
     */
    private int showCount = 5;


    private String queryType = "2";//2、热点地址 3、最新地址
    /**
     * True while a scroll-triggered page request is pending.
     */
    private boolean loadingMore = false;

    /**
     * Loads one page for the current tab into the shared list. A first-page response replaces the
     * list and later pages append to it. An error code or a failure resets the cursor and empties
     * the list.
     */
    public void initRecommand() {

        // A new modal dialog is shown for every call and dismissed in whichever callback runs.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Records the tab this request was made for, so a response arriving after a tab switch can
        // be recognised.
        final String requestType = queryType;
        BeanFactory.getImpl(IndexEngine.class).listPageTripRouteInfo(getActivity(), queryType, 1, "", dividerPage.getIndex(), showCount, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logs.i(tag, t);
                // The dialog and loadingMore are released before the stale check, so a dropped
                // response still frees them.
                progressDialog.dismiss();
                loadingMore = false;
                // The response belongs to a tab no longer selected; the newer request fills the
                // list instead.
                if (!requestType.equals(queryType)) {
                    return;
                }
                refreshComplete();
                ResultBean resultBean = JSON.parseObject(t,
                        ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    List<TripRouteVO> addresses = JSON.parseArray(
                            resultBean.getData(), TripRouteVO.class);
                    if (addresses != null && addresses.size() > 0) {//如果有推荐的地址
                        // indexIsInit means this was the first page, so the old contents go.
                        if (dividerPage.indexIsInit() && signAddresses != null) {
                            signAddresses.clear();
                        }
                        // Stores this page's size in dividerPage, the same object whose isEnd the
                        // scroll handler checks.
                        dividerPage.setCurrentPageCount(addresses.size());
                        signAddresses.addAll(addresses);
                        indexAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page records 0 items; the list is emptied only on the first
                        // page, so an empty later page keeps what is already loaded.
                        dividerPage.setCurrentPageCount(0);
                        if (dividerPage.indexIsInit() && signAddresses != null) {
                            signAddresses.clear();
                            indexAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // A code other than "100" shows the server's message, then restarts at the
                    // first page and empties the list.
                    PromptManager.showToast(getActivity(), resultBean.getMsg());
                    dividerPage.initIndex();
                    if (signAddresses != null) {
                        signAddresses.clear();
                        indexAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
                loadingMore = false;
                refreshComplete();
                // On a network failure the reset is the same as for an error code, with a fixed
                // message.
                PromptManager.showToast(getActivity(), "连接服务器失败!");
                dividerPage.initIndex();
                if (signAddresses != null) {
                    signAddresses.clear();
                    indexAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stops the pull-to-refresh indicator; called from both request callbacks and from the scroll
     * handler at the last page.
     */
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
