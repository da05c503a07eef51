/*
 * Lists the user's favourites (PoiSignVO items) in pages of 20, through one KeepAdapter bound to a
 * shared list. init builds the list and adapter. Each onResume empties the list, resets thisPage
 * to 1 and loads the first page, and each pull loads the next page. getData appends non-empty
 * pages and steps thisPage back after an empty, non-"100", failed or offline result, but never
 * below 1.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.KeepAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 收藏页面
 *
 */
public class KeepActivity extends TopTemplate {
    /**
     * The user whose favourites are listed, read once from the intent's "userid" extra.
     */
    private String userId;
    private KeepAdapter mAdapter;
    private PullToRefreshListView pullToRefreshLv = null;
    /**
     * Shared with the adapter, so it is filled and cleared in place rather than replaced.
     */
    private List<PoiSignVO> list = null;
    String uri = "http://img3.imgtn.bdimg.com/it/u=616198942,365775407&fm=21&gp=0.jpg";
    /**
     * Last page requested, counted from 1; reset on every resume.
     */
    private int thisPage = 1;

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The mode is BOTH, so pulling from either end runs this listener and fetches the next
            // page; neither direction reloads from page 1.
            thisPage++;
            Logs.i("当前页数：" + thisPage + "---每页数目---->20" + "+userid---->");
            getData(userId, thisPage, 20);
        }
    };

    @Override
    protected void init(LinearLayout body_layout) {
        View view = getLayoutInflater().inflate(R.layout.keep_layout, null);
        body_layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        title.setText("收藏");

        userId = getIntent().getStringExtra("userid");
        // This has to run before setMode below, because it assigns pullToRefreshLv.
        init();

        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Creates the empty list and binds it to a new adapter; onResume and getData use both of them.
     */
    private void init() {
        list = new ArrayList<PoiSignVO>();

        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.keep_list);
        mAdapter = new KeepAdapter(this, list);
        pullToRefreshLv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // Clearing and notifying first empties the visible list, then page 1 is reloaded, so each
        // resume starts the list over.
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        thisPage = 1;
        getData(userId, thisPage, 20);
        super.onResume();
    }

    private void getData(String userid, int currentPage, int showcount) {
        // The dialog is shown only after the network check passes, so the offline branch has no
        // dialog to open.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.listPageSignCollects(userid, currentPage, showcount,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            ResultBean rb = JSON
                                    .parseObject(t, ResultBean.class);
                            if ("100".equals(rb.getCode())) {
                                // The cast relies on JSON.parseArray returning an ArrayList.
                                ArrayList<PoiSignVO> templist = (ArrayList<PoiSignVO>) JSON
                                        .parseArray(rb.getData(),
                                                PoiSignVO.class);
                                Logs.i(rb.getData());
                                if (templist.size() == 0) {
                                    if (thisPage != 1) {
                                        thisPage--;
                                    }
                                    // The "no favourites yet" toast appears only while the list is
                                    // still empty, that is, when page 1 came back empty; an empty
                                    // later page shows nothing.
                                    if (list.size() == 0) {
                                        Toasts.makeText(KeepActivity.this, "你目前还没有收藏哟~~");
                                    }
                                } else {
                                    list.addAll(templist);
                                    Logs.i("list size------>" + list.size()
                                            + "-----");
                                    // mAdapter is already set by init(), so the notify branch is
                                    // the one that normally runs.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter = new KeepAdapter(KeepActivity.this, list);
                                        pullToRefreshLv.setAdapter(mAdapter);
                                    }
                                }
                                pullToRefreshLv.onRefreshComplete();
                            } else {
                                // A non-"100" code only logs and steps the page back; the user
                                // sees no message.
                                Logs.e("获取失败！！！！");
                                if (thisPage != 1) {
                                    thisPage--;
                                }
                            }
                            progressDialog.cancel();
                            pullToRefreshLv.onRefreshComplete();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Logs.e("失败！！！----->" + strMsg);
                            super.onFailure(errorNo, strMsg);
                            if (thisPage != 1) {
                                thisPage--;
                            }
                            progressDialog.cancel();
                            pullToRefreshLv.onRefreshComplete();
                        }

                    });
        } else {
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            // Offline: the page is stepped back, the dialog and pull are closed, and the
            // no-network message is shown without sending any request.
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
