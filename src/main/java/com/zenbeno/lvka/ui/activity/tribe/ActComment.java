/*
 * Shows the comments of the item named by the signid extra as an expandable list of top-level
 * comments with their replies, and lets the user post, reply to and delete comments. Every list
 * load goes through the shared callback myhttpCa, driven by the thisPage counter: page 1 replaces
 * the list, later pages append, and a failed or empty later page steps the counter back. The
 * adapter reports row actions to the Handler as message codes, which set the reply-target fields
 * that publishComment sends. After a successful post or delete, page 1 is fetched again so the
 * list shows the server's current state.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.TriberExAdapter1;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 评论列表(发布评论)
 */
public class ActComment extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept for dialogs, toasts and the adapter created inside callbacks.
     */
    private Activity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment);
        context = this;
        // Both extras are read before init because init sends the first list request with them.
        signid = this.getIntent().getStringExtra("signid");
        userid = this.getIntent().getStringExtra("userid");
        init();
    }

    /**
     * 页签
     */
    private int thisPage = 1;
    private ForScrollViewExpendableListView commentList;

    private PullToRefreshScrollView pullScro;
    /**
     * 评论列表适配器对象
     */
    private TriberExAdapter1 adapter;

    /**
     * 评论框
     */
    private EditText commentEdit;

    /**
     * 发送按钮
     */
    private Button commentButton;

    /**
     * 显示的信息
     */
    private List<PoiSignCommentsVO> list = null;

    /**
     * 评论类型 1.一级评论，0.二级评论
     */
    private int commentType = 1;
    /**
     * Reply target: the replying user, the author of the comment being answered and the top-level
     * comment id. Handler messages 10 and 90 set them, publishComment sends them, and a successful
     * post resets them to "".
     */
    private String secondUserId = "";
    private String secondPrediscussUserid = "";
    private String commentid = "";
    /**
     * Index in list of the top-level comment chosen by message 10.
     */
    private int position;
    private String signid;
    private String userid;

    /**
     * Single callback for every list load: the first load, pull-down, pull-up and the reloads
     * after a post or delete. A code of "100" in the ResultBean marks success; its data field is a
     * JSON array of top-level comments.
     */
    HttpCallBack myhttpCa = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    if (null != resultBean.getData()) {
                        List<PoiSignCommentsVO> listReward = JSON.parseArray(resultBean.getData(), PoiSignCommentsVO.class);
                        Logs.i("ActComment",listReward.toString());
                        // When a later page comes back empty, the page number steps back so the
                        // next pull-up asks for the same page again.
                        if (listReward.size() == 0 && thisPage != 1) {
                            thisPage--;
                        } else {
                            // On page 1 the response replaces the list and the adapter is rebuilt
                            // over it. On later pages the items are appended and the adapter is
                            // notified. For example, page 1 with 10 items leaves 10; then page 2
                            // with 4 items makes 14. An empty page 1 (the last comment deleted)
                            // leaves the list empty.
                            list.addAll(listReward);
                            if (thisPage == 1) {
                                list = listReward;
                                adapter = null;
                            }
                            Logs.i(listReward.toString());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // The adapter gets the handler so its row buttons come back here
                                // as messages 10, 88, 89 and 90.
                                adapter = new TriberExAdapter1(list, context, handler);
                                commentList.setAdapter(adapter);
                                // Every group is expanded so each top-level comment shows its
                                // replies inside the scroll view.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    commentList.expandGroup(i);
                                }
                            }
                        }
                    }
                }
                progressDialog.cancel();
                pullScro.onRefreshComplete();
            }
        }

        // A failed load undoes the page step, e.g. a pull-up that moved from page 2 to 3 returns
        // to 2, so the next pull-up asks for page 3 again.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullScro.onRefreshComplete();
            Toasts.makeText(context, strMsg);
        }
    };
    /**
     * Receives row actions from the adapter: 10 replies to the top-level comment at index msg.obj,
     * 88 deletes the top-level comment at arg1, 89 deletes reply arg2 under comment arg1, and 90
     * replies to reply arg2 under comment arg1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                commentType = 0;
                // msg.obj carries the index as an Integer, unlike the other codes, which use arg1
                // and arg2.
                position = (Integer) msg.obj;
                secondUserId = Constants.userId;
                secondPrediscussUserid = list.get(position).getTopDiscussUserid();
                // One cannot reply to one's own comment: commentType goes back to 1, so the text
                // is posted as a new comment, and commentid and the hint stay unchanged.
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    commentid = list.get(position).getId();
                    commentEdit.isFocused();
                    commentEdit.requestFocus();
                    // The hint names the author being answered; focus moves to the box so the user
                    // can type the reply straight away.
                    commentEdit.setHint("回复: " + list.get(position).getTopdiscuss_user_nickname());
                } else {
                    commentType = 1;
                }
            }
            // 删除一级评论
            if (msg.what == 88) {

                final PoiSignCommentsVO articleCommentsVO = list.get(msg.arg1);
                // The dialog opens only for the current user's own comment; for anyone else's the
                // message only logs.
                if (articleCommentsVO.getTopDiscussUserid().equals(Constants.userId)) {
                    AlertDialog.Builder builer = new AlertDialog.Builder(context);
                    builer.setTitle("温馨提示");
                    builer.setMessage("确定删除该条评论？");
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (!Utility.isNetworkAvailable(context)) {
                                Toasts.makeText(context, getResources().getString(R.string.no_net));
                                return;
                            }
                            // 删除一级评论
                            progressDialog.show();
                            String id = articleCommentsVO.getId();
                            // Type 1 deletes a top-level comment and type 2 a second-level one. On
                            // success page 1 is requested again through myhttpCa.
                            HttpAPI.deletePoiSignComment(1, id, signid, new HttpCallBack() {
                                public void onSuccess(String t) {
                                        Logs.e(t);
                                    if (t != null){
                                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                        if("100".equals(resultBean.getCode())){
                                            // Resetting to page 1 makes myhttpCa replace the list
                                            // and rebuild the adapter, so the deleted comment
                                            // disappears and the paging starts over.
                                            thisPage = 1;
                                            HttpAPI.getPoiSignCommentList(signid, userid, thisPage, 10, myhttpCa);
                                        }else{
                                            Toasts.makeText(context, resultBean.getMsg());
                                        }
                                    }
                                    progressDialog.cancel();
                                }

                                ;

                                public void onFailure(int errorNo, String strMsg) {
                                    // On a request failure only a generic network toast is shown,
                                    // not the server's text.
                                    Toasts.makeText(context, getResources().getString(R.string.net_failed));
                                    progressDialog.cancel();
                                }

                                ;
                            });
                        }

                    });
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builer.create();
                    dialog.show();
                }
                Logs.e("msg.what == 88");
            }
            // 删除二级评论
            if (msg.what == 89) {

                final PoiSignCommentsVO articleCommentsVO = list.get(msg.arg1);
                // arg1 picks the top-level comment and arg2 the reply within its second-level
                // list; only the reply's own author gets the dialog.
                final PoiSignCommentsSecond articleCommentsSecond = articleCommentsVO.getPoiSignCommentsSecondlist().get(msg.arg2);
                if (articleCommentsSecond.getSecondDiscussUserid().equals(Constants.userId)) {
                    AlertDialog.Builder builer = new AlertDialog.Builder(context);
                    builer.setTitle("温馨提示");
                    builer.setMessage("确定删除该条评论？");
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (!Utility.isNetworkAvailable(context)) {
                                Toasts.makeText(context, getResources().getString(R.string.no_net));
                                return;
                            }
                            // 删除二级评论
                            progressDialog.show();
                            String id = articleCommentsSecond.getId();
                            HttpAPI.deletePoiSignComment(2, id, signid, new HttpCallBack() {
                                public void onSuccess(String t) {
                                    Logs.e(t);
                                    if (t != null){
                                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                        if("100".equals(resultBean.getCode())){
                                            thisPage = 1;
                                            HttpAPI.getPoiSignCommentList(signid, userid, thisPage, 10, myhttpCa);
                                        }else{
                                            Toasts.makeText(context, resultBean.getMsg());
                                        }
                                    }
                                    progressDialog.cancel();
                                }

                                public void onFailure(int errorNo, String strMsg) {
                                    Toasts.makeText(context, getResources().getString(R.string.net_failed));
                                    progressDialog.cancel();
                                }
                            });
                        }

                    });
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builer.create();
                    dialog.show();
                }
            }
            // Replying to a reply still attaches to the top-level comment: commentid takes the
            // parent comment's id, while secondPrediscussUserid names the reply's author. Unlike
            // message 10, the hint is not changed.
            if (msg.what == 90) {
                commentType = 0;
                commentEdit.isFocused();
                commentEdit.requestFocus();
                secondUserId = Constants.userId;
                secondPrediscussUserid = list.get(msg.arg1).getPoiSignCommentsSecondlist().get(msg.arg2).getSecondDiscussUserid();
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    commentid = list.get(msg.arg1).getId();
                } else {
                    // As with message 10, answering one's own reply falls back to a new top-level
                    // comment.
                    commentType = 1;
                }
            }
        }

    ;
    };

    /**
     * Binds the views and listeners, then sends the first page request.
     */
    private void init() {
        ((TextView) findViewById(R.id.title_tv)).setText("评论列表");
        findViewById(R.id.titl_rl).setOnClickListener(this);
        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        pullScro = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        commentButton = (Button) findViewById(R.id.commentButton);
        // The list must exist before the first response, because myhttpCa calls addAll on it
        // before it checks the page number.
        list = new ArrayList<PoiSignCommentsVO>();

        commentEdit.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        // The keyboard's action key submits the text when the box is not empty; returning false
        // leaves the event to the default handling.
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String comment = commentEdit.getText().toString();
                if (!"".equals(comment)) {
                    // 如果有输入 提交评论
                    publishComment();
                }
                return false;
            }
        });
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
        pullScro.setMode(PullToRefreshBase.Mode.BOTH);
        pullScro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                thisPage = 1;
                // The old rows are cleared and the adapter notified before the reload, so stale
                // comments do not stay on screen while page 1 loads.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getPoiSignCommentList(signid, userid, thisPage, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; myhttpCa or the no-network branch lowers
                // it again if that page brings nothing.
                thisPage++;
                getPoiSignCommentList(signid, userid, thisPage, 10);
            }
        });
        getPoiSignCommentList(signid, userid, thisPage, 10);
    }

    /**
     * 获取评论列表
     */
    private void getPoiSignCommentList(String signid, String userid, int currentPage, int showcount) {
        if (Utility.isNetworkAvailable(ActComment.this)) {
            progressDialog.show();
            // 获取评论列表
            HttpAPI.getPoiSignCommentList(signid, userid, thisPage, showcount, myhttpCa);
        } else {
            progressDialog.cancel();
            pullScro.onRefreshComplete();
            if (thisPage != 1) {
                thisPage--;
            }
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * 发表评论
     */
    private void publishComment() {
        if (Utility.isNetworkAvailable(context)) {
            progressDialog.show();
            String commentStr = commentEdit.getText().toString();
            if ("".equals(commentStr)) {
                Toasts.makeText(context, getResources().getString(R.string.no_comment));
            } else {
                // 一级评论时传当前用户id，否则传空
                String topUserId = Constants.userId;
                if (commentType != 1) {
                    topUserId = "";
                }
                // For a top-level comment commentid, secondPrediscussUserid and secondUserId are
                // still "", from the field defaults or the reset after the last successful post.
                HttpAPI.savePoiSignComment(signid, commentType, userid, commentid, secondPrediscussUserid, topUserId, secondUserId, commentStr, new HttpCallBack() {

                    public void onSuccess(String t) {
                        if (t != null) {
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            if ("100".equals(resultBean.getCode())) {
                                CommonUtil.closeKeyBoard(context, commentEdit);
                                // After a successful post the reply state goes back to top-level
                                // defaults and page 1 is fetched, so the new comment shows and the
                                // next post starts fresh.
                                commentType = 1;
                                commentid = "";
                                secondPrediscussUserid = "";
                                secondUserId = "";
                                thisPage = 1;
                                HttpAPI.getPoiSignCommentList(signid, userid, thisPage, 10, myhttpCa);

                            } else {
                                Toasts.makeText(context, resultBean.getMsg());
                            }
                                // The box is cleared whether or not the server accepted the
                                // comment.
                                commentEdit.setText("");
                            progressDialog.cancel();
                        }
                    }

                    ;

                    public void onFailure(int errorNo, String strMsg) {
                        Toasts.makeText(context, getResources().getString(R.string.net_failed));
                        // A failed request also clears the box, so the typed text is lost.
                        commentEdit.setText("");
                        progressDialog.cancel();
                    }

                    ;
                });

            }
        } else {
            Toasts.makeText(context, getResources().getString(R.string.no_net));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentButton:
                // 点击发送按钮的事件
                if (!commentEdit.getText().toString().equals("")) {
                    publishComment();
                } else {
                    Toasts.makeText(context, "请输入内容");
                }
                break;

            case R.id.titl_rl:
                // The title bar acts as the back button and closes the screen.
                finish();
                break;
        }

    }
}
