/*
 * Shows a paged, pull-to-refresh list of the users who liked a trip route, ten per request, and
 * opens a user's profile when a row is tapped. onResume reads the route id, builds a fresh pager,
 * list and adapter, and loads the first page. Pulling down resets the pager and reloads, while
 * pulling up advances it and appends. loadZanlist is the only path that fills userlists, and it
 * steps the pager index back when a request fails or returns a code other than "100".
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteZans;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class UserHeadListAct extends BaseActivity {

    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.titl_rl)
    LinearLayout titlRl;
    @InjectView(R.id.user_head_list)
    PullToRefreshListView userHeadList;
    private MyUserAdapter adapter;
    private List<TripRouteZans> userlists;
    private DividerPage pager;
    private String routeid;
    private int route_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head_list);
        ButterKnife.inject(this);
        // BOTH enables the pull-down and pull-up gestures, which the OnRefreshListener2 below maps
        // to a reload and to the next page.
        userHeadList.setMode(PullToRefreshBase.Mode.BOTH);
        titleTv.setText("点赞列表");
        userHeadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position count includes the header row that the pull-to-refresh list adds,
                // so position 1 is userlists index 0.
                TripRouteZans headListModel = userlists.get(position - 1);
                JumpService.getInstance().jumpToUserInfo(UserHeadListAct.this,headListModel.getZanUserid());
            }
        });
        userHeadList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the index makes loadZanlist clear userlists before adding the reply,
                // so rows are replaced rather than appended.
                pager.initIndex();
                loadZanlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When isEnd() is true, the index moves forward and the next page loads. Otherwise
                // the refresh indicator stops after a one-second delay and a no-more-data toast is
                // shown, and the index stays as it is.
                if (pager.isEnd()) {
                    pager.indexPlus();
                    loadZanlist();
                } else {
                    userHeadList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userHeadList.onRefreshComplete();
                            Toast.makeText(UserHeadListAct.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        routeid = getIntent().getStringExtra("routeid");
        route_type = getIntent().getIntExtra("ROUTE_TYPE", 0);
        // A new pager, list and adapter on every resume mean that returning to the activity
        // restarts from the first page and drops rows loaded before.
        pager = new DividerPage();
        userlists = new ArrayList<TripRouteZans>();
        adapter = new MyUserAdapter(this, userlists, R.layout.activity_user_head_list_item);
        userHeadList.setAdapter(adapter);
        loadZanlist();
    }

    @OnClick(R.id.back_layout)
    public void onClick() {
        finish();
    }

    public void loadZanlist() {
        HttpAPI.listPageTripRouteZans(routeid, pager.getIndex(), 10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                userHeadList.onRefreshComplete();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<TripRouteZans> userlist = (ArrayList<TripRouteZans>) JSON.parseArray(resultBean.getData(), TripRouteZans.class);
                    if (userlist != null && userlist.size() > 0) {
                        // The row count is stored on the pager. Old rows are cleared first only
                        // when the index is at its initial value, so later pages are appended.
                        pager.setCurrentPageCount(userlist.size());
                        if (pager.indexIsInit()) {
                            userlists.clear();
                        }
                        userlists.addAll(userlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page leaves the shown rows alone; an empty first page
                        // empties the list so stale likes disappear.
                        pager.setCurrentPageCount(0);
                        if (pager.indexIsInit()) {
                            userlists.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Undoing the index step means a repeated pull-up asks for the same page
                    // again.
                    pager.indexMinus();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Same rollback as a non-100 reply; the refresh indicator is also stopped and
                // progressDialog dismissed, as on success.
                pager.indexMinus();
                progressDialog.dismiss();
                userHeadList.onRefreshComplete();
            }
        });
    }

    /**
     * Row adapter: MyBaseAdapter supplies the holder, and showView fills one row from the
     * TripRouteZans at that position.
     */
    class MyUserAdapter extends MyBaseAdapter {

        public MyUserAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            TripRouteZans userSiLike = (TripRouteZans) datas.get(position);
            RoundedImageView like_item_user_img = (RoundedImageView)viewHolder.getView(R.id.like_item_user_img);
            TextView mate_chat_item_name = (TextView) viewHolder.getView(R.id.mate_chat_item_name);
            TextView like_item_date = (TextView) viewHolder.getView(R.id.like_item_date);
            TextView like_item_content = (TextView) viewHolder.getView(R.id.like_item_item_content);
            // Integer division runs first: on a 1080-pixel screen, 1080/4*3 gives 810, so long
            // nicknames are limited to three quarters of the width.
            mate_chat_item_name.setMaxWidth(CommonUtil.getScreenWidth(UserHeadListAct.this)/4*3);
            // 显示头像
            ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899" + userSiLike.getHeadimg()), like_item_user_img);
            mate_chat_item_name.setText(userSiLike.getNickname());
            // Without a creation time, the date text is set to empty instead of being left
            // unchanged.
            if (userSiLike.getCreatetime() != null) {
                like_item_date.setText(Utility.getCommentTime(Utility.ConverToString(userSiLike.getCreatetime())));
            } else {
                like_item_date.setText("");
            }
        }
    }

}
