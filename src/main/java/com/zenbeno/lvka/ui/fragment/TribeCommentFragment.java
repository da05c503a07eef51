/*
 * Shows the comments on one sign in an expandable list, with replies as children of each top-level
 * comment, and lets the user post new comments, reply, and delete their own comments. Arguments
 * from newInstance are read in onCreate, the view is inflated once in onCreateView, and
 * onActivityCreated then wires the widgets and requests page 1. Messages on the Handler given to
 * the adapter (what 10, 88, 89, 90) either fill the shared reply fields commentType, commentid,
 * secondPrediscussUserid and secondUserId, which publishComment then sends, or open a delete
 * confirmation. Each successful post or delete reloads through myhttpCa, which on page 1 rebuilds
 * both the list and the adapter.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.ui.adapter.TriberCommentExAdapter;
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
 * 足迹评论界面
 */
public class TribeCommentFragment extends BaseFragment implements
        View.OnClickListener {

    private View view;
    /**
     * 1-based page number sent with every comment list request, including the reloads after
     * posting and deleting; the list callback steps it back when a later page comes back empty.
     */
    private int thisPage = 1;// 当前的页号

    private ForScrollViewExpendableListView commentList;
    private EditText commentEdit;
    private Button commentButton;

    private TriberCommentExAdapter adapter;
    private String signid;
    private String userid;// 被评论人id
    /**
     * Rows backing the adapter. Created empty in init and replaced by the fetched list whenever
     * page 1 loads, so the indexes carried in Handler messages always refer to whichever list is
     * current.
     */
    private List<PoiSignCommentsVO> list = null;
    /**
     * 1 posts a new top-level comment and 0 posts a reply. The Handler sets 0 when a reply is
     * tapped, and a successful post sets it back to 1.
     */
    private int commentType = 1;
    private String secondUserId = "";// 评论人userid
    private String secondPrediscussUserid = "";// 被评论人id
    private String commentid = "";// 被评论的评论id
    /**
     * Index into list of the top-level comment last tapped for a reply (message 10).
     */
    private int position;

    /**
     * Created in init, shown before each request and cancelled in the callbacks.
     */
    protected ProgressDialog progressDialog;// 进度条

    /**
     * Stores the sign id and user id in the argument Bundle so they survive re-creation of the
     * fragment; onCreate reads them back under the same keys.
     */
    public static TribeCommentFragment newInstance(String signid,
            String userid) {
        TribeCommentFragment newFragment = new TribeCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signid", signid);
        bundle.putString("userid", userid);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, signid and userid stay null and are sent as null with every request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            signid = bundle.getString("signid");
            userid = bundle.getString("userid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A View can have only one parent. The cached view must be detached from its previous
        // container, if it still has one, before it is returned again, or adding it fails with
        // IllegalStateException.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_tribe_comment_layou, null);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);

        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs after onCreateView, so view is already inflated when init looks up the widgets in it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(getActivity());
        commentList = (ForScrollViewExpendableListView) view
                .findViewById(R.id.commentList);
        commentEdit = (EditText) view.findViewById(R.id.commentEdit);
        commentButton = (Button) view.findViewById(R.id.commentButton);

        // Starts empty; the first page-1 response replaces it.
        list = new ArrayList<PoiSignCommentsVO>();

        // 注册回调方法
        commentEdit.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        // Pressing the keyboard's action key posts the text when it is non-empty. Returning false
        // leaves the editor's default action handling in place.
        commentEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        String comment = commentEdit.getText().toString();
                        if (!"".equals(comment)) {
                            publishComment();
                        }
                        return false;
                    }
                });

        // Loads the first 10 comments.
        getPoiSignCommentList(signid, userid, thisPage, 10);
    }

    /**
     * 
     * 方法简述：获取评论列表 <br>
     */
    private void getPoiSignCommentList(String signid, String userid,
            int currentPage, int showcount) {
        if (Utility.isNetworkAvailable(getActivity())) {
            // Stays up until myhttpCa cancels it.
            progressDialog.show();
            HttpAPI.getPoiSignCommentList(signid, userid, thisPage, showcount,
                    myhttpCa);
        } else {
            progressDialog.cancel();
            Toasts.makeText(getActivity(),
                    getResources().getString(R.string.no_net));
        }
    }

    /**
     * Shared callback for every comment list load. Rows are applied only when the server code is
     * "100" and data is non-null, and the dialog is cancelled only when a body arrived.
     */
    HttpCallBack myhttpCa = new HttpCallBack() {
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    if (resultBean.getData() != null) {
                        List<PoiSignCommentsVO> listReward = JSON.parseArray(
                                resultBean.getData(), PoiSignCommentsVO.class);
                        // An empty later page steps thisPage back so the next request asks for
                        // the same page again.
                        if (listReward.size() == 0 && thisPage != 1) {
                            thisPage--;
                        } else {
                            // On page 1 the fetched rows replace the list outright, including the
                            // rows appended just above, and the adapter is dropped so a new one is
                            // built on the new list. Example: 3 comments are shown and a reload
                            // returns 4; the list becomes those 4, not 7. An empty page 1 (the last
                            // comment deleted) leaves the list empty.
                            list.addAll(listReward);
                            if (thisPage == 1) {
                                list = listReward;// 更新数据数组
                                adapter = null;// 重置adapter
                            }
                            Logs.i(listReward.toString());
                            /**
                             * 防止重复
                             */
                            if (adapter != null) {

                                // Rows from pages after 1 were appended to the list the adapter
                                // already holds, so a notify is enough.
                                adapter.notifyDataSetChanged();
                            } else {
                                // A new adapter is built on the current list and given the
                                // Handler, which receives the reply and delete messages handled
                                // below.
                                adapter = new TriberCommentExAdapter(list,
                                        getActivity(), handler);
                                commentList.setAdapter(adapter);
                                // Expands every group so all replies are visible without opening
                                // each comment.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    commentList.expandGroup(i);
                                }

                            }
                        }

                    }

                }
                progressDialog.cancel();
            }
        }

        // The server's message is shown and the list is left as it was.
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressDialog.cancel();
            Toasts.makeText(getActivity(), strMsg);

        }
    };

    /**
     * 
     * 方法简述：评论 <br>
     */
    private void publishComment() {
        if (Utility.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            String commentStr = commentEdit.getText().toString();
            if ("".equals(commentStr)) {
                Toasts.makeText(getActivity(),
                        getResources().getString(R.string.no_comment));
            } else {
                // For a new comment the current user goes as the top-level commenter. A reply
                // sends an empty value there and identifies itself through commentid,
                // secondPrediscussUserid and secondUserId. Example: after tapping reply on comment
                // "c1" written by user B, commentType is 0, commentid is "c1",
                // secondPrediscussUserid is B and secondUserId is the current user.
                String topDiscussUserid = Constants.userId;
                if (commentType != 1) {//回复
                    topDiscussUserid = "";
                }
                HttpAPI.savePoiSignComment(signid,
                         commentType,
                         userid,
                         commentid,
                         secondPrediscussUserid,
                         topDiscussUserid,
                         secondUserId,
                         commentStr, new HttpCallBack() {
                             @Override
                             public void onSuccess(String t) {
                                 if (t != null) {
                                     ResultBean resultBean = JSON.parseObject(
                                             t, ResultBean.class);
                                     if ("100"
                                             .equals(resultBean.getCode())) {
                                         CommonUtil.closeKeyBoard(
                                                 getActivity(), commentEdit);
                                         // Back to new-comment mode so the next post is not sent
                                         // as another reply to the same comment.
                                         commentType = 1;
                                         commentid = "";
                                         secondPrediscussUserid = "";
                                         secondUserId = "";
                                         // Reloads through myhttpCa; on page 1 this replaces the
                                         // list so the new comment shows.
                                         HttpAPI.getPoiSignCommentList(
                                                 signid,
                                                 userid,
                                                 thisPage,
                                                 10,
                                                 myhttpCa);
                                     } else {
                                         // A rejected post shows the server's message and keeps
                                         // the reply fields.
                                         Toasts.makeText(
                                                 getActivity(),
                                                 resultBean.getMsg());
                                     }
                                     // Cleared whether or not the server accepted the post.
                                     commentEdit.setText("");
                                     progressDialog.cancel();
                                 }
                             }

                             @Override
                             public void onFailure(int errorNo, String strMsg) {
                                 // A network failure shows a generic toast; the reply fields are
                                 // kept but the typed text is still cleared.
                                 Toasts.makeText(
                                         getActivity(),
                                         getResources().getString(
                                                 R.string.net_failed));
                                 commentEdit.setText("");
                                 progressDialog.cancel();
                             }
                         });
            }
        } else {
            Toasts.makeText(getActivity(),
                    getResources().getString(R.string.no_net));
        }

    }

    /**
     * Only the send button is handled; clicks on commentEdit also arrive here but match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commentButton:
            if (!commentEdit.getText().toString().equals("")) {
                publishComment();
            } else {
                Toasts.makeText(getActivity(), "请输入内容");
            }
            break;
        }
    }

    /**
     * Handles the messages sent through the Handler given to the adapter: 10 replies to the
     * top-level comment whose index is in obj, 90 replies to reply arg2 of comment arg1, 88
     * deletes top-level comment arg1 and 89 deletes reply arg2 of comment arg1. The checks are
     * separate ifs, but a message has one what value, so at most one branch runs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 一级评论
            if (msg.what == 10) {
                commentType = 0;
                // obj must be an Integer index into list; a null obj fails when it is unboxed.
                position = (Integer) msg.obj;
                secondUserId = Constants.userId;
                // The author of the tapped comment becomes the reply target.
                secondPrediscussUserid = list.get(position).getTopDiscussUserid();
                // One cannot reply to one's own comment: commentType goes back to 1, so the text
                // is posted as a new comment, and commentid and the hint stay as they were.
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    commentid = list.get(position).getId();
                    commentEdit.isFocused();
                    commentEdit.requestFocus();
                    commentEdit.setHint("回复: "
                            + list.get(position).getTopdiscuss_user_nickname());
                } else {
                    commentType = 1;
                }
            }
            // 一级评论删除
            if (msg.what == 88) {
                // A delete is offered only for the current user's own comment; for anyone else's
                // nothing is shown, though the log line below still runs.
                final PoiSignCommentsVO articleCommentsVO = list
                        .get(msg.arg1);
                 if (articleCommentsVO.getTopDiscussUserid().equals(Constants.userId)) {
                AlertDialog.Builder builer = new AlertDialog.Builder(
                        getActivity());
                builer.setTitle("温馨提示");
                builer.setMessage("确定删除该条评论？");
                builer.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The network is checked when the user confirms, not when the
                                // dialog opens.
                                if (Utility.isNetworkAvailable(getActivity())) {
                                    progressDialog.show();
                                    // Type 1 deletes a top-level comment by its id; on code "100"
                                    // the current page is reloaded through myhttpCa.
                                    HttpAPI.deletePoiSignComment(1,
                                            articleCommentsVO.getId(),
                                            signid,
                                            new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String t) {
                                                    Logs.e(t);
                                                    if (t != null) {
                                                        ResultBean resultBean = JSON
                                                                .parseObject(
                                                                        t,
                                                                        ResultBean.class);
                                                        if ("100"
                                                                .equals(resultBean
                                                                        .getCode())) {
                                                            HttpAPI.getPoiSignCommentList(
                                                                    signid,
                                                                    userid,
                                                                    thisPage,
                                                                    10,
                                                                    myhttpCa);
                                                        } else {
                                                            Toasts.makeText(
                                                                    getActivity(),
                                                                    resultBean
                                                                            .getMsg());
                                                        }
                                                    }
                                                    // Cancelled after any response; on success myhttpCa
                                                    // shows and cancels nothing more until the reload
                                                    // arrives, then cancels it again.
                                                    progressDialog.cancel();
                                                }

                                                @Override
                                                public void onFailure(
                                                        int errorNo,
                                                        String strMsg) {
                                                    Toasts.makeText(
                                                            getActivity(),
                                                            getResources()
                                                                    .getString(
                                                                            R.string.net_failed));
                                                    progressDialog.cancel();
                                                }
                                            });
                                } else {
                                    Toasts.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.no_net));
                                }

                            }
                        });
                // Cancel only closes the dialog.
                builer.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
                AlertDialog dialog = builer.create();
                dialog.show();
                 }
                Logs.e("msg.what == 88");
            }
            // 二级评论删除
            if (msg.what == 89) {
                // arg1 must be a valid index into list and arg2 a valid index into that comment's
                // reply list.
                final PoiSignCommentsVO articleCommentsVO = list
                        .get(msg.arg1);
                final PoiSignCommentsSecond articleCommentsSecond = articleCommentsVO.getPoiSignCommentsSecondlist().get(
                        msg.arg2);
                // Only the author of the reply may delete it.
                if (articleCommentsSecond.getSecondDiscussUserid().equals(Constants.userId)) {
                AlertDialog.Builder builer = new AlertDialog.Builder(
                        getActivity());
                builer.setTitle("温馨提示");
                builer.setMessage("确定删除该条评论？");
                builer.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (Utility.isNetworkAvailable(getActivity())) {
                                    progressDialog.show();
                                    // Type 2 deletes a reply by its own id; success reloads the
                                    // page as the top-level delete does.
                                    HttpAPI.deletePoiSignComment(2, 
                                            articleCommentsSecond.getId(),
                                            signid,
                                            new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String t) {
                                                    Logs.e(t);
                                                    if (t != null) {
                                                        ResultBean resultBean = JSON
                                                                .parseObject(
                                                                        t,
                                                                        ResultBean.class);
                                                        if ("100"
                                                                .equals(resultBean
                                                                        .getCode())) {
                                                            HttpAPI.getPoiSignCommentList(
                                                                    signid,
                                                                    userid,
                                                                    thisPage,
                                                                    10,
                                                                    myhttpCa);
                                                        } else {
                                                            Toasts.makeText(
                                                                    getActivity(),
                                                                    resultBean
                                                                            .getMsg());
                                                        }
                                                    }
                                                    progressDialog.cancel();
                                                }

                                                @Override
                                                public void onFailure(
                                                        int errorNo,
                                                        String strMsg) {
                                                    Toasts.makeText(
                                                            getActivity(),
                                                            getResources()
                                                                    .getString(
                                                                            R.string.net_failed));
                                                    progressDialog.cancel();
                                                }
                                            });
                                } else {
                                    Toasts.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.no_net));
                                }

                            }
                        });
                builer.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
                AlertDialog dialog = builer.create();
                dialog.show();
                }
            }
            // 二级评论
            if (msg.what == 90) {
                // Unlike message 10, no hint is set, and commentid is the parent top-level
                // comment's id while the reply target is the reply's author. Example: tapping B's
                // reply under comment "c1" gives commentid "c1" and secondPrediscussUserid B. For
                // one's own reply commentType returns to 1 and the next post is a new comment.
                commentType = 0;
                commentEdit.isFocused();
                commentEdit.requestFocus();
                secondUserId = Constants.userId;
                secondPrediscussUserid = list.get(msg.arg1)
                        .getPoiSignCommentsSecondlist()
                        .get(msg.arg2).getSecondDiscussUserid();
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    commentid = list.get(msg.arg1).getId();
                } else {
                    commentType = 1;
                }
            }

        };
    };
}
