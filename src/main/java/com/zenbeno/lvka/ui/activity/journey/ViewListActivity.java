/*
 * Shows a paged list of the users who viewed an article (type 0) or liked it (type 1), as chosen
 * by the intent. setData requests page currentPage through one of two HttpAPI calls that share
 * callBack. callBack appends each page to dataList and creates or refreshes the ViewsAdapter. A
 * pull down clears the list and reloads from page 1, and a pull up moves to the next page. Each
 * offline, empty-page, error or failure path steps currentPage back one, so the next pull up asks
 * for the same page again.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleViews;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.ViewsAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ViewListActivity extends TopTemplate implements CallBack{

    private PullToRefreshListView pullToRefreshLv;
    private ViewsAdapter mAdapter;
    private List<ArticleViews> dataList;
    /**
     *  0 浏览详情 1 点赞详情
     */
    private int type;

    /**
     * 1-based page number, which only goes up on a pull up.
     */
    private int currentPage = 1;
    private String articleid;
    private ArticleViews articleViews;


    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is cleared and reset to page 1 first, so fresh rows are not appended after
            // the old ones.
            cleanData();
            setData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request; the callbacks undo it when the page comes back empty
            // or fails.
            currentPage++;
            setData();
        }
    };

//  0 浏览详情 1 点赞详情
    @Override
    protected void init(LinearLayout layout) {
        layout.addView(getLayoutInflater().inflate(R.layout.attention_layout,null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Must run before the title check, because it is what reads type from the intent.
        init();
        if (type == 0) {
            title.setText("浏览详情");
        } else if (type == 1) {
            title.setText("点赞详情");
        }
        setData();
        // BOTH turns on pull-down refresh and pull-up paging.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshLv.setOnRefreshListener(listener2);
    }

    private void init() {
        type = getIntent().getIntExtra("type", -1);
        dataList = new ArrayList<>();
        articleid = getIntent().getStringExtra("articleid");
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.attention_list);
        pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String viewid = "";
                if (type == 0){
                    // Subtracts one for the header row that the pull-to-refresh list places before
                    // the data rows; which user id is used depends on type.
                    viewid = dataList.get(position-1).getViewUserid();
                }else if (type == 1){
                    viewid = dataList.get(position-1).getZanUserid();
                }
                // Tapping your own entry opens MyActivity; tapping anyone else's opens
                // PersonalInfoActivity.
                if (!viewid.equals(Constants.userId)) {
                    Intent intent = new Intent(ViewListActivity.this, PersonalInfoActivity.class);
                    intent.putExtra("userid", viewid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ViewListActivity.this, MyActivity.class);
                    intent.putExtra("userid", viewid);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void click(View v, ItemMessage im) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    private void setData() {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            if (type == 0) {
                HttpAPI.listPageArticleViewsInfo(articleid, currentPage, callBack);
            } else if (type == 1) {
                HttpAPI.listPageArticleZansInfo(articleid, currentPage, callBack);
            }
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
            // Offline, the page bump from a pull up is undone and the refresh spinner is stopped,
            // because no callback will ever arrive.
            if (currentPage != 1) {
                currentPage = currentPage - 1;
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            pullToRefreshLv.onRefreshComplete();
        }
    }

    private void cleanData() {
        currentPage = 1;
        dataList.clear();
    }

    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            Logs.e(t);
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    List<ArticleViews> data = JSON.parseArray(resultBean.getData(), ArticleViews.class);

                    // An empty page after the first steps back, e.g. an empty page 3 leaves
                    // currentPage at 2, so the next pull up asks for page 3 again.
                    if (data.size() == 0 && currentPage != 1) {
                        currentPage = currentPage - 1;
                    }
                    for (ArticleViews ev : data) {
                        dataList.add(ev);
                    }
                    // The adapter is created on the first successful reply and given dataList
                    // itself, so later appends only need notifyDataSetChanged.
                    if (mAdapter == null) {
                       mAdapter = new ViewsAdapter(ViewListActivity.this, dataList,
                               type, handler, releaseBitmap);
                        pullToRefreshLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When the server does not reply "100", the page is also stepped back and its
                    // message is shown.
                    if (currentPage != 1) {
                        currentPage = currentPage - 1;
                    }
                    Toasts.makeText(ViewListActivity.this, resultBean.getMsg());
                }
            }
            // Reached for every reply, including a null one, so the spinner and dialog always end.
            pullToRefreshLv.onRefreshComplete();
            progressDialog.cancel();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            Logs.e(strMsg);
            if (currentPage != 1) {
                currentPage = currentPage - 1;
            }
            pullToRefreshLv.onRefreshComplete();
            progressDialog.cancel();
        }
    };


    /**
     * 关注 取关注
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 is handled, as a follow toggle for the row at arg1.
            if (msg.what == 1) {
                // arg1 is used directly as a dataList index, with no header offset. The row is
                // held locally so the reply below updates this same row.
                final ArticleViews articleViews = dataList.get(msg.arg1);
                String ggzid = "";
                if (type == 0) {
                    ggzid = articleViews.getViewUserid();
                } else if (type == 1) {
                    ggzid = articleViews.getZanUserid();
                }
                // Sends the listed user's id together with the current user's id.
                HttpAPI.saveUserFans(ggzid, Constants.userId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        Logs.e(t);
                        if (t != null) {
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            if ("100".equals(resultBean.getCode())) {
                                // The reply data is parsed as an integer and becomes the row's new
                                // follow state, and the list is redrawn.
                                String gzstate = resultBean.getData();
                                articleViews.setGzstate(Integer.parseInt(gzstate));
                                mAdapter.notifyDataSetChanged();
                            }
                            // The server's message is shown whether or not the code was "100".
                            Toasts.makeText(ViewListActivity.this, resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Logs.e(strMsg);
                    }
                });


            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });
}
