/*
 * Lets the user build a trip by picking three to eight places from a paged list of places fetched
 * per category from the server. Choosing a category in the hot grid, pulling to refresh or
 * scrolling to the bottom calls initRecommand, which fills signAddresses. Tapping a place adds or
 * removes it in selectAddresses, which keeps pick order and is kept at the head of signAddresses.
 * After each change setDistances rebuilds the straight-line legs in distances and their sum in
 * Totaldistance. A pick that would bring the total to 100 km or more is refused with a dialog, and
 * the search screen can replace the whole pick list. Next asks for a trip name, then hands the
 * picks, legs and total to the details screen.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.views.ScrollViewX;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActEstablishTrip extends BaseActivity {


    /**
     * 热门数据展示
     */
    private MyGridView index_hot_address;
    /**
     * Built in initHots over Constants.getHotDatas(), the same list the hot grid's click handler
     * indexes by position.
     */
    private HotAddressAdapter hotAddressAdapter;

    /**
     * Grid of fetched places; picked places sit at its top in pick order.
     */
    private MyGridView sign_in_list;
    /**
     * Adapter over signAddresses; every change to that list is followed by notifyDataSetChanged so
     * the grid matches.
     */
    private EstablishTripAdapter indexAdapter;
    /**
     * Places shown in the grid. Fetched pages are appended here, and the picks are also kept here
     * at the front.
     */
    private List<PoiSignAddress> signAddresses;
    /**
     * Places picked so far, in pick order. The order sets which legs setDistances measures. The
     * click handler allows at most 8.
     */
    private List<PoiSignAddress> selectAddresses;

    /**
     * Category code sent with each request. HotAddressAdapter compares it to each item code to
     * highlight the chosen one. Responses for an older value are dropped.
     */
    private String currentCategaryId = "";
    /**
     * Position of the last hot category tapped.
     */
    public int selectHotAddress = 0;
    /**
     * Paging state for the place list: reset to the first page on a new category or refresh,
     * advanced when the scroll reaches the bottom.
     */
    private DividerPage dividerPage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollViewX index_scorll;

    private int screenW;
    /**
     * Page size sent with each request.
     */
    private int showCount = 10;
    /**
     * Naming dialog from setDialogChoice, kept so its confirm button can cancel it.
     */
    private Dialog dialog;
    /**
     * In metres, since it is divided by 1000 and shown as km. It only changes when the picks
     * change.
     */
    private float Totaldistance = 0;//总的距离
    /**
     * Leg lengths in metres: index k holds the leg from pick k-1 to pick k, so index 0 stays 0.
     * The size of 8 matches the pick limit.
     */
    private float[] distances = new float[8];//每个景点之间的距离
    /**
     * Set before a next-page request and cleared in both callbacks, so scrolling at the bottom
     * starts only one page load at a time.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_establish_trip);
        screenW = CommonUtil.getScreenWidth(this);
        init();
    }

    private void init() {

        ((TextView) findViewById(R.id.title_tv)).setText("创建您的路线");
        ((TextView) findViewById(R.id.tv_right)).setBackgroundResource(R.drawable.icon_path_map_a);


        findViewById(R.id.titl_rl).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        index_scorll = (ScrollViewX) findViewById(R.id.index_scorll);
        index_hot_address = (MyGridView) findViewById(R.id.index_hot_address);
        index_hot_address.setFocusable(false);
        sign_in_list = (MyGridView) findViewById(R.id.sign_in_list);
        sign_in_list.setFocusable(false);
        signAddresses = new ArrayList<PoiSignAddress>();
        selectAddresses = new ArrayList<>();
        dividerPage = new DividerPage();
        dividerPage.setPerpagercount(5);
        indexAdapter = new EstablishTripAdapter(this, signAddresses);
        sign_in_list.setAdapter(indexAdapter);
        // A tap adds the place as the next pick or removes it if already picked. Adding is refused
        // at 8 picks or when it would bring the total to 100 km.
        sign_in_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.tv_index);

                float distance = 0;
                // The pick check below compares ids, not object identity, so a fetched copy of a
                // picked place also counts as picked.
                PoiSignAddress bean = signAddresses.get(position);
                boolean i = true;
                for (PoiSignAddress beans : selectAddresses) {
                    if (beans.getId().equals(bean.getId())) {
                        i = false;
                    }
                }
                // Below the limit of 8 both adding and removing are allowed; at the limit only
                // removing is.
                if (selectAddresses.size() < 8) {
                    if (i) {
                        if (selectAddresses.size() > 0) {
                            PoiSignAddress beanss = selectAddresses.get(selectAddresses.size() - 1);
                            LatLng latLng1 = new LatLng(beanss.getLat(), beanss.getLng());
                            LatLng latLng2 = new LatLng(bean.getLat(), bean.getLng());
                            // Straight-line distance in metres between the last pick and the
                            // tapped place. It is added to the total before the limit check, so
                            // the check tests the total after this pick.
                            distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                            Totaldistance += distance;
                        } else {
                            distances[0] = 0;
                        }
                        // Example: two picks with a total of 60000 m and a new leg of 45000 m give
                        // 105000, which fails here. The dialog then shows 105.0km, and the leg is
                        // subtracted again, leaving 60000.
                        if (Totaldistance < 100000) {

                            if (!bean.isShow()) {
                                // The place is moved to the index of its pick order. With three
                                // picks it lands at index 2, right after the earlier picks.
                                signAddresses.remove(bean);
                                bean.setShow(true);
                                selectAddresses.add(bean);
                                // The legs and the total are rebuilt from the picks in order.
                                setDistances();
                                signAddresses.add(selectAddresses.size() - 1 < 0 ? 0 : selectAddresses.size() - 1, bean);
                            }
                        } else {
                            setDialogdistance(distance);
                            Totaldistance -= distance;
                        }

                    } else {
                        // The place is picked and flagged, so it is unpicked. It stays where it is
                        // in the grid, and the legs are rebuilt without it.
                        if (bean.isShow()) {
                            bean.setShow(false);
                            selectAddresses.remove(bean);
                            setDistances();
                        } else {
                            Toasts.makeText(ActEstablishTrip.this, "重复选择");
                        }
                    }
                } else {

                    // At the limit, removing is still possible when the tapped place is already
                    // picked; anything else gets the limit toast.
                    if (bean.isShow() && !i) {
                        bean.setShow(false);
                        selectAddresses.remove(bean);
                        setDistances();
                    } else {
                        Toasts.makeText(ActEstablishTrip.this, "已到达上限");
                    }
                }

                indexAdapter.notifyDataSetChanged();


            }
        });

        // Switching category empties the grid at once, resets paging and requests page one of the
        // new category. The adapter redraw shows the new highlight because currentCategaryId is
        // already changed.
        index_hot_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (signAddresses != null) {
                    signAddresses.clear();
                    indexAdapter.notifyDataSetChanged();
                }
                currentCategaryId = ((HotAddress) Constants.getHotDatas().get(position)).getItemCode();
                dividerPage.initIndex();
                initRecommand();
                hotAddressAdapter.notifyDataSetChanged();
                selectHotAddress = position;
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Makes the pull-to-refresh spinner transparent; the ProgressDialog opened by
        // initRecommand is the visible loading sign.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.transparent, R.color.transparent);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.transparent);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dividerPage.initIndex();
                initRecommand();

            }
        });
        //自定义的监听的回调方法
        index_scorll.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // At the bottom, the next page loads unless paging is at its end or a load is
                // already running. At the end, the refresh state is cleared after one second.
                if (index_scorll.isAtBottom()) {

                    if (!dividerPage.isEnd()) {
                        if (!loadingMore) {
                            loadingMore = true;
                            dividerPage.indexPlus();
                            initRecommand();
                        }
                    } else {
                        //停留一秒吧刷新状态转为完成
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
            public void onScrollStopped() {

            }
        });
        // The hot grid is filled before the first request, with currentCategaryId still at its
        // starting value.
        initHots();
        initRecommand();
    }

    private void initHots() {
        hotAddressAdapter = new HotAddressAdapter(this, Constants.getHotDatas(), R.layout.fragment_index_categary_item);
        index_hot_address.setAdapter(hotAddressAdapter);
        index_hot_address.setSelection(0);
    }


    /**
     * Requests one page of places for currentCategaryId at the page index in dividerPage, with
     * showCount items per page. The result is applied to signAddresses in the callback. A modal
     * progress dialog is shown until either callback runs.
     */
    public void initRecommand() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        PoiAddress address;
        // The "nearby" category uses the stored current address when there is one. Every other
        // case sends only the configured city and country.
        if (currentCategaryId.equals("nearby") && Constants.address != null) {
            address = Constants.address;
        } else {
            address = new PoiAddress();
            address.setCity(Constants.CITY);
            address.setCountry(Constants.COUNTRY);
        }
        // The category at request time is captured so a response that arrives after the user
        // switched category can be told apart.
        final String requestCategaryId = currentCategaryId;
        BeanFactory.getImpl(IndexEngine.class).getIndexBottom(this, address, currentCategaryId, "", dividerPage.getIndex(), showCount, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logs.i(tag, t);
                progressDialog.dismiss();
                loadingMore = false;
                // A stale response is dropped after the dialog and loading flag are cleared, so it
                // cannot mix places from another category into the grid.
                if (!requestCategaryId.equals(currentCategaryId)) {
                    return;
                }
                refreshComplete();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // The string "100" is the success code. Any other code shows the server message
                // and empties the grid.
                if ("100".equals(resultBean.getCode())) {
                    List<PoiSignAddress> addresses = JSON.parseArray(resultBean.getData(), PoiSignAddress.class);
                    if (addresses != null && addresses.size() > 0) {
                        if (dividerPage.indexIsInit() && signAddresses != null)
                            signAddresses.clear();
                        // The number of items this page returned is handed to the paging state,
                        // including 0 for an empty page.
                        dividerPage.setCurrentPageCount(addresses.size());
                        signAddresses.addAll(addresses);
                    } else {
                        dividerPage.setCurrentPageCount(0);
                        if (dividerPage.indexIsInit() && signAddresses != null)
                            signAddresses.clear();
                    }
                    // On page one, any fetched copy of a pick is removed by id and the picks are
                    // put in front. This keeps picks at the top without doubles after a refresh or
                    // category change.
                    if (dividerPage.getIndex() == 1) {
                        for (PoiSignAddress picked : selectAddresses) {
                            // Walks backwards so removing at k does not shift items still to be
                            // checked.
                            for (int k = signAddresses.size() - 1; k >= 0; k--) {
                                if (signAddresses.get(k).getId().equals(picked.getId())) {
                                    signAddresses.remove(k);
                                }
                            }
                        }
                        signAddresses.addAll(0, selectAddresses);
                    }
                    indexAdapter.notifyDataSetChanged();
                } else {
                    PromptManager.showToast(ActEstablishTrip.this, resultBean.getMsg());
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
                PromptManager.showToast(ActEstablishTrip.this, "连接服务器失败!");
                // A failed request leaves the grid empty, whatever page was being loaded.
                if (signAddresses != null) {
                    signAddresses.clear();
                    indexAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Request 1 comes from the search screen and returns the full pick list. The old and the
     * returned picks are removed (by id) before the returned ones are prepended, so no place
     * appears twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            signAddresses.removeAll(selectAddresses);
            // The search screen returns the whole new pick list, which replaces the old one here;
            // the cast assumes it sent a List of PoiSignAddress.
            selectAddresses = (List<PoiSignAddress>) data.getSerializableExtra("selectAddresses");
            signAddresses.removeAll(selectAddresses);
            signAddresses.addAll(0, selectAddresses);
            setDistances();
            indexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titl_rl:
                finish();
                break;
            case R.id.ll_right:
                Intent intent1 = new Intent(this, ActEstabiusMap.class);
                startActivity(intent1);
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, ActTripSearch.class);
                // The current picks go to the search screen, and request code 1 brings its result
                // back to onActivityResult.
                intent.putExtra("selectAddresses", (Serializable) selectAddresses);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_next:
                // More than two picks are needed, so three is the minimum for a trip.
                if (selectAddresses.size() > 2) {
                    setDialogChoice();
                } else {
                    Toasts.makeText(this, "至少选择三个地点");
                }
                break;
        }
    }

    /**
     * Shows a dialog at 70% of the device width with the trip length, and asks for a trip name
     * before moving on.
     */
    public void setDialogChoice() {
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.trip_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.7);
        dialog.onWindowAttributesChanged(wl);
        // The total is summed again from distances. Example: legs of 0, 4200 and 8140 m give 12340
        // m, shown as 12.3km.
        Totaldistance = 0;
        for (int i = 0; i < distances.length; i++) {
            Totaldistance += distances[i];
        }
        DecimalFormat df = new DecimalFormat("######0.0");
        double distance = Totaldistance / 1000;
        ((TextView) view.findViewById(R.id.tv_distance)).setText(df.format(distance) + "km");

        final EditText ed_address = (EditText) view.findViewById(R.id.ed_address);
        view.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is refused with a toast. Otherwise the picks, legs, total and name
                // go to the details screen, and this screen closes so Back does not return to it.
                if (!ed_address.getText().toString().equals("")) {
                    Intent intent = new Intent(ActEstablishTrip.this, ActTripsDetails.class);
                    intent.putExtra("selectAddresses", (Serializable) selectAddresses);
                    intent.putExtra("distances", distances);
                    intent.putExtra("Totaldistance", Totaldistance);
                    intent.putExtra("ed_address", ed_address.getText().toString());
                    startActivity(intent);
                    dialog.cancel();
                    finish();
                } else {
                    Toasts.makeText(ActEstablishTrip.this, "请输入地点名称");
                }
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the legs and the total from the picks in their order, after each change of them.
     */
    private void setDistances() {
        // A new array is made each time so no leg from a removed pick stays behind.
        distances = new float[8];
        Totaldistance = 0;
        // Starts at 1 because a leg needs a previous pick. Picks A, B, C give distances[1] = AB
        // and distances[2] = BC, and the total is their sum.
        for (int k = 1; k < selectAddresses.size(); k++) {
            LatLng latLng1 = new LatLng(selectAddresses.get(k - 1).getLat(), selectAddresses.get(k - 1).getLng());
            LatLng latLng2 = new LatLng(selectAddresses.get(k).getLat(), selectAddresses.get(k).getLng());
            distances[k] = AMapUtils.calculateLineDistance(latLng1, latLng2);
            Totaldistance += distances[k];
        }
    }

    /**
     * Tells the user the trip would be too long. The shown figure is Totaldistance, which the
     * click handler calls this with while the refused leg is still included.
     */
    public void setDialogdistance(float distance) {
        final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.trip_distance, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.7);
        dialog.onWindowAttributesChanged(wl);
        DecimalFormat df = new DecimalFormat("######0.0");
        double distances = Totaldistance / 1000;
        ((TextView) view.findViewById(R.id.tv_distance)).setText(df.format(distances) + "km");
        view.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Binds each hot category's icon and label, and marks the one whose item code equals
     * currentCategaryId as selected.
     */
    public class HotAddressAdapter extends MyBaseAdapter {
        private List<HotAddress> hotAddresses;

        public HotAddressAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
            // Keeps the list it was given, the same one the click handler reads by position.
            hotAddresses = list;
        }

        @Override
        public void showView(ViewHolder holder, List list, int position) {
            HotAddress address = (HotAddress) list.get(position);
            ImageView imageView = (ImageView) holder.getView(R.id.categary_img);
            TextView textView = (TextView) holder.getView(R.id.categary_desc);
            imageView.setBackgroundResource(address.getImg());
            textView.setText(address.getDesc());
            // Only the item whose code equals the current category is shown as selected; all
            // others are reset, since item views are reused.
            if (address.getItemCode().equals(currentCategaryId)) {
                imageView.setSelected(true);
                textView.setSelected(true);
            } else {
                imageView.setSelected(false);
                textView.setSelected(false);
            }
        }
    }

    /**
     * 刷新完成,结束转圈的方法
     */
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);

    }

}
