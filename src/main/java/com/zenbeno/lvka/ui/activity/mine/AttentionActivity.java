/*
 * Lists the users followed by the account whose id arrives in the "userid" extra, 20 per page, and
 * appends the next page on each pull from the bottom. thisPage is raised before a pull request and
 * lowered again after an empty, rejected or failed reply or when there is no network, so the next
 * pull retries the same page. Tapping a row opens that user's profile. The adapter reports inner
 * taps through click(), where a relationship tap on one's own list unfollows through saveUserFans.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFans;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.AttentionAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class AttentionActivity extends TopTemplate implements CallBack {
    private PullToRefreshListView pullToRefreshLv;
    private String userId;
    private List<UserFans> list = null;
    private AttentionAdapter mAdapter;
    String uri = "http://img3.imgtn.bdimg.com/it/u=616198942,365775407&fm=21&gp=0.jpg";

    @Override
    protected void init(LinearLayout content) {

        content.addView(
                getLayoutInflater().inflate(R.layout.attention_layout, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        title.setText("关注人列表");

        // userId is the owner of the list, not necessarily the signed-in user; it is passed to the
        // adapter and compared with Constants.userId to decide whether relationship taps act.
        userId = getIntent().getStringExtra("userid");
        Logs.i("userid--->" + userId);

        // Has to come after the layout is added, since it looks up attention_list; it also sends
        // the first page request.
        init();

        // Only pulling from the end is enabled, so a refresh always loads a further page and never
        // reloads the top.
        pullToRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshLv.setOnRefreshListener(onRefreshListener);
    }

    private void init() {
        list = new ArrayList<UserFans>();
        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.attention_list);
        pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list view's header row shifts positions by one, so position 1 is list index
                // 0.
                String userId = list.get(position - 1).getUserid();
                Intent intent = new Intent(AttentionActivity.this,
                        PersonalInfoActivity.class);
                // The signed-in user's own row opens HomePagerActivity instead of
                // PersonalInfoActivity; either way the row's id goes in the "userid" extra.
                if (Constants.userId.equals(userId)) {
                    intent = new Intent(AttentionActivity.this,
                            HomePagerActivity.class);
                }
                intent.putExtra("userid", userId);
                startActivity(intent);
                // With a "flag" extra of 1 this screen closes behind the opened one; without the
                // extra, the default of -1 keeps it open.
                if (getIntent().getIntExtra("flag", -1) == 1) {
                    finish();
                }
            }
        });
        getData(userId, thisPage, 20);
    }

    /**
     * 1-based page index; the decrement guards never take it below 1.
     */
    private int thisPage = 1;

    HttpCallBack callBack = new HttpCallBack() {
        public void onSuccess(String t) {

            ResultBean bean = JSON.parseObject(t, ResultBean.class);
            if ("100".equals(bean.getCode())) {
                Logs.e("---------------------------------");
                Logs.e(bean.getData());
                Logs.e("-------------------------------");
                ArrayList<UserFans> alluf = (ArrayList<UserFans>) JSON
                        .parseArray(bean.getData(), UserFans.class);
                int all = alluf.size();
                // Example: with pages 1 and 2 loaded, a pull sets thisPage to 3, an empty reply
                // drops it back to 2, and the next pull asks for page 3 again.
                if (all == 0) {
                    if (thisPage != 1) {
                        thisPage--;
                    }
                } else {
                    list.addAll(alluf);
                    // The adapter is built on the first non-empty page and shares list, so later
                    // pages only need a notify.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new AttentionAdapter(AttentionActivity.this,
                                list, AttentionActivity.this, userId, releaseBitmap);
                        pullToRefreshLv.setAdapter(mAdapter);
                    }
                }
            } else {
                Logs.e("返回信息错误，返回码--->" + bean.getCode());
                if (thisPage != 1) {
                    thisPage--;
                }
            }

            // The dialog and the pull indicator are cleared for every reply code, success or not.
            super.onSuccess(t);
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
        }

        public void onFailure(int errorNo, String strMsg) {

            super.onFailure(errorNo, strMsg);
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
        }

    };

    private void getData(String userid, int currentPage, int showcount) {
        // The dialog is shown before the network check, so the offline branch must cancel it and
        // end the pull itself.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getAttentionList(userid, currentPage, showcount, callBack);
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage++;
            getData(userId, thisPage, 20);
        }
    };

    @Override
    public void click(View v, ItemMessage im) {
        int id = v.getId();
        int position = im.position;
        UserFans userFans = im.userFans;
        switch (id) {
            case R.id.attention_item_relat:
                Logs.i("attention_item_relat-----" + position);
                break;
            case R.id.relat_relationship:
                // Relationship taps act only when viewing one's own following list; on another
                // user's list they are ignored.
                if (Constants.userId.equals(userId)) {
                    Logs.i("-----attention_icon_img" + position);
                    setRelationShip(userFans, position);
                    Logs.e("完成！！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row index from the latest tap.
     */
    private int position = 0;

    /**
     * Sends saveUserFans with the tapped user's id and the signed-in id. On code "100" that entry
     * is removed from list and the adapter is refreshed, and the server message is toasted for any
     * parsed reply. No progress dialog is shown for this call.
     */
    private void setRelationShip(final UserFans uf, int p) {
        position = p;
        if (Utility.isNetworkAvailable(this)) {
            HttpCallBack relationShipCallBack = new HttpCallBack() {
                public void onSuccess(String t) {
                    Logs.e("请求中-----" + t);
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t,
                                ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            list.remove(uf);
                            mAdapter.notifyDataSetChanged();
                        }
                        Toasts.makeText(AttentionActivity.this, resultBean.getMsg());
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Logs.e(strMsg);
                    super.onFailure(errorNo, strMsg);
                }
            };
            HttpAPI.saveUserFans(uf.getUserid(), Constants.userId,
                    relationShipCallBack);
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
