/*
 * Lists the user's points records in pages of 20, appending each page to one list shown by a
 * GradeRecordAdapter. init requests page 1, and each pull from the list's end raises thisPage and
 * loads the next page through the same getData. getData appends non-empty pages and creates the
 * adapter on the first one. An empty, non-"100", failed or offline result steps thisPage back, but
 * never below 1. Every path ends by cancelling the progress dialog and completing the pull.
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
import com.zenbeno.lvka.entity.UserRecordJf;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.GradeRecordAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 积分记录
 *
 */
public class GradeRecordActivity extends TopTemplate {
    private PullToRefreshListView pullList = null;
    /**
     * Holds all loaded records across pages. The adapter shows this same list, so appending to it
     * and calling notifyDataSetChanged updates the view.
     */
    private List<UserRecordJf> list;
    /**
     * Last page requested, counted from 1.
     */
    private int thisPage = 1;
    private GradeRecordAdapter mAdapter = null;

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // The page is raised before the request. An empty or failed reply lowers it again, so
            // the next pull asks for the same page.
            thisPage++;
            Logs.i("当前页数：" + thisPage + "---每页数目---->20" + "+userid---->");
            getData(Constants.userId, thisPage, 20);
        }

    };

    @Override
    protected void init(LinearLayout body_layout) {
        View view = getLayoutInflater().inflate(R.layout.bean_record_layout, null);
        body_layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        title.setText("积分记录");

        pullList = (PullToRefreshListView) findViewById(R.id.bean_record_list);

        // The list has to exist before the first reply is appended to it.
        list = new ArrayList<UserRecordJf>();
        getData(Constants.userId, thisPage, 20);
        // Only pulling up from the bottom triggers the listener; the first page is requested
        // directly above.
        pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullList.setOnRefreshListener(onRefreshListener);
    }

    private void getData(String userId, int currentPage, int showcount) {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            // This call takes the page size before the page number.
            HttpAPI.getGradeRecord(userId, showcount, currentPage,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            ResultBean rb = JSON.parseObject(t, ResultBean.class);
                            Logs.i("=====>" + rb.getCode());
                            if ("100".equals(rb.getCode())) {
                                Logs.e(rb.getData());
                                List<UserRecordJf> datalist = JSON.parseArray(
                                        rb.getData(), UserRecordJf.class);
                                // An empty page 1 leaves thisPage at 1 and sets no adapter.
                                if (datalist.size() == 0) {
                                    if (thisPage != 1) {
                                        thisPage--;
                                    }
                                } else {
                                    Logs.i(datalist.size() + "");
                                    list.addAll(datalist);
                                    // The adapter is created on the first non-empty page and
                                    // reused after that.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Logs.i("chongxin ");
                                        mAdapter = new GradeRecordAdapter(GradeRecordActivity.this, list);
                                        Logs.e(list.toString());
                                        pullList.setAdapter(mAdapter);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    Logs.d("----------------------------"
                                            + mAdapter.getCount());
                                }

                            } else if (thisPage != 1) {
                                thisPage--;
                            }
                            progressDialog.cancel();
                            // Ends the pull indicator so the list leaves its refreshing state.
                            pullList.onRefreshComplete();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Shows the raw error message in a toast.
                            Toasts.makeText(GradeRecordActivity.this, "fail-----" + strMsg);
                            if (thisPage != 1) {
                                thisPage--;
                            }
                            progressDialog.cancel();
                            pullList.onRefreshComplete();
                            super.onFailure(errorNo, strMsg);
                        }

                    });
        } else {
            // Offline: the page is stepped back and the pull is closed without sending any
            // request.
            if (thisPage != 1) {
                thisPage--;
            }
            pullList.onRefreshComplete();
            Toasts.makeText(this, getResources().getString(R.string.net_failed).toString());
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


}
