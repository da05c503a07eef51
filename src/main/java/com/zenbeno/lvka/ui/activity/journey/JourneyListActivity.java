/*
 * Shows a paged, pull-to-refresh list of journeys loaded from the server. init reads tab, type and
 * address from the launching intent, picks the title from tab and loads page 1 through setData. A
 * pull-down resets to page 1 and clears the shared beans list, and a pull-up moves to the next
 * page. setData appends each returned page to beans, which is also the adapter's backing list. It
 * rolls currentPage back whenever a later page brings nothing, fails or cannot be sent.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.JourneyBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.JourneyListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 旅程列表
 *
 */
public class JourneyListActivity extends TopTemplate {


    private PullToRefreshListView listView;

    /**
     * Created on the first response that needs it, in both places over beans. It stays null until
     * then, which is why every notify is guarded by a null check.
     */
    private JourneyListAdapter journeyListAdapter;

    /**
     * Holds every loaded page in order and is the adapter's backing list, so it is cleared and
     * appended in place; assigning a new list object would leave the adapter showing the old one.
     */
    private List<JourneyBean> beans; //保存数据
    /**
     * Page numbers start at 1. A pull-up raises this before the request, and an empty or failed
     * response lowers it again.
     */
    private int currentPage = 1; //当前页数
    private int tab;  //选择见闻页面或者是视角页面
    /**
     * address and type go unchanged into every request; address is null when the intent lacks the
     * extra, and type defaults to 1.
     */
    private String address;
    private int type;

    @Override
    protected void init(LinearLayout layout) {
        layout.addView(getLayoutInflater().inflate(R.layout.activity_journey_list, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView = (PullToRefreshListView) findViewById(R.id.journey_list);

        // BOTH enables pull-down and pull-up, which reach the two callbacks of onRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(onRefreshListener);

        beans = new ArrayList<JourneyBean>();

        Intent intent = getIntent();

        // tab also defaults to 1; the value 1 selects the first title, any other value the second.
        tab = intent.getIntExtra("tab", 1);
        type = intent.getIntExtra("type", 1);
        address = intent.getStringExtra("address");

        if (tab == 1) {
            setOurTitle("见闻");
        } else {
            setOurTitle("视角");
        }

        setData();
    }

    /**
     * 设置数据，从服务器端获取
     */
    private void setData() {
        // Each way out of setData, whether success, failure or offline, ends with
        // onRefreshComplete so the pull indicator is released.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // The empty string is a fixed argument. currentPage is read when this call is made, so
            // a pull-up must raise it before calling setData.
            HttpAPI.getjourneyList(tab, type, Constants.userId, address, "", currentPage, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    progressDialog.cancel();
                    if (t != null) {
                        ResultBean bean = com.alibaba.fastjson.JSON.parseObject(t, ResultBean.class);
                        // Only a code equal to the string "100" counts as success; any other code
                        // shows the server's msg and leaves beans and currentPage as they were.
                        if ("100".equals(bean.getCode())) {

                            ArrayList<JourneyBean> infs = (ArrayList<JourneyBean>) JSON.parseArray(bean.getData(), JourneyBean.class);

                            // Example: from page 3 a pull-up asks for page 4, and an empty reply
                            // drops currentPage back to 3, so the next pull-up requests page 4
                            // again. On page 1 an adapter is bound over the empty beans instead,
                            // so the list is attached even with no rows.
                            if (infs == null || infs.size() == 0) { //没有数据
                                if (currentPage != 1) { //第一页没有数据，就显示空
                                    currentPage -= 1;
                                } else {
                                    journeyListAdapter = new JourneyListAdapter(JourneyListActivity.this, beans, tab);
                                    listView.setAdapter(journeyListAdapter);
                                }
                                Toasts.makeText(JourneyListActivity.this, getResources().getString(R.string.no_more_data));
                                if (journeyListAdapter != null) {
                                    journeyListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // New rows go after the existing ones, so pages show in the order
                                // they were requested.
                                for (JourneyBean journeyBean : infs) {
                                    beans.add(journeyBean);
                                }

                                if (journeyListAdapter == null) {
                                    journeyListAdapter = new JourneyListAdapter(JourneyListActivity.this, beans, tab);
                                    listView.setAdapter(journeyListAdapter);
                                }

                                journeyListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toasts.makeText(JourneyListActivity.this, bean.getMsg());//后台提示的错误消息
                        }
                    }
                    listView.onRefreshComplete();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    // A failed request shows no message; it only reverts a pull-up's page step so
                    // a retry asks for the same page.
                    if (currentPage != 1) {
                        currentPage -= 1;
                    }
                    listView.onRefreshComplete();
                }
            });

        } else {
            // Offline, no request is sent and the progress dialog is never shown; the pull-up step
            // is undone the same way as on failure.
            Toasts.makeText(this, getResources().getString(R.string.no_net));
            if (currentPage != 1) {
                currentPage -= 1;
            }
            listView.onRefreshComplete();
        }
    }


    /**
     * 刷新加载的时候回调函数
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is cleared before the request returns, and the adapter is notified at
            // once.
            currentPage = 1;
            beans.clear();//清空所有的数据，从第一页开始重新加载
            if (journeyListAdapter != null) {
                journeyListAdapter.notifyDataSetChanged();
            }
            setData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request. An empty or failed reply undoes it.
            currentPage++;
            setData();
        }
    };

}
