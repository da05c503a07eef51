/*
 * Shows a paged, pull-to-refresh list of the rewards given to a route, identified by the routeid
 * intent extra. Each row shows the giver and a bean total. onResume starts a new pager, list and
 * adapter and loads the first page. Pull-down resets the pager and reloads; pull-up advances it.
 * loadShangList fetches ten rows per page from HttpAPI, and its callback merges them into
 * userlists, which MyUserAdapter renders. Tapping a row opens the rewarding user's profile.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.graphics.Color;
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
import com.zenbeno.lvka.entity.TripRouteRewards;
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

public class UserHeadList3Act extends BaseActivity {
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

    /**
     * List handed to the adapter and changed in place, so whatever is cleared or appended here is
     * what the list shows after notifyDataSetChanged.
     */
    private List<TripRouteRewards> userlists;
    private MyUserAdapter adapter;

    private DividerPage pager;
    private String routeid;
    private int route_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head_list);
        ButterKnife.inject(this);
        userHeadList.setMode(PullToRefreshBase.Mode.BOTH);
        titleTv.setText("打赏列表");
        userHeadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of userlists, so position 1 reads userlists.get(0). The
                // profile opened is the one from getRewardUserid.
                TripRouteRewards headListModel = userlists.get(position - 1);
                JumpService.getInstance().jumpToUserInfo(UserHeadList3Act.this, headListModel.getRewardUserid());
            }
        });
        userHeadList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pager.initIndex();
                loadShangList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A true isEnd advances the index and loads more. Otherwise no request is made,
                // and the indicator is closed after 1000 ms with a no-more-data toast.
                if (pager.isEnd()) {
                    pager.indexPlus();
                    loadShangList();
                } else {
                    userHeadList.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            userHeadList.onRefreshComplete();
                            Toast.makeText(UserHeadList3Act.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read again on every resume, and the pager, list and adapter are rebuilt, so
        // returning to the screen reloads from the first page.
        routeid=getIntent().getStringExtra("routeid");
        route_type=getIntent().getIntExtra("ROUTE_TYPE",0);
        pager = new DividerPage();
        userlists = new ArrayList<>();
        adapter = new MyUserAdapter(this, userlists, R.layout.activity_user_head_list_item);
        userHeadList.setAdapter(adapter);
        loadShangList();
    }

    @OnClick(R.id.back_layout)
    public void onClick() {
        this.finish();
    }

    public void loadShangList() {
        // Requests the page at pager.getIndex() with 10 rows per page. Both callbacks dismiss
        // progressDialog and close the refresh indicator.
        HttpAPI.listPageTripRouteRewards(routeid,pager.getIndex(),10,new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                // The indicator is closed before parsing, so it stops whatever code the server
                // returns.
                userHeadList.onRefreshComplete();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Only the code "100" fills the list. Any other code steps the page index back
                // with indexMinus.
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<TripRouteRewards> userlist = (ArrayList<TripRouteRewards>) JSON.parseArray(resultBean.getData(), TripRouteRewards.class);
                    if (userlist != null && userlist.size() > 0) {
                        pager.setCurrentPageCount(userlist.size());
                        // On the first page the earlier rows are cleared, so the fetched rows
                        // replace them. Later pages are appended: a second page of 10 after a
                        // first page of 10 shows 20 rows.
                        if (pager.indexIsInit()) {
                            userlists.clear();
                        }
                        userlists.addAll(userlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page only records a count of zero. The rows already shown stay,
                        // even after a pull-down.
                        pager.setCurrentPageCount(0);
                    }
                } else {
                    pager.indexMinus();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request also steps the index back, then closes the dialog and the
                // indicator.
                pager.indexMinus();
                progressDialog.dismiss();
                userHeadList.onRefreshComplete();
            }
        });
    }

    class MyUserAdapter extends MyBaseAdapter {

        public MyUserAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }


        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            TripRouteRewards userSiLike= (TripRouteRewards) datas.get(position);
            RoundedImageView like_item_user_img = (RoundedImageView) viewHolder.getView(R.id.like_item_user_img);
            TextView mate_chat_item_name = (TextView) viewHolder.getView(R.id.mate_chat_item_name);
            TextView like_item_date = (TextView) viewHolder.getView(R.id.like_item_date);
            TextView like_item_item_content = (TextView) viewHolder.getView(R.id.like_item_item_content);
            // Names are limited to three quarters of the screen width, with the integer division
            // done first: a 720-pixel screen gives 720/4*3 = 540.
            mate_chat_item_name.setMaxWidth(CommonUtil.getScreenWidth(UserHeadList3Act.this)/4*3);
            // The avatar URL is the server prefix plus headimg. Utility.getHeadThImage converts it
            // to a thumbnail path.
            StringBuffer path = new StringBuffer("http://203.0.113.10:8899").append(userSiLike.getHeadimg());
            String scalePath = Utility.getHeadThImage(path.toString());
            ImageLoaderUtils.displayHead(scalePath,like_item_user_img);
            mate_chat_item_name.setText(userSiLike.getNickname());
            int beans=userSiLike.getCoffeebeans();
            // The date view is reused to show the coffeebeans total, formatted by Utility.getKDSum
            // and drawn in #ffd600 instead of a date.
            like_item_date.setTextColor(Color.parseColor("#ffd600"));
            like_item_date.setText(Utility.getKDSum(beans));

        }
    }

}
