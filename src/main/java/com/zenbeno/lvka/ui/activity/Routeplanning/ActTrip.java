/*
 * Fragment showing a grid of hot-address categories above a paged list of signed addresses, plus a
 * popup for creating a new place. Picking a category stores its item code in currentCategaryId,
 * resets dividerPage and calls initRecommand, which fetches one page of showCount items. A
 * swipe-down restarts from the first page, and scrolling to the bottom advances the page, with
 * loadingMore blocking overlapping requests. Replies for a category other than the current one are
 * dropped. The address_add button opens PopShowPoi over a dim overlay. There the user picks an
 * address through AddressCreateAct, returned in onActivityResult, and an attribute, and
 * savePoiAddress sends both and branches on the server's code.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiAttributes;
import com.zenbeno.lvka.ui.activity.AddressCreateAct;
import com.zenbeno.lvka.ui.adapter.home.HomeAdapter;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowPoi;
import com.zenbeno.lvka.wigdet.views.ScrollViewX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class ActTrip extends MyFragment  {

    private MyGridView index_hot_address;
    private MyGridView sign_in_list;
    private HotAddressAdapter hotAddressAdapter;
    /**
     * Item code of the selected category. It is "" until a category is tapped, and "nearby" makes
     * initRecommand send Constants.address. HotAddressAdapter highlights the item whose code
     * matches it.
     */
    private String currentCategaryId ="";
    public int selectHotAddress = 0;
    private PopShowPoi showPoi;
    /**
     * Filled from AddressCreateAct's result; pop_complete refuses to save until it holds an
     * address.
     */
    PoiAddress poiAddress;
    PoiAttributes poiAttributes;
    private int screenW;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DividerPage pageUser;
    List<UserFootMarkVO> users;
    private List<PoiSignAddress> signAddresses;
    private HomeAdapter indexAdapter;
    /**
     * Tracks the list's page index: initIndex returns it to the first page, indexPlus advances it,
     * and isEnd decides whether a bottom scroll loads more.
     */
    private DividerPage dividerPage;
    /**
     * Page size sent to getIndexBottom; it matches the 5 passed to dividerPage.setPerpagercount.
     */
    private int showCount = 5;
    private ScrollViewX index_scorll;
    private RouteItem routeItem;
    /**
     * True while a scroll-triggered page request is pending; both callbacks of initRecommand reset
     * it.
     */
    private boolean loadingMore = false;


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.act_trip, null);
        index_scorll = (ScrollViewX) view.findViewById(R.id.index_scorll);
        index_hot_address = (MyGridView) view.findViewById(R.id.index_hot_address);
        index_hot_address.setFocusable(false);
        sign_in_list = (MyGridView) view.findViewById(R.id.sign_in_list);
        sign_in_list.setFocusable(false);
        showPoi = new PopShowPoi(context);
        signAddresses = new ArrayList<PoiSignAddress>();
        dividerPage = new DividerPage();
        dividerPage.setPerpagercount(5);
        indexAdapter = new HomeAdapter(context,signAddresses);
        sign_in_list.setAdapter(indexAdapter);
        screenW= CommonUtil.getScreenWidth(context);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        // The transparent colours hide the swipe spinner, but the gesture still fires onRefresh.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.transparent, R.color.transparent);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.transparent);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            // A swipe-down restarts from the first page of the current category.
            dividerPage.initIndex();
                initRecommand();
            }
        });
        index_scorll.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // At the bottom, the next page loads only if more exist and none is loading.
                // Otherwise the refresh indicator is stopped after 1000 ms.
                if (index_scorll.isAtBottom()){
                    if (!dividerPage.isEnd()){
                        if (!loadingMore){
                            loadingMore = true;
                            dividerPage.indexPlus();
                            initRecommand();
                        }
                    }else {
                        index_scorll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshComplete();
                            }
                        },1000);
                    }
                }
            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrolling() {

            }
        });

        view.findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dimming overlay shown behind the popup while it is open
                final View mengCeng = new View(context);
                mengCeng.setBackgroundColor(0xE31D1C1C);
                ((Activity)context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                showPoi.show();
                showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
                    }
                });
                showPoi.pop_address_create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent address = new Intent(context, AddressCreateAct.class);
                        // CODE_GET_POI_ADDRESS must match the check in onActivityResult.
                        startActivityForResult(address, Constants.CODE_GET_POI_ADDRESS);

                    }
                });
                showPoi.pop_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving needs both an address from AddressCreateAct and an attribute item
                        // code chosen in the popup. The button stays disabled until the request
                        // returns, so a second tap cannot send it twice.
                        if (poiAddress != null && poiAddress.getAddress() != null) {
                            if (showPoi.getCurrentAttribute() != null && showPoi.getCurrentAttribute().getItemCode() != null) {
                                showPoi.pop_complete.setEnabled(false);
                                savePoiAddress();
                            } else {
                                PromptManager.showToast(context, "属性不能为空,请先选择!");
                            }
                        } else {
                            PromptManager.showToast(context, "地点不能为空,请先选择!");
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_GET_POI_ADDRESS) {
            if (data != null) {
                // Replaces poiAddress with whatever AddressCreateAct put under "poi_address" and
                // shows its address in the popup.
                poiAddress = (PoiAddress) data.getSerializableExtra("poi_address");
                showPoi.address.setText(poiAddress.getAddress());
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        index_hot_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old category's items at once so they are not shown while the new page
                // loads.
                if (signAddresses != null) {
                    signAddresses.clear();
                    indexAdapter.notifyDataSetChanged();
                }
                currentCategaryId = ((HotAddress) Constants.getHotDatas().get(position)).getItemCode();
                dividerPage.initIndex();
                initRecommand();
                // Redraws the grid so HotAddressAdapter.showView highlights the item matching the
                // new currentCategaryId.
                hotAddressAdapter.notifyDataSetChanged();
                selectHotAddress = position;
            }
        });
        // The first request goes out with currentCategaryId still "", before any category is
        // tapped.
        initHots();
        initRecommand();

    }

    public void initRecommand(){
        // Each call makes its own dialog, which both callbacks dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        PoiAddress address;
        // For "nearby", the stored Constants.address is sent when one exists. Every other case,
        // including "nearby" without a stored address, sends an address that holds only the city
        // and the country.
        if (currentCategaryId.equals("nearby") && Constants.address!=null){
            address = Constants.address;
        }else {
            address = new PoiAddress();
            address.setCity(Constants.CITY);
            address.setCountry(Constants.COUNTRY);
        }
        // Captures the category at request time so a late reply can be matched against the current
        // selection.
        final String requestCategaryId = currentCategaryId;
        BeanFactory.getImpl(IndexEngine.class).getIndexBottom(context, address, currentCategaryId, "", dividerPage.getIndex(), showCount, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logs.i(tag,t);
                progressDialog.dismiss();
                loadingMore = false;
                // A reply for a category the user has since left is discarded after clearing the
                // dialog and loadingMore, so it cannot mix into the current list.
                if (!requestCategaryId.equals(currentCategaryId)) {
                    return;
                }
                refreshComplete();
                ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                if ("100".equals(resultBean.getCode())){
                    List<PoiSignAddress> addresses = JSON.parseArray(resultBean.getData(),PoiSignAddress.class);
                    if (addresses!=null && addresses.size()>0){

                        // On the first page the list is replaced, and on later pages it is
                        // extended. The page's size is recorded in dividerPage either way.
                        if(dividerPage.indexIsInit() && signAddresses!=null){
                            signAddresses.clear();
                        }
                        dividerPage.setCurrentPageCount(addresses.size());
                        signAddresses.addAll(addresses);
                        indexAdapter.notifyDataSetChanged();
                    }else {
                        // An empty page records a count of 0. The list is cleared only on the
                        // first page, so an empty later page keeps the items already shown.
                        dividerPage.setCurrentPageCount(0);
                        if(dividerPage.indexIsInit() && signAddresses!=null){
                            signAddresses.clear();
                            indexAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    // A non-100 code shows the server message and clears the whole list, even when
                    // loading a later page.
                    PromptManager.showToast(context,resultBean.getMsg());
                    if (signAddresses!=null){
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
                PromptManager.showToast(context,"连接服务器失败!");
                // A failed request clears every item shown, including those from earlier pages.
                if (signAddresses!=null){
                    signAddresses.clear();
                    indexAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    private void initHots() {
        // Both this adapter and the click handler in initData index Constants.getHotDatas() by
        // position, so both must see the same order.
        hotAddressAdapter = new HotAddressAdapter(context, Constants.getHotDatas(), R.layout.fragment_index_categary_item);
        index_hot_address.setAdapter(hotAddressAdapter);
        index_hot_address.setSelection(0);
    }


    public void refreshComplete(){
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A null city is sent as "". The second argument is always "", and the attribute code comes
     * from the popup's current selection.
     */
    private void savePoiAddress() {
        if (poiAddress.getCity() == null) {
            poiAddress.setCity("");
        }
        pdLog.show();
        BeanFactory.getImpl(PoiEngine.class).savePoiAddress(context, poiAddress.getCountry(), "", poiAddress.getCity(), poiAddress.getAddress(),
                poiAddress.getLng(), poiAddress.getLat(), showPoi.getCurrentAttribute().getItemCode(),  new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The button is re-enabled on success and on failure, so the user can retry.
                showPoi.pop_complete.setEnabled(true);
                Logs.i(tag, ">>>>>" + t);
                pdLog.dismiss();
                try {
                    JSONObject response = new JSONObject(t);
                    // The code comes back as a string and is parsed to an int before branching.
                    int code = Integer.parseInt(response.getString("code"));

                    // Code 100 means the place was created. The flow is marked as a create, the
                    // sign view opens with the returned addressid, and the popup closes.
                    if (code == 100) {
                        Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_CREATE_ADDRESS;
                        String addressID = response.getJSONObject("data").getString("addressid");
                        JumpService.getInstance().showSignView(context,addressID);
                        showPoi.dismiss();
                    } else if (code == 101) {
                        String msg = response.getString("msg");
                        PromptManager.showToast(context, msg);
                    } else if (code == 102) {
                        // Code 102 means the place already exists, and the popup is closed. State
                        // "2" asks for confirmation and then opens its sign view in sign mode,
                        // state "3" only shows a toast, and other states do nothing more.
                        final String addressID = response.getJSONObject("data").getString("addressid");
                        final String state = response.getJSONObject("data").getString("state");
                        showPoi.dismiss();
                        if (state.equals("2")) {
                            DialogUtils.showAlert(context, "温馨提示", "该地点已经创建过,是否去该地点签到！", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
                                    JumpService.getInstance().showSignView(context,addressID);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else if (state.equals("3")) {
                            PromptManager.showToast(context, "该地点已创建,正在审核中!");
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already dismissed and the
                    // button re-enabled.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showPoi.pop_complete.setEnabled(true);
                PromptManager.showToast(context, "请求服务器失败,请稍后重试!");
                pdLog.dismiss();
            }
        });
    }


    /**
     * Binds each HotAddress to its icon and text. An item is marked selected when its item code
     * equals the fragment's currentCategaryId, which this inner class reads directly.
     */
    public class HotAddressAdapter extends MyBaseAdapter {
        private List<HotAddress> hotAddresses;
        public HotAddressAdapter(Context context, List datas, int itemResourceID) {
            super(context, datas, itemResourceID);
            hotAddresses = datas;
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            HotAddress hotAddress = (HotAddress)datas.get(position);
            ImageView categaryImg = (ImageView) viewHolder.getView(R.id.categary_img);
            TextView categaryDesc = (TextView) viewHolder.getView(R.id.categary_desc);
            categaryImg.setBackgroundResource(hotAddress.getImg());
            categaryDesc.setText(hotAddress.getDesc());
            // Both views are set explicitly on every bind because recycled rows would otherwise
            // keep an old selected state.
            if (hotAddress.getItemCode().equals(currentCategaryId)){
                categaryImg.setSelected(true);
                categaryDesc.setSelected(true);
            }else {
                categaryImg.setSelected(false);
                categaryDesc.setSelected(false);
            }
        }
    }
}
