/*
 * Searches trip routes as the user types and shows the results, ten per page, in a pull-to-refresh
 * list. Each non-empty edit stores the text in context, resets thisPage to 1, clears the list and
 * calls getArticle, which requests one page through indexEngine when the network is up. Pulling
 * down reloads page 1, and pulling up asks for the next page. The shared callback myTirber parses
 * the reply and either replaces or extends the list, creating or refreshing the adapter. On an
 * empty page or a failure it steps thisPage back.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.impl.IndexEngineImpl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActRouteSearch extends BaseActivity {

    private PullToRefreshListView pullToRefreshLv;
    /**
     * Backing list for the adapter; a page-1 reply replaces it with the parsed list, and the
     * adapter is then rebuilt around that list.
     */
    private List<TripRouteVO> signAddresses;
    private EditText search_content;
    private TextView search_select;
    private IndexEngineImpl indexEngine;
    /**
     * Holds the last non-empty search text, which pull-down and pull-up reuse.
     */
    private String context;
    private TripsListAdapter adapter;
    /**
     * 1-based page number sent with each request; pull-up raises it and an empty or failed reply
     * lowers it again, so the next pull retries that page.
     */
    private int thisPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_route_search);
        init();
    }

    private void init() {
        signAddresses = new ArrayList<TripRouteVO>();
        indexEngine = new IndexEngineImpl();
        search_content = (EditText) findViewById(R.id.search_content);
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down and pull-up, which listener2 handles.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);
        // adapter is still null here, so the list stays empty until myTirber creates an adapter
        // from the first reply that has data.
        pullToRefreshLv.setAdapter(adapter);
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the shown results; thisPage, context and any pending request are
                // left as they are.
                signAddresses.clear();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text becomes empty, for example after every character is deleted,
                // nothing is requested and the old results and context stay.
                if (!s.toString().equals("")){
                    context  = s.toString();
                    thisPage = 1;
                    signAddresses.clear();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    getArticle(context);
                }

            }
        });

    }

    /**
     * The parameter shadows the field of the same name. It is sent with the current thisPage and a
     * page size of 10, and the other two arguments are fixed.
     */
    private void getArticle(String context) {
        if (Utility.isNetworkAvailable(ActRouteSearch.this)) {
            progressDialog.show();
            indexEngine.listPageTripRouteInfo(this, "",1,context,thisPage,10, myTirber);
        } else {
            // No request is made, so no callback will arrive; the dialog and the refresh indicator
            // must be stopped here.
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(ActRouteSearch.this, getResources().getString(R.string.no_net));
        }
    }
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage = 1;
            signAddresses.clear();
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
            getArticle(context);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page advances only when online, so an offline pull-up does not skip a page;
            // getArticle then shows the no-network toast.
            if (Utility.isNetworkAvailable(ActRouteSearch.this)) {
                thisPage++;
            }
            getArticle(context);
        }
    };
    HttpCallBack myTirber = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Only code "100" carries data. "101" shows the server message, and any other code
                // changes nothing but still ends the refresh below.
                if ("100".equals(resultBean.getCode())) {
                    List<TripRouteVO> listReward = JSON.parseArray(resultBean.getData(), TripRouteVO.class);
                    // An empty page undoes the pull-up increment so the same page is asked for
                    // again; page 1 is never lowered.
                    if (listReward.size() == 0) {
                        if (thisPage != 1)
                            thisPage--;
                    } else {
                        signAddresses.addAll(listReward);
                        // On page 1 the parsed list replaces signAddresses and adapter is dropped,
                        // so the else branch binds a new adapter to it. Later pages append and
                        // notify the existing adapter.
                        if (thisPage == 1){
                            signAddresses = listReward;
                            adapter = null;
                        }
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter = new TripsListAdapter(ActRouteSearch.this, signAddresses);
                            pullToRefreshLv.setAdapter(adapter);

                        }

                    }
                } else if ("101".equals(resultBean.getCode())) {
                    Toasts.makeText(ActRouteSearch.this, resultBean.getMsg());
                }
            }
            // Reached for every reply, including null and non-100 codes, so the dialog and the
            // refresh indicator always stop.
            progressDialog.cancel();
            super.onSuccess(t);
            pullToRefreshLv.onRefreshComplete();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Undoes the pull-up increment so the failed page is requested again on the next pull.
            if (thisPage != 1)
                thisPage--;
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(ActRouteSearch.this, strMsg);
        }
    };
}
