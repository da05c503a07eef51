/*
 * Paged list of push messages for the current user, ten per page; tapping a row opens the screen
 * that matches the message's type. init loads page 1, clears all JPush notifications and resets
 * MessageActivity.hasNotification. A pull-down resets thisPage to 1 and empties list before
 * refetching. A pull-up advances thisPage first, and getDate rolls it back when the page is empty,
 * the request fails or the device is offline. Each row's message field is a JSON string that is
 * parsed into MessageContent on click to choose the target and its extras.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.MessageContent;
import com.zenbeno.lvka.entity.MsgPush;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActRoutedetails;
import com.zenbeno.lvka.ui.activity.love.ActVoiceList;
import com.zenbeno.lvka.ui.activity.mine.BeanActivity;
import com.zenbeno.lvka.ui.activity.mine.FansActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.adapter.MessageAboutMeAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MessageMeActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private MessageAboutMeAdapter mAdapter;
    /**
     * Page most recently requested, starting at 1; a pull-up raises it before the request so
     * getDate receives the new value.
     */
    private int thisPage = 1;
    /**
     * Every loaded page in order; it is also the adapter's backing list, so it is changed in place
     * and indexed by click position.
     */
    private List<MsgPush> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_me_layout);
        init();
    }

    private void init() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
        findViewById(R.id.back_img).setOnClickListener(this);
        list = new ArrayList<MsgPush>();
        // Arguments are the user id, the page size 10 and the page number.
        getDate(Constants.userId, 10, thisPage);
        // Opening this list removes all pending JPush notifications and clears the shared flag in
        // MessageActivity.
        JPushInterface.clearAllNotifications(this);
        MessageActivity.hasNotification = false;
        mPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // List view positions run one ahead of this list, so position 1 reads
                        // index 0.
                        MsgPush data = list.get(position - 1);
                        Logs.i("点击了第" + position + "个");
                        // The message field holds JSON; its parsed fields supply the ids passed on
                        // below.
                        MessageContent msgContent = com.alibaba.fastjson.JSON
                                .parseObject(data.getMessage(),
                                        MessageContent.class);
                        int artivleType = msgContent.getArticle_type();
                        int type = data.getType();
                        // Types 1 to 3 open the article detail, with tab taken from the message's
                        // article type and userid from the article's user id.
                        if (type == 1 || type == 2 || type == 3) {
                            Intent intent = new Intent(MessageMeActivity.this,
                                    JourneyDetailActivity.class);
                            intent.putExtra("articleID",
                                    msgContent.getArticleid());
                            intent.putExtra("tab", artivleType);
                            intent.putExtra("userid",
                                    msgContent.getArticle_userid());
                            startActivity(intent);

                        } else if (type == 4) {
                            // Type 4 opens FansActivity for the message's user with flag 1; type
                            // 43 below follows the same pattern on BeanActivity with flag 2.
                            Intent t = new Intent(MessageMeActivity.this,
                                    FansActivity.class);
                            t.putExtra("userid", msgContent.getUserid());
                            t.putExtra("flag", 1);
                            startActivity(t);
                        } else if (type == 21) {
                            // Type 21 opens the current user's own page and ignores the ids in the
                            // message.
                            Intent t = new Intent(MessageMeActivity.this,
                                    MyActivity.class);
                            t.putExtra("userid", Constants.userId);
                            startActivity(t);
                        } else if (type == 13) {
                            Intent t = new Intent(MessageMeActivity.this,
                                    FootMarkGiveBeanActivity.class);
                            t.putExtra("articleID", msgContent.getFootmarkid());
                            t.putExtra("userid", msgContent.getFootmark_userid());
                            startActivity(t);
                        } else if (type == 11 || type == 12) {
                            // Types 11 and 12 use the lowercase extra key articleid, while type 13
                            // above uses articleID; extra keys are case-sensitive, so the two are
                            // not interchangeable.
                            Intent i = new Intent(MessageMeActivity.this, FootDetailActivity.class);
                            i.putExtra("userid", msgContent.getFootmark_userid());
                            i.putExtra("articleid", msgContent.getFootmarkid());
                            startActivity(i);
                        } else if (type == 35) {
                            // Type 35 opens the voice list for the current user.
                            Intent t = new Intent(MessageMeActivity.this, ActVoiceList.class);
                            t.putExtra("viewed_userid", Constants.userId);
                            startActivity(t);
                        } else if (type == 41) {
                            // Types 41 and 42 both go to the sign detail by poi sign id; 44 to 46
                            // all go to the POI detail by yw_id.
                            JumpService.getInstance().jumpToSignDetail(MessageMeActivity.this, msgContent.getPoiSignid());
                        } else if (type == 42) {
                            JumpService.getInstance().jumpToSignDetail(MessageMeActivity.this, msgContent.getPoiSignid());
                        } else if (type == 43) {
                            Intent t = new Intent(MessageMeActivity.this, BeanActivity.class);
                            t.putExtra("userid", msgContent.getUserid());
                            t.putExtra("flag", 2);
                            startActivity(t);
                        } else if (type == 44) {
                            JumpService.getInstance().jumpToPoiDetail(MessageMeActivity.this, msgContent.getYw_id());
                        } else if (type == 45) {
                            JumpService.getInstance().jumpToPoiDetail(MessageMeActivity.this, msgContent.getYw_id());
                        } else if (type == 46) {
                            JumpService.getInstance().jumpToPoiDetail(MessageMeActivity.this, msgContent.getYw_id());
                        }else if (type == 51) {
                            // Types 51, 52 and 54 open route details, with ywid turned into a
                            // String by concatenation, so the extra is read as a String. Any type
                            // not listed, such as 53, does nothing.
                            Intent t = new Intent(MessageMeActivity.this, ActRoutedetails.class);
                            t.putExtra("id", "" + msgContent.getYwid());
                            startActivity(t);
                        }else if (type == 52) {
                            Intent t = new Intent(MessageMeActivity.this, ActRoutedetails.class);
                            t.putExtra("id", "" + msgContent.getYwid());
                            startActivity(t);
                        }else if (type == 54) {
                            Intent t = new Intent(MessageMeActivity.this, ActRoutedetails.class);
                            t.putExtra("id", "" + msgContent.getYwid());
                            startActivity(t);
                        }
                    }

                });
    }

    /**
     * showcount is the page size and currentPage the page to fetch; the fixed 1 is passed
     * unchanged to the API.
     */
    private void getDate(String userID, int showcount, int currentPage) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getPushMessage(userID, showcount, currentPage, 1,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            ResultBean result = com.alibaba.fastjson.JSON
                                    .parseObject(t, ResultBean.class);
                            Logs.i(result.getData());
                            // Only code "100" changes the list; any other code leaves list and
                            // thisPage as they were but still ends the refresh and closes the
                            // dialog.
                            if ("100".equals(result.getCode())) {
                                List<MsgPush> data = (List<MsgPush>) com.alibaba.fastjson.JSON
                                        .parseArray(result.getData(),
                                                MsgPush.class);
                                // Example: from page 2 a pull-up requests page 3, and zero rows
                                // drop thisPage back to 2 so the next pull-up asks for page 3
                                // again. The page never goes below 1.
                                if (data.size() == 0) {
                                    if (thisPage != 1) {
                                        thisPage--;
                                    }
                                } else {
                                    list.addAll(data);
                                    // The adapter is made once, over list, from the first
                                    // non-empty page, and later pages only notify it. If the first
                                    // page is empty, no adapter is attached yet.
                                    if (mAdapter == null) {
                                        mAdapter = new MessageAboutMeAdapter(
                                                MessageMeActivity.this, list);
                                        mPullToRefreshListView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            mPullToRefreshListView.onRefreshComplete();
                            progressDialog.cancel();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            // A failed request shows no message; it only undoes a pull-up's page
                            // step.
                            if (thisPage != 1) {
                                thisPage--;
                            }
                            progressDialog.cancel();
                            mPullToRefreshListView.onRefreshComplete();
                        }

                    });

        } else {
            // Offline the request is skipped and the progress dialog is never shown, so only the
            // refresh indicator needs releasing.
            if (thisPage != 1) {
                thisPage--;
            }
            mPullToRefreshListView.onRefreshComplete();
            Toasts.makeText(this, "网络错误");
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Resetting the page, clearing list and notifying before the request empties the
            // screen at once; new rows appear when getDate succeeds.
            thisPage = 1;
            list.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getDate(Constants.userId, 10, thisPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Raised before the request; getDate lowers it again if nothing comes back.
            thisPage += 1;
            getDate(Constants.userId, 10, thisPage);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

            default:
                break;
        }
        // Every click is also passed to the base class after the local handling.
        super.onClick(v);
    }

}
