/*
 * Lets the user search places by keyword, tick stops, and hand the ticked stops back to the screen
 * that opened it. A text change or a pull gesture calls getArticle, which asks IndexEngineImpl for
 * one page of ten results. The shared callback myTirber merges that page into signAddresses and
 * passes it to the adapter. The watcher, the pull listener and the callback share thisPage and
 * content, and the callback steps thisPage back when a later page fails or comes back empty.
 * Tapping search_select returns selectAddresses with RESULT_OK.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Activity;
import android.content.Intent;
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
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActTripSearch extends BaseActivity {

    /**
     * Search scope sent with every query; init fixes it to the city and country from Constants.
     */
    private PoiAddress address;
    private IndexEngineImpl indexEngine;
    /**
     * 1-based page of the latest request. Pull-up moves it forward; the callback moves it back
     * when that page yields nothing.
     */
    private int thisPage = 1;
    private PullToRefreshListView pullToRefreshLv;
    private TripSearchAdapter adapter;
    private EditText search_content;
    /**
     * Latest text of the search box, including an empty one. Pulls reuse it, so a pull with an
     * empty box still sends a request.
     */
    private String content = "";
    /**
     * Rows shown in the list. Page 1 rebuilds them with the picked stops first; later pages are
     * appended.
     */
    private List<PoiSignAddress> signAddresses;
    /**
     * Stops picked so far. They come from the starting Intent and are re-read from the adapter on
     * each successful page.
     */
    private List<PoiSignAddress> selectAddresses;
    private TextView search_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trip_search);

        // Earlier picks arrive under the same key this screen uses to return them, so a round trip
        // keeps them.
        selectAddresses =(List<PoiSignAddress>) getIntent().getSerializableExtra
                ("selectAddresses");
        init();
    }

    private void init() {
        address = new PoiAddress();
        address.setCity(Constants.CITY);
        address.setCountry(Constants.COUNTRY);
        indexEngine = new IndexEngineImpl();
        signAddresses = new ArrayList<>();
        // The adapter starts from the caller's picks, so they show as selected before any search.
        adapter = new TripSearchAdapter(this,selectAddresses);

        search_select =(TextView)findViewById(R.id.search_select);

        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        search_content = (EditText) findViewById(R.id.search_content);

        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
        // page.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);
        pullToRefreshLv.setAdapter(adapter);

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                content = editable.toString();
                // Clearing the box sends nothing. Any other change restarts at page 1 with ten
                // rows.
                if (!content.equals("")) {
                    thisPage = 1;
                    getArticle(content, thisPage, 10);
                }
            }
        });

        search_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks go back under "selectAddresses" for the caller's result handler.
                Intent intent  = new Intent();
                intent.putExtra("selectAddresses", (Serializable) selectAddresses);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }


    /**
     * Fetches one page. When offline, no callback will come, so it closes the dialog and ends the
     * pull animation here.
     */
    private void getArticle(String content, int currentPage, int showcount) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            indexEngine.getIndexBottom(this, address, "", content, currentPage,
                    showcount, myTirber);
        } else {
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }


    //下拉刷新上拉加载
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage = 1;
            // Empties the list at once; the page-1 branch in onSuccess then rebuilds it.
            signAddresses.clear();
            adapter.notifyDataSetChanged();
            getArticle(content, thisPage, 10);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page only advances when a request can go out. Offline, getArticle asks for the
            // same page and just shows the no-network toast.
            if (Utility.isNetworkAvailable(ActTripSearch.this)) {
                thisPage++;
            }
            getArticle(content, thisPage, 10);
        }
    };

    HttpCallBack myTirber = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    List<PoiSignAddress> listReward = JSON.parseArray(resultBean.getData(), PoiSignAddress.class);
                    // Re-reads the picks from the adapter, so a page-1 rebuild keeps what the user
                    // just ticked.
                    selectAddresses = adapter.getSelectAddresses();
                    // An empty page after the first undoes the pull-up step. For example, if page
                    // 3 is empty, thisPage returns to 2 and the next pull asks for page 3 again.
                    if (listReward.size() == 0) {
                        if (thisPage != 1) {
                            thisPage--;
                        }
                    } else {
                        signAddresses.addAll(listReward);
                        // On page 1 the list becomes the fresh hits with the picks in front. For
                        // example, 2 picks and 10 hits give 12 rows, with the picks at 0 and 1.
                        // The addAll just above is replaced in this case.
                        if(thisPage==1){
                            signAddresses=listReward;
                            signAddresses.addAll(0,selectAddresses);
                        }
                        adapter.setDate(signAddresses);
                    }
                }else if ("101".equals(resultBean.getCode())){
                    Toasts.makeText(ActTripSearch.this, resultBean.getMsg());
                }
            }
            // Runs for every response, including null or other codes, so the dialog and the pull
            // animation always end.
            progressDialog.cancel();
            super.onSuccess(t);
            pullToRefreshLv.onRefreshComplete();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed request undoes the pull-up step, so the next pull retries the same page.
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(ActTripSearch.this, strMsg);
        }
    };

}
