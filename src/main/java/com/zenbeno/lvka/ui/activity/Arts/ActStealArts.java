/*
 * Lists GoodsUser records from a paged server call, ten per page, with pull-down to reload and
 * pull-up to load the next page. thisPage holds the page last asked for. It moves forward before a
 * request and steps back when the request fails, has no network or returns nothing, so a later
 * pull-up asks for the same page again. The first page replaces the shown list and adapter, while
 * later pages are appended to the list the adapter already holds. The first page is loaded once in
 * onCreate, and returning to the screen does not reload it.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsUser;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 谁来偷过
 */
public class ActStealArts extends BaseActivity {
    private PullToRefreshListView pullToRefreshLv;
    private StealArtsAdapter adapter;
    /**
     * One-based. The step-backs never take it below 1.
     */
    private int thisPage = 1;
    private List<GoodsUser> list;

    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always restarts from page one and empties the rows before the answer
            // comes.
            thisPage = 1;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getArticle(thisPage, 10);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advanced before the request, and the callback undoes it on failure or on an empty
            // page. For example, with pages 1 and 2 shown, a pull-up asks for 3; if that fails,
            // thisPage returns to 2.
            thisPage++;
            getArticle(thisPage, 10);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_steal);
        init();
        getArticle(thisPage, 10);

    }

    private void init() {
        ((TextView) findViewById(R.id.title_tv)).setText("谁来偷过");

        findViewById(R.id.titl_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActStealArts.this.finish();
            }
        });
        list = new ArrayList<GoodsUser>();
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);

    }

    private void getArticle(int currentPage, int showcount) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.listPageGoodsUserInfo(currentPage, showcount, myTirber);
        } else {
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            // Stepping back here keeps the page counter in line with what is actually shown when
            // the request never went out.
            if (thisPage != 1) {
                thisPage--;
            }
            Toasts.makeText(this,
                    getResources().getString(R.string.no_net));
        }
    }

    HttpCallBack myTirber = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(
                        t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    List<GoodsUser> listReward = JSON.parseArray(
                            resultBean.getData(), GoodsUser.class);
                    if (listReward.size() == 0) {
                        // empty page: step back so the next pull-up asks for it again
                        if (thisPage != 1) {
                            thisPage--;
                        }
                    } else {
                        list.addAll(listReward);
                        // For page one, the fetched list becomes the backing list and the adapter
                        // is dropped, so a new adapter over that list is built below.
                        if (thisPage == 1) {
                            list = listReward;
                            adapter = null;
                        }
                        Logs.i(resultBean.getData());
                        // Later pages were appended to the list the adapter already holds, so a
                        // notify is enough to show them.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new StealArtsAdapter(
                                    ActStealArts.this, list);
                            pullToRefreshLv.setAdapter(adapter);
                        }
                    }
                } else if ("101".equals(resultBean.getCode())) {
                    Toasts.makeText(ActStealArts.this,
                            resultBean.getMsg());
                }
            }
            progressDialog.cancel();
            super.onSuccess(t);
            pullToRefreshLv.onRefreshComplete();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // This is the same step-back as without a network, so the failed page is asked for
            // again on the next pull-up.
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(ActStealArts.this, strMsg);
        }

    };

}
