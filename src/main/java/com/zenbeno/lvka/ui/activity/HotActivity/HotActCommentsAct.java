/*
 * Shows the two-level comments of one trip in pages and lets the current user post a top-level
 * comment, reply to a comment or reply, or delete their own entries. onResume reads the trip id
 * and trip creator id from the launching intent, resets the pager and calls loadComments, which
 * fetches 50 comments per page and rebuilds the adapter through initComments. The adapter's
 * callbacks switch the shared commentType/replyType state and store the target comment, and the
 * send button reads that state to choose the arguments for publishComment. A successful post or
 * delete reloads from the first page. A touch outside the input area puts the screen back into
 * top-level mode.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.YwCommentsSecond;
import com.zenbeno.lvka.entity.YwCommentsVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class HotActCommentsAct extends BaseActivity {

    private PullToRefreshScrollView comment_scroll;// 评论滚动
    private LinearLayout back_layout;// 返回
    private TextView title_tv;// 标题
    private EditText commentEdit;// 评论
    private Button commentButton;// 评论
    private LinearLayout comment_layout;// 评论输入框
    private InputMethodManager imm;// 键盘工具
    private ForScrollViewExpendableListView commentList;// 回复列表
    private List<YwCommentsVO> commentsVOs;// 回复
    private DividerPage pager;// 回复分页
    /**
     * Only the adapter's reply callbacks set this to 0, and a touch outside comment_layout sets it
     * back to 1; the send button and saveYwComments both read it.
     */
    private int commentType;// 评论类型：1 一级评论 0 二级评论
    /**
     * Consulted only while commentType is 0; it decides whether mainComment or childComment
     * supplies the ids for the reply.
     */
    private int replyType;// 二级回复类型:1 回复一级评论 0 回复二级评论
    /**
     * Kept after the screen returns to top-level mode, so it always holds the last comment chosen
     * for a reply until another one replaces it.
     */
    YwCommentsVO mainComment;// 被主回复的一级评论
    YwCommentsSecond childComment;// 被主回复的二级评论
    /**
     * Read in onResume rather than onCreate, so it stays null until the first resume and is
     * refreshed from the intent on every resume.
     */
    private String tripId;// 回复游玩ID
    private String tripCreateUserid;// 发表游玩用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_line_comments);

        commentType = 1;// 默认一级评论
        pager = new DividerPage();
        commentsVOs = new ArrayList<>();

        // init only finds views and wires listeners; the first network load happens in onResume,
        // which runs after onCreate.
        init();

    }

    /**
     * 初始化控件
     */
    private void init() {
        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        commentList.setFocusable(false);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        commentButton = (Button) findViewById(R.id.commentButton);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        title_tv = (TextView) findViewById(R.id.title_tv);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        comment_scroll = (PullToRefreshScrollView) findViewById(R.id.comment_scroll);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page; the listener below handles each.
        comment_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        title_tv.setText("评论");

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 发送评论按钮点击
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint is cleared before sending in every mode, including when nothing ends up
                // being sent.
                commentEdit.setHint("");
                if (commentType == 1) {// 一级评论
                    // Top-level comment: no parent comment id and no replied-to user, with the
                    // current user passed as the top-level author.
                    publishComment("", Constants.userId, "", "");
                } else if (commentType == 0) {
                    if (replyType == 1) {// 回复一级评论
                        // If no target comment has been stored, the tap sends nothing and shows no
                        // message.
                        if (mainComment != null)
                            publishComment(mainComment.getId(), "", mainComment.getTopDiscussUserid(), Constants.userId);
                    } else if (replyType == 0) {// 回复二级评论
                        if (childComment != null)
                            publishComment(childComment.getCommentsid(), "", childComment.getSecondDiscussUserid(), Constants.userId);
                    }
                }
            }
        });

        // scroll滚动刷新监听
        comment_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the index makes loadComments treat the response as the first page and
                // replace the list.
                pager.initIndex();
                loadComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // isEnd is judged by DividerPage from the count recorded by the previous load.
                if (!pager.isEnd()) {
                    pager.indexPlus();
                    loadComments();
                } else {// 没有更多数据了，刷新完成
                    // No request is sent in this branch, so nothing else would call
                    // onRefreshComplete; the one-second delay lets the pull-up indicator show
                    // before it closes.
                    comment_scroll.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            comment_scroll.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read and the list reloaded on every resume. The pager index is reset
        // first, so the reload replaces the list with the first page.
        tripId = getIntent().getStringExtra("tripid");// 回复游玩ID
        tripCreateUserid = getIntent().getStringExtra("tripCreateUserid");// 回复游玩用户ID

        pager.initIndex();
        loadComments(); // 请求网络，数据
    }

    public void loadComments() {
        // Requests page pager.getIndex() of size 50 for tripId; a response whose code is not "100"
        // leaves the list and the adapter unchanged.
        HttpAPI.listPageYwComments(tripId, pager.getIndex(), 50, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Called before parsing, so the indicator stops for every successful response
                // regardless of its code.
                comment_scroll.onRefreshComplete();

                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<YwCommentsVO> userlist = (ArrayList) JSON.parseArray(
                            resultBean.getData(), YwCommentsVO.class);

                    //设置一级评论的分页索引号
                    if (userlist != null && userlist.size() > 0) {
                        // The first page, index at its initial value, replaces the list, and later
                        // pages are appended. An empty first page clears the list, and an empty
                        // page records a count of 0.
                        pager.setCurrentPageCount(userlist.size());
                        if (pager.indexIsInit())
                            commentsVOs.clear();
                        commentsVOs.addAll(userlist);
                    } else {
                        pager.setCurrentPageCount(0);
                        if (pager.indexIsInit())
                            commentsVOs.clear();
                    }
                    // A new adapter is built after every successful load, which is why
                    // initComments expands the groups again each time.
                    initComments();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure only stops the indicator; the list and the pager index stay as they
                // were.
                comment_scroll.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initComments() {
        // Each call wraps the same commentsVOs list in a new adapter; the callbacks below carry
        // taps and long presses from the rows back into this activity.
        HotActCommentsAdapter adapter = new HotActCommentsAdapter(commentsVOs, HotActCommentsAct.this, new HotActCommentsAdapter.CommentService2() {

            /**
             * 回复一级评论点击事件
             */
            @Override
            public void replyMain(YwCommentsVO poiSignCommentsVO) {
                // Switches to reply mode, shows the input with an @nickname hint, focuses it and
                // toggles the keyboard; the target comment is stored last.
                commentType = 0;// 二级回复
                replyType = 1;// 回复一级评论
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");

                commentEdit.setHint("@" + poiSignCommentsVO.getTopdiscuss_user_nickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                // showOrHideKey toggles rather than forces, so the keyboard opens only if it was
                // hidden.
                showOrHideKey();
                mainComment = poiSignCommentsVO;
            }

            /**
             * 回复二级评论点击事件
             */
            @Override
            public void replyChild(YwCommentsSecond poiSignCommentsSecond) {
                commentType = 0;// 二级回复
                replyType = 0;// 回复二级评论
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + poiSignCommentsSecond.getSecondDiscussUseridNickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();
                childComment = poiSignCommentsSecond;
            }

            /**
             * 删除主评论
             */
            @Override
            public void deleteMain(YwCommentsVO poiSignCommentsVO) {
                // Type 1 marks a top-level comment and type 2 a reply, as deleteComment expects;
                // both cases send the entry's getId.
                deleteComment(1, poiSignCommentsVO.getId());
            }

            /**
             * 删除次评论
             */
            @Override
            public void deletteChild(YwCommentsSecond poiSignCommentsSecond) {
                deleteComment(2, poiSignCommentsSecond.getId());
            }
        });
        commentList.setAdapter(adapter);
        // Expanding every group shows all replies without a tap; it has to run after setAdapter so
        // the group count is known.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            commentList.expandGroup(i);// 关键步骤1,初始化时，将ExpandableListView以展开的方式显示
        }
    }


    /**
     * 发布评论
     *
     * @param commentid              一级评论id
     * @param topUserId              发一级评论用户id
     * @param secondPrediscussUserid 被回复评论用户的id
     * @param secondUserId           发回复用户id
     */
    private void publishComment(final String commentid, String topUserId, String secondPrediscussUserid, String secondUserId) {

        // Without a network only a toast appears; the progress dialog is never shown.
        if (Utility.isNetworkAvailable(HotActCommentsAct.this)) {
            progressDialog.show();
            String commentStr = commentEdit.getText().toString();
            // The empty check runs after the dialog is shown, so the dialog is cancelled at once;
            // text made only of spaces still passes.
            if ("".equals(commentStr)) {
                Toasts.makeText(HotActCommentsAct.this, getResources().getString(R.string.no_comment));
                progressDialog.cancel();
            } else {
                // commentType and the edit text are read when the button is tapped, so the same
                // state that picked the arguments is also sent.
                HttpAPI.saveYwComments(tripId, commentType, tripCreateUserid, commentid, secondPrediscussUserid,
                        topUserId, secondUserId, commentStr, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                if (t != null) {
                                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                    if ("100".equals(resultBean.getCode())) {
                                        // On success the keyboard closes and the list reloads from
                                        // the first page so the new comment appears.
                                        CommonUtil.closeKeyBoard(HotActCommentsAct.this, commentEdit);
                                        pager.initIndex();
                                        loadComments();
                                    } else {
                                        Toasts.makeText(HotActCommentsAct.this, resultBean.getMsg());
                                    }
                                    // The input is cleared after both a success and a server error
                                    // code.
                                    commentEdit.setText("");
                                    progressDialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // On a network failure the typed text is cleared as well, and the
                                // dialog closes.
                                Toasts.makeText(HotActCommentsAct.this, getResources().getString(R.string.net_failed));
                                commentEdit.setText("");
                                progressDialog.cancel();
                            }
                        });

            }
        } else {
            Toasts.makeText(HotActCommentsAct.this, getResources().getString(R.string.no_net));
        }

    }

    /**
     * 确认后删除评论
     *
     * @param type      1 评论删除 2 回复删除
     * @param commentid
     */
    public void deleteComment(final int type, final String commentid) {
        // Nothing is sent until the positive button is pressed; type and commentid are final so
        // the listener can use them.
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("温馨提示");
        builer.setMessage("确定删除该条评论？");
        builer.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network is checked when the user confirms, not when the dialog
                        // opens.
                        if (Utility.isNetworkAvailable(HotActCommentsAct.this)) {
                            progressDialog.show();
                            HttpAPI.deleteYwComment(tripId, commentid, type, new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    Logs.e(t);
                                    if (t != null) {
                                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                        // Only code "100" reloads the list from the first page;
                                        // other codes just close the progress dialog.
                                        if ("100".equals(resultBean.getCode())) {
                                            pager.initIndex();
                                            loadComments();
                                        }
                                    }
                                    progressDialog.cancel();
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    progressDialog.cancel();
                                }
                            });
                        } else {
                            Toasts.makeText(HotActCommentsAct.this, getResources().getString(R.string.no_net));
                        }
                    }
                });
        // The empty handler leaves the dialog's default dismissal as the only effect of
        // cancelling.
        builer.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = builer.create();
        dialog.show();
    }


    /**
     * 收起或显示键盘
     */
    private void showOrHideKey() {
        // A showFlags of 0 with HIDE_NOT_ALWAYS makes this open a hidden keyboard and close an
        // open one.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any view gets the touch: a tap on a comment row first resets to
        // top-level mode here on ACTION_DOWN, and the row's click, which fires on ACTION_UP, then
        // switches back to reply mode.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            /**
             * 点击空白位置 隐藏软键盘
             */
            if (!Utility.inRangeOfView(comment_layout, ev)) {
                if (imm != null) {
                    commentType = 1;
                    // Only reached when imm is non-null; the text and hint are cleared so a later
                    // tap on send posts nothing left over from a reply.
                    imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0); //强制隐藏键盘
                    commentEdit.setText("");
                    commentEdit.setHint("");
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is hidden before finishing; super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0); //强制隐藏键盘
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
