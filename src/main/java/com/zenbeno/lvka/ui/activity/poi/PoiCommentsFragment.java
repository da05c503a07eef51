/*
 * Shows the comments of one address, whose id comes from the fragment arguments, in an expandable
 * list inside a pull-to-refresh scroll view. Pages of ten are fetched through HttpAPI with the
 * index held by pager. Pulling down restarts at the first page, pulling up advances, and each
 * successful load rebuilds the adapter and expands every group. The adapter's callbacks record the
 * comment being answered in replyType and mainComment or childComment and open the bottom input
 * bar; the send button then reads that state to post the reply. Saving or deleting a comment
 * reloads from the first page.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiSignAddressCommentsSecond;
import com.zenbeno.lvka.entity.PoiSignAddressCommentsVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class PoiCommentsFragment extends MyFragment {
    private ForScrollViewExpendableListView commentList;

    private List<PoiSignAddressCommentsVO> addressComments;

    private String addressid;

    /**
     * 1 when answering a top-level comment, 0 when answering a reply. Set by the adapter callbacks
     * and read when the send button is pressed; defaults to 0.
     */
    private int replyType;
    private ImageView comment;
    private int commentType;
    private EditText commentEdit;
    private Button commentButton;
    /**
     * The comment being answered, stored by the reply callbacks; only the one matching replyType
     * is used.
     */
    PoiSignAddressCommentsSecond childComment;
    PoiSignAddressCommentsVO mainComment;
    private InputMethodManager imm;
    private RelativeLayout rl_comment_parent;
    private PoiCommentsAdapter adapter;
    private DividerPage pager;
    private PullToRefreshScrollView refresh_scroll;
    private LinearLayout comment_layout;

    /**
     * Inflates the layout and wires all three clickable views to this fragment's onClick.
     * addressid is read from the arguments here and used by every request.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_poi_comments, null);
        rl_comment_parent = (RelativeLayout) findViewById(R.id.rl_comment_parent);
        refresh_scroll = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll);
        refresh_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        comment = (ImageView) findViewById(R.id.comment);
        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        addressid = getArguments().getString("addressid");
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        commentButton = (Button) findViewById(R.id.commentButton);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_comment_parent.setOnClickListener(this);
        comment.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        return view;
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The input bar hides first, then the stored target decides which ids go to
            // saveComment. A press before any reply callback finds replyType 0 and childComment
            // null, so nothing is sent.
            case R.id.commentButton:
                comment_layout.setVisibility(View.GONE);
                if (replyType == 1) {// 回复主评论
                    if (mainComment != null) {
                        saveComment(mainComment.getId(), mainComment.getTopDiscussUserid(), Constants.userId);
                    }
                } else if (replyType == 0) {// 回复子评论
                    if (childComment != null) {
                        // For a reply, the child's commentsid and its author's id are sent rather
                        // than the reply's own id.
                        saveComment(childComment.getCommentsid(), childComment.getSecondDiscussUserid(), Constants.userId);
                    }
                }
                // saveComment reads the typed text synchronously before this clears it, so the
                // clear must stay after that call.
                commentEdit.setText("");
                commentEdit.setHint("");
                break;
            // Tapping the surrounding area cancels the reply: the bar hides and the draft is
            // discarded.
            case R.id.rl_comment_parent:
                comment_layout.setVisibility(View.GONE);
                commentEdit.setText("");
                commentEdit.setHint("");
                break;
            // New top-level comments are written in PoiAddCommentAct, which receives the same
            // addressid.
            case R.id.comment:// 发表评论
                Bundle buddle2 = new Bundle();
                buddle2.putString("addressid", addressid);
                JumpService.getInstance().jumpToTarget(getActivity(), PoiAddCommentAct.class, buddle2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must exist before loadData and initAdapter, since the adapter and the response
        // handler both work on this one instance.
        addressComments = new ArrayList<PoiSignAddressCommentsVO>();
        pager = new DividerPage();
        loadData();
        // The adapter binds to the empty list at once; the data arrives later through loadData's
        // callback, which rebuilds it.
        initAdapter();

        refresh_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the index makes the response replace the list instead of appending to
                // it.
                pager.initIndex();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When pager reports the end, no request is made. The refresh is completed after a
                // one-second delay and a toast says there is no more data.
                if (!pager.isEnd()) {
                    pager.indexPlus();
                    loadData();
                } else {
                    refresh_scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_scroll.onRefreshComplete();
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });

    }

    private void initAdapter() {
        // A new adapter is built on every call around the same addressComments list, so the
        // expanded-text state it keeps resets whenever data reloads.
        adapter = new PoiCommentsAdapter(addressComments, (Activity) context, new PoiCommentsAdapter.PoiCommentService() {
            @Override
            public void replyMain(PoiSignAddressCommentsVO addressCommentsVO) {
                replyType = 1;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + addressCommentsVO.getTopdiscuss_user_nickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();
                mainComment = addressCommentsVO;
            }

            @Override
            public void replyChild(PoiSignAddressCommentsSecond addressCommentsSecond) {
                replyType = 0;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + addressCommentsSecond.getSecondDiscussUseridNickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();
                childComment = addressCommentsSecond;
            }

            @Override
            public void deleteMain(PoiSignAddressCommentsVO addressCommentsVO) {
                // Type 1 marks a top-level comment for removal and type 2 a reply; both pass
                // through the same confirmation dialog.
                deleteComment(1, addressCommentsVO.getId());
            }

            @Override
            public void deletteChild(PoiSignAddressCommentsSecond addressCommentsSecond) {
                deleteComment(2, addressCommentsSecond.getId());
            }
        });
        // Groups start collapsed in an ExpandableListView, so each one is expanded after binding
        // to show all replies.
        commentList.setAdapter(adapter);
        // 默认展开所有主评论
        for (int i = 0; i < adapter.getGroupCount(); i++)
            commentList.expandGroup(i);
    }

    private void loadData() {

        // Requests page pager.getIndex() with ten items for this address; the first argument is
        // sent empty.
        HttpAPI.listPagePoiSignAddressComment("", addressid, pager.getIndex(), 10, new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The refresh indicator is stopped before parsing, so it ends whatever the
                        // response holds.
                        refresh_scroll.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        // Code 100 means success; any other code calls indexMinus to step back the
                        // page index.
                        if ("100".equals(resultBean.getCode())) {
                            ArrayList<PoiSignAddressCommentsVO> comments = (ArrayList<PoiSignAddressCommentsVO>) JSON.parseArray(resultBean.getData(), PoiSignAddressCommentsVO.class);
                            if (comments != null && comments.size() > 0) {
                                // pager receives how many items arrived. The list is cleared only
                                // when the index is at its initial value, so a first page replaces
                                // the list and later pages append.
                                pager.setCurrentPageCount(comments.size());
                                if (pager.indexIsInit()) {
                                    addressComments.clear();
                                }
                                addressComments.addAll(comments);
                                // The adapter is rebuilt around the same list and every group is
                                // expanded again.
                                initAdapter();
                            } else {
                                // An empty first page clears the shown list. A later empty page
                                // leaves it untouched.
                                pager.setCurrentPageCount(0);
                                if (pager.indexIsInit()) {
                                    addressComments.clear();
                                    initAdapter();
                                }
                            }
                        } else {
                            pager.indexMinus();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A failed request also calls indexMinus, stepping back the index a
                        // pull-up advanced.
                        pager.indexMinus();
                        refresh_scroll.onRefreshComplete();
                    }
                }

        );

    }

    /**
     * 保存评论
     */
    public void saveComment(String commentid, String secondPrediscussUserid, String secondUserId) {
        // The progress dialog shows before the empty check and is dismissed on every path: empty
        // input, success and failure.
        pdLog.show();
        String content = commentEdit.getText().toString();//评论内容

        if (StringUtils.isEmpty(content)) {
            pdLog.dismiss();
            PromptManager.showToast(getActivity(), "请输入评论内容!");
        } else {
            String discuss_userid = "";
            // The first argument, the empty fields and the trailing 0 are sent as fixed values.
            // commentid, the target user id and the current user id come from the caller.
            HttpAPI.savePoiSignAddressComment("0", addressid, "", discuss_userid, commentid, secondPrediscussUserid, secondUserId, content, "0", new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    pdLog.dismiss();
                    // Any successful response reloads from the first page so the new reply appears
                    // in the list.
                    pager.initIndex();
                    loadData();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    pdLog.dismiss();
                }
            });
        }
    }


    /**
     * 删除评论
     */
    public void deleteComment(final int type, final String commentid) {
        AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
        builer.setTitle("温馨提示");
        builer.setMessage("确定删除该条评论？");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked only after the user confirms; with no network a toast is
                // shown and nothing is sent.
                if (Utility.isNetworkAvailable(getActivity())) {
                    pdLog.show();
                    HttpAPI.deletePoiSignAddressComment(type + "", addressid, commentid, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Logs.e(t);
                            // The list reloads from the first page only when the response parses
                            // with code 100; the progress dialog is cancelled either way.
                            if (t != null) {
                                String code = JSON.parseObject(t, ResultBean.class).getCode();
                                if ("100".equals(code)) {
                                    pager.initIndex();
                                    loadData();
                                }
                            }
                            pdLog.cancel();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            pdLog.cancel();
                        }
                    });
                } else {
                    Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button does nothing beyond the dialog's own dismissal.
                return;
            }
        });

        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * toggleSoftInput flips the current keyboard state, so calling it while the keyboard is
     * already up hides it.
     */
    private void showOrHideKey() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
