/*
 * Shows a paged list of visitors for the user id passed in the intent, with total and today's
 * visit counts. getData fetches the page in currentPage and appends its visitors to adapterData,
 * which VisitorAdapter displays; pull-down resets to page 1 and clears the list, pull-up moves to
 * the next page. When a request fails, returns a non-success code or an empty page, currentPage is
 * stepped back so the next pull-up asks for the same page again. Tapping a row opens that
 * visitor's profile, or the user's own screen when the visitor is the signed-in user.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVisitor;
import com.zenbeno.lvka.entity.UserVisitorVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.VisitorAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class VisitorActivity extends TopTemplate {
    private String userId;
    private PullToRefreshListView pullToRefreshLv;
    private VisitorAdapter mAdapter;
    private List<UserVisitor> adapterData;
    /**
     * 1-based number of the last page requested; every failure path steps it back, except on page
     * 1.
     */
    private int currentPage = 1;
    private TextView text_all_visitor;
    private TextView text_today_visitor;

    @Override
    protected void init(LinearLayout body_layout) {
        body_layout.addView(getLayoutInflater().inflate(R.layout.visitor_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setText("访客");
        userId = getIntent().getStringExtra("userid");
        Logs.d(userId);
        init();

        getData();
        // BOTH enables pull-down refresh and pull-up load-more, both handled by onRefreshListener.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(onRefreshListener);

    }

    private void init() {
        adapterData = new ArrayList<>();
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.visitor_list);
        text_all_visitor = (TextView) findViewById(R.id.text_all_visitor);
        text_today_visitor = (TextView) findViewById(R.id.text_today_visitor);
        pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions in the pull-to-refresh list run one ahead of adapterData, hence
                // position - 1.
                String visitoruserid = adapterData.get(position - 1).getVisitorUserid();
                Intent intent = new Intent(VisitorActivity.this, PersonalInfoActivity.class);
                // A visitor who is the signed-in user opens MyActivity instead of a profile page.
                if (Constants.userId.equals(visitoruserid)) {
                    intent = new Intent(VisitorActivity.this, MyActivity.class);
                }
                Logs.i(visitoruserid + "====" + adapterData.get(position - 1).getVisitor_nickname());
                intent.putExtra("userid", visitoruserid);
                startActivity(intent);
                // When the caller passed flag 1, this screen closes after launching the next one.
                if (getIntent().getIntExtra("flag", -1) == 1) {
                    finish();
                }
            }
        });
    }

    private void getData() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.listPageUserVisitorInfo(userId, currentPage, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if (t != null) {
                        Logs.e(t);
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            UserVisitorVO uvo = JSON.parseObject(resultBean.getData(), UserVisitorVO.class);
                            text_all_visitor.setText("总访问量：" + uvo.getVisitSumNum());
                            text_today_visitor.setText("今日总访问量：" + uvo.getTodayVisitNum());

                            List<UserVisitor> list = uvo.getUserVisitorList();

                            // An empty page marks the end of the list: a pull-up that moved from
                            // page 2 to 3 and gets nothing sets currentPage back to 2, so the next
                            // pull-up asks for 3 again.
                            if (list.size() == 0) {
                                if (currentPage != 1) {
                                    currentPage = currentPage - 1;
                                }
                                Toasts.makeText(VisitorActivity.this, getResources().getString(R.string.no_more_data));
                            } else {
                                for (UserVisitor u : list) {
                                    adapterData.add(u);
                                }
                                // The adapter is made on the first non-empty page and only
                                // notified after that, since it holds adapterData itself.
                                if (mAdapter == null) {
                                    mAdapter = new VisitorAdapter(VisitorActivity.this, adapterData, releaseBitmap);
                                    pullToRefreshLv.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            if (currentPage != 1) {
                                currentPage = currentPage - 1;
                            }
                            Toasts.makeText(VisitorActivity.this, resultBean.getMsg());
                        }
                        // Stops the refresh spinner; with a null reply only the dialog is
                        // dismissed.
                        pullToRefreshLv.onRefreshComplete();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (currentPage != 1) {
                        currentPage = currentPage - 1;
                    }
                    pullToRefreshLv.onRefreshComplete();
                    progressDialog.dismiss();
                    Toasts.makeText(VisitorActivity.this, getResources().getString(R.string.net_failed));
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            if (currentPage != 1) {
                currentPage = currentPage - 1;
            }
            progressDialog.dismiss();
            pullToRefreshLv.onRefreshComplete();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            currentPage = 1;
            // Clearing and notifying first removes stale rows before page 1 is fetched again.
            adapterData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advance before fetching; getData steps back if this page yields nothing.
            currentPage++;

            getData();
        }
    };
}
