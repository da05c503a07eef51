/*
 * Lists the users who have met the current user, page by page, in a pull-to-refresh list. The
 * userLikes list is shared by the adapter, the item-click handler and loadData. The DividerPage
 * pager holds the page index that the refresh callbacks move and that loadData sends. Pulling down
 * resets the index and reloads, and pulling up advances it while pages remain; each response
 * either replaces or extends userLikes and notifies the adapter. Tapping a row opens a chat with
 * that user, and tapping the row's avatar opens their profile.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserLike;
import com.zenbeno.lvka.ui.activity.BaseActivity;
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

/**
 *与你相遇的人
 */
public class MyMeetListAct extends BaseActivity {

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
    @InjectView(R.id.meet_list)
    PullToRefreshListView meetList;
    private List<UserLike> userLikes;
    private DividerPage pager;
    private MyMeetAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_meets);
        ButterKnife.inject(this);
        // BOTH allows pulling down at the top and pulling up at the bottom, which drive the two
        // callbacks set in initData.
        meetList.setMode(PullToRefreshBase.Mode.BOTH);
        initData();
    }

    private void initData() {
        titleTv.setText("与ni相遇的人");
        userLikes = new ArrayList<>();
        pager = new DividerPage();
        adapter = new MyMeetAdapter(this,userLikes,R.layout.activity_my_meets_item);
        meetList.setAdapter(adapter);
        loadData();
        meetList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pager.initIndex();
                loadData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When pager.isEnd() is true, no request is made; a runnable posted one second
                // later closes the pull-up indicator instead.
                if (!pager.isEnd()) {
                    pager.indexPlus();
                    loadData();
                } else {
                    meetList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            meetList.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        meetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so the first item
                // arrives as 1 and maps to userLikes index 0.
                UserLike userLike = userLikes.get(position - 1);
                JumpService.getInstance().jumpToChat(MyMeetListAct.this,userLike.getLikeUserid(),userLike.getNickname(), "http://203.0.113.10:8899"+userLike.getHeadimgPath());
            }
        });
    }

    private void loadData() {
        progressDialog.show();
        // Requests the page at the pager's current index with 10 rows per page; both callbacks
        // close the progress dialog and the refresh indicator.
        HttpAPI.listPageUserLike(pager.getIndex(), 10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                meetList.onRefreshComplete();
                ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                // Only a code of "100" counts as success; any other code leaves the rows unchanged
                // and steps the index back.
                if("100".equals(resultBean.getCode())){
                    ArrayList<UserLike> userLike = (ArrayList<UserLike>) JSON.parseArray(resultBean.getData(), UserLike.class);
                    if(userLike!=null&&userLike.size()>0){
                        // The size of this page goes to the pager before the list changes, and an
                        // empty or missing array records 0 and leaves the rows as they were.
                        pager.setCurrentPageCount(userLike.size());
                        // The list is cleared only when pager.indexIsInit() is true; otherwise the
                        // new page is appended after the rows already shown.
                        if(pager.indexIsInit()){
                            userLikes.clear();
                        }
                        userLikes.addAll(userLike);
                        adapter.notifyDataSetChanged();
                    } else {
                        pager.setCurrentPageCount(0);
                    }
                } else {
                    // indexMinus() steps the index back, which offsets the indexPlus() that a
                    // pull-up makes before its request.
                    pager.indexMinus();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request steps the index back in the same way as a code other than
                // "100".
                pager.indexMinus();
                progressDialog.dismiss();
                meetList.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.back_layout)
    public void onClick() {
        finish();
    }

    class MyMeetAdapter extends MyBaseAdapter{
        public MyMeetAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            final UserLike userSiLike  = (UserLike) datas.get(position);
            RoundedImageView like_item_user_img = (RoundedImageView) viewHolder.getView(R.id.like_item_user_img);
            TextView mate_chat_item_name = (TextView) viewHolder.getView(R.id.mate_chat_item_name);
            TextView like_item_date = (TextView) viewHolder.getView(R.id.like_item_date);
            TextView like_item_item_content = (TextView) viewHolder.getView(R.id.like_item_item_content);

            ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+userSiLike.getHeadimgPath()), like_item_user_img);
            mate_chat_item_name.setMaxWidth(CommonUtil.getScreenWidth(MyMeetListAct.this)/3);
            mate_chat_item_name.setText(""+userSiLike.getNickname());
            // getIsMember() is an object value, so it is checked for null before the comparison; 1
            // colours the name #ffd600, and anything else, null included, colours it white.
            if(userSiLike.getIsMember()!=null&&userSiLike.getIsMember()==1){
                mate_chat_item_name.setTextColor(Color.parseColor("#ffd600"));
            }else{
                mate_chat_item_name.setTextColor(Color.parseColor("#ffffff"));
            }
            like_item_date.setText(Utility.getCommentTime(Utility.ConverToString(userSiLike.getCreatetime())));
            // The avatar gets its own listener, which opens the liked user's profile instead of
            // the row's chat; it is set again on each bind so it refers to this row's user.
            like_item_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpService.getInstance().jumpToUserInfo(context, userSiLike.getLikeUserid());
                }
            });
        }
    }
}
