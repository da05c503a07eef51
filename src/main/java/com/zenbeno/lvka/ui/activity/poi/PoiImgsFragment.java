/*
 * Loads a place's PoiSignVO entries from HttpAPI.listPageSignInfoV32, twelve per request, and
 * shows them in a pull-to-refresh grid. Pulling down resets to page 1 and empties the list, and
 * pulling up advances thisPage; both then call getArticle, whose reply arrives in myTirber. On
 * success, setdate groups the entries in threes for MasonryAdapter, and the first entry's address,
 * coordinates and summary are passed to a PoiDetailActivity host. thisPage is stepped back after
 * empty pages, failures and offline attempts, so the next pull asks for the same page again. Two
 * buttons open TribeActivity2 or the sign view for the same addressid.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity2;
import com.zenbeno.lvka.ui.adapter.MasonryAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class PoiImgsFragment extends MyFragment {

    private PullToRefreshGridView pullToRefreshLv;
    private MasonryAdapter adapter;
    private List<PoiSignVO> productList;
    /**
     * Holds the 1-based number of the last page requested; every change to it keeps it at 1 or
     * above.
     */
    private int thisPage = 1;
    private String addressid;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_poi_imgs, null);
        // The arguments are expected to carry addressid, as PoiDetailActivity sets them before
        // showing the fragment.
        addressid = getArguments().getString("addressid");
        init();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void init() {
        productList = new ArrayList<>();
        findViewById(R.id.img_tribe).setOnClickListener(this);
        findViewById(R.id.img_qiandao).setOnClickListener(this);
        pullToRefreshLv = (PullToRefreshGridView) findViewById(R.id.list);
        // BOTH enables both pull-down reloading and pull-up loading of the next page.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                thisPage = 1;
                // The list is emptied and the adapter notified before the request, so the grid is
                // blank while page 1 reloads.
                productList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getArticle(addressid, thisPage, 12);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request, and the callbacks undo the step if that
                // page is empty or fails.
                thisPage++;
                getArticle(addressid, thisPage, 12);
            }
        });
        getArticle(addressid, thisPage, 12);
    }

    /**
     * Sends the thisPage field and showcount, and the reply is handled asynchronously by myTirber.
     */
    private void getArticle(String addressid, int currentPage,
                            int showcount) {
        // When offline, no request is made and the page counter is stepped back.
        if (Utility.isNetworkAvailable(getActivity())) {

            pdLog.show();
            HttpAPI.listPageSignInfoV32(addressid,
                    thisPage, showcount, myTirber);
        } else {
            // With no network, the refresh indicator and pdLog are closed at once, because no
            // callback will arrive to close them.
            pdLog.cancel();
            pullToRefreshLv.onRefreshComplete();
            if (thisPage != 1) {
                thisPage--;
            }
            Toasts.makeText(getActivity(), getResources()
                    .getString(R.string.no_net));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tribe:
                Intent Intent1 = new Intent(getActivity(), TribeActivity2.class);
                Intent1.putExtra("addressid", addressid);
                Intent1.putExtra("userid", Constants.userId);
                startActivity(Intent1);
                break;
            case R.id.img_qiandao:
                // The shared Constants flag is set to POI_SIGN_ADDRESS before showSignView is
                // called, so any later reader sees that value.
                Constants.POI_TYPE_CREATE_OR_SIGN=Constants.POI_SIGN_ADDRESS;
                JumpService.getInstance().showSignView(context,addressid);
                break;
        }
    }

    /**
     * Handles every listPageSignInfoV32 reply. Both paths end the refresh and cancel pdLog,
     * whatever result code a successful reply carries.
     */
    HttpCallBack myTirber = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t,
                        ResultBean.class);
                // Code "100" carries a JSON array in data, and "101" only shows the server's
                // message. Any other code just ends the refresh.
                if ("100".equals(resultBean.getCode())) {
                    List<PoiSignVO> listReward = JSON.parseArray(resultBean.getData(), PoiSignVO.class);
                    // An empty page undoes the pull-up advance, while page 1 stays at 1.
                    if (listReward.size() == 0) {

                        if (thisPage != 1) {
                            thisPage--;
                        }

                    } else {
                        // Only the first entry feeds the host's title, coordinates and
                        // introduction. The doubles become strings by concatenation, so a lat of
                        // 1.5 is passed as "1.5".
                        if(getActivity() instanceof PoiDetailActivity){
                            ((PoiDetailActivity)getActivity()).setTitle(listReward.get(0).getAddress());
                            double lat = listReward.get(0).getLat();
                            double lng = listReward.get(0).getLng();
                            ((PoiDetailActivity)getActivity()).setLatLng(lat+"",lng+"");
                            ((PoiDetailActivity)getActivity()).setIntroduction(listReward.get(0).getSummary());
                        }
                        //加入总的list
                        productList.addAll(setdate(listReward));
                        // On page 1 the list is replaced by the regrouped reply and the adapter is
                        // dropped, so a fresh adapter is bound. Later pages append their groups
                        // and reach the notify branch.
                        if (thisPage == 1) {
                            productList = setdate(listReward);
                            adapter = null;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new MasonryAdapter(getActivity());
                            adapter.setDate(productList);
                            pullToRefreshLv.setAdapter(adapter);

                        }

                    }

                } else if ("101".equals(resultBean.getCode())) {
                    Toasts.makeText(getActivity(), resultBean.getMsg());
                }
            }
            pullToRefreshLv.onRefreshComplete();
            pdLog.cancel();
            super.onSuccess(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (thisPage != 1) {
                thisPage--;
            }
            pullToRefreshLv.onRefreshComplete();
            pdLog.cancel();
            Toasts.makeText(getActivity(), strMsg);
        }
    };
    /**
     * Groups date into rows of up to three entries, rounding the row count up, and tags each row
     * with a ywType that cycles from 0 to 3. For 7 entries, s is 7/3 = 2 plus 1 for the remainder,
     * which gives rows [0,1,2], [3,4,5] and [6] with ywType 0, 1 and 2.
     */
    public List<PoiSignVO> setdate(List<PoiSignVO> date) {
        List<PoiSignVO> productList = new ArrayList<PoiSignVO>();
        int s = date.size() / 3;
        if (date.size() % 3 != 0) {
            s++;
        }
        for (int i = 0; i < s; i++) {
            PoiSignVO bean = new PoiSignVO();
            List<PoiSignVO> list = new ArrayList<>();
            int a = i * 3 + 0;
            int b = i * 3 + 1;
            int c = i * 3 + 2;
            // These bounds checks let the last row hold one or two entries when the size is not a
            // multiple of three.
            if (a < date.size()) {
                PoiSignVO poi1 = date.get(a);
                list.add(poi1);
            }
            if (b < date.size()) {
                PoiSignVO poi2 = date.get(b);
                list.add(poi2);
            }
            if (c < date.size()) {
                PoiSignVO poi3 = date.get(c);
                list.add(poi3);
            }
            bean.setPoiPoiSignVO(list);
            // The fifth row, i = 4, starts the cycle again at ywType 0.
            int d = i % 4;
            bean.setYwType(d);
            productList.add(bean);
        }
        return productList;
    }
}
