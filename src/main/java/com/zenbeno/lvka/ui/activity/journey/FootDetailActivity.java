/*
 * Shows one footmark post in detail and lets the viewer like it, comment on it, reply to comments
 * and delete their own comments. onCreate reads the article and user ids from the intent, looks up
 * the views, then fetches the detail once; that response fills the header, the like strip and the
 * expandable comment list, and keeps the parsed post in footMarkVO. Later actions never fetch the
 * whole post again: a like replaces the like list from the like response, and publishing or
 * deleting a comment fetches only the comment list through the shared commentCallback. The comment
 * adapter reports taps back through the handler, which sets commentType, commentid and the reply
 * user fields that publishComment later sends.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleCommentsSecond;
import com.zenbeno.lvka.entity.ArticleCommentsVO;
import com.zenbeno.lvka.entity.ArticleZans;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.FootMarkCommentExAdapter;
import com.zenbeno.lvka.ui.adapter.PraiseListAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.zenbeno.lvka.wigdet.HorizontalListView;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FootDetailActivity extends BaseActivity {
    private UserFootMarkVO footMarkVO;
    private ImageView back_img, img_bg, footmark_img, tree_img, comment_img, zan_img, kd_img;
    private LinearLayout comment_layout;
    private ForScrollViewExpendableListView commentList;
    private PraiseListAdapter praiseListAdapter;
    private HorizontalListView praise_lv;
    private TextView mark_location, mark_time, nick_name, content, praise_num, comment_num;
    private RoundedImageView head_icon;
    private EditText commentEdit;
    private Button commentButton;
    /**
     * commentid, secondUserId and secondPrediscussUserid are written by the reply cases of the
     * handler and read by publishComment; they keep their last values until the next reply tap
     * overwrites them.
     */
    private String articleid, userid, commentid = "", secondUserId = "", secondPrediscussUserid = "";
    private InputMethodManager imm;
    /**
     * Mirrors the like icon: set from zanflag when the detail loads and flipped in clickZan only
     * after the server accepts the toggle.
     */
    private boolean isZan = false;
    private FootMarkCommentExAdapter commentExAdapter;
    /**
     * The list object handed to the comment adapter; commentCallback empties and refills this same
     * object instead of assigning a new one.
     */
    private List<ArticleCommentsVO> articleCommentsVOs;
    /**
     * Read by position when a like avatar is tapped; replaced on load and after every successful
     * like toggle.
     */
    private List<ArticleZans> articleZansList;
    /**
     * position is the top-level index from a reply tap; commentType is 1 for a comment on the post
     * itself (set by comment_img) and 0 for a reply (set by the handler).
     */
    private int position,commentType;
    /**
     * Receives tap messages from FootMarkCommentExAdapter, which is given this handler in
     * getDetailData; every case indexes footMarkVO's comment list, so it only works once the
     * detail has loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply to a top-level comment; unlike the other cases the index arrives in msg.obj,
            // so obj must hold an Integer.
            if (msg.what == 10) {
                commentType=0;
                position = (int) msg.obj;
                secondUserId = Constants.userId;
                secondPrediscussUserid = footMarkVO.getArticleCommentsList().get(position)
                        .getTopDiscussUserid();

                // Replying to one's own top-level comment is ignored: the bar stays hidden and
                // commentid keeps its previous value.
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    // The reply is attached to the tapped top-level comment, e.g. tapping row 2
                    // sets commentid to the id of the third comment in the list.
                    commentid = footMarkVO.getArticleCommentsList().get(position)
                            .getId();
                    comment_layout.setVisibility(View.VISIBLE);
                    commentEdit.isFocused();
                    commentEdit.requestFocus();
                    showOrHideKey();
                }
            }
            // Delete request for a top-level comment at arg1; the confirmation dialog appears only
            // when the current user wrote that comment, while the log line runs either way.
            if (msg.what == 88) {
                final ArticleCommentsVO articleCommentsVO = footMarkVO
                        .getArticleCommentsList().get(msg.arg1);
                if (articleCommentsVO.getTopDiscussUserid().equals(Constants.userId)) {
                    AlertDialog.Builder builer = new AlertDialog.Builder(
                            FootDetailActivity.this);
                    builer.setTitle("温馨提示");
                    builer.setMessage("确定删除该条评论？");
                    builer.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dai, int arg1) {
                                    if (Utility.isNetworkAvailable(FootDetailActivity.this)) {
                                        progressDialog.show();
                                        // Type 1 deletes a top-level comment (type 2 is used for
                                        // replies below); on code "100" the comment list is
                                        // fetched again, and any parsed response shows the server
                                        // message.
                                        HttpAPI.deleteComment(1,
                                                articleCommentsVO.getId(),articleid,
                                                new HttpCallBack() {
                                                    @Override
                                        public void onSuccess(String t) {
                                            Logs.e(t);
                                            if (t != null) {
                                                ResultBean resultBean = JSON
                                                        .parseObject(
                                                                t,
                                                                ResultBean.class);
                                                if ("100".equals(resultBean
                                                        .getCode())) {
                                                    HttpAPI.getArticleCommentList(articleid, userid, commentCallback);
                                                    Toasts.makeText(
                                                            FootDetailActivity.this,
                                                            resultBean
                                                                    .getMsg());
                                                } else {
                                                    Toasts.makeText(
                                                            FootDetailActivity.this,
                                                            resultBean
                                                                    .getMsg());
                                                }
                                            }
                                            // Runs for a null body as well, so the progress dialog
                                            // is dismissed after every response.
                                            progressDialog.cancel();
                                        }

                                        @Override
                                        public void onFailure(int errorNo,
                                                              String strMsg) {
                                            Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.net_failed));
                                            progressDialog.cancel();
                                        }
                                    });
                            } else {
                                Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.no_net));
                            }
                        }
                    });
                    builer.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dai, int arg1) {

                                }
                            });
                    AlertDialog dialog = builer.create();
                    dialog.show();
                }
                Logs.e("msg.what == 88");
            }
            // Delete request for the reply at arg2 under the top-level comment at arg1; ownership
            // is checked against the reply's author.
            if (msg.what == 89) {
                final ArticleCommentsSecond articleCommentsSecond;
                ArticleCommentsVO articleCommentsVO = footMarkVO.getArticleCommentsList().get(msg.arg1);
                articleCommentsSecond = articleCommentsVO.getArticleCommentsSecondlist().get(msg.arg2);
                if (articleCommentsSecond.getSecondDiscussUserid().equals(Constants.userId)) {
                    AlertDialog.Builder builer = new AlertDialog.Builder(FootDetailActivity.this);
                    builer.setTitle("温馨提示");
                    builer.setMessage("确定删除该条评论？");
                    builer.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dai, int arg1) {
                                    if (Utility.isNetworkAvailable(FootDetailActivity.this)) {
                                        progressDialog.show();
                                        HttpAPI.deleteComment(2,
                                                articleCommentsSecond.getId(),articleid,
                                                new HttpCallBack() {
                                                    @Override
                                            public void onSuccess(String t) {
                                                Logs.e(t);
                                                if (t != null) {
                                                    ResultBean resultBean = JSON
                                                            .parseObject(
                                                                    t,
                                                                    ResultBean.class);
                                                    if ("100".equals(resultBean
                                                            .getCode())) {
                                                        HttpAPI.getArticleCommentList(articleid, userid, commentCallback);
                                                        Toasts.makeText(FootDetailActivity.this,
                                                                resultBean.getMsg());
                                                    } else {
                                                        Toasts.makeText(FootDetailActivity.this,
                                                                resultBean.getMsg());
                                                    }
                                                }
                                                progressDialog.cancel();
                                            }

                                            @Override
                                            public void onFailure(int errorNo,
                                                                  String strMsg) {
                                                Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.net_failed));
                                                progressDialog.cancel();
                                            }
                                        });
                                } else {
                                    Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.no_net));
                                }

                            }
                        });
                    builer.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dai, int arg1) {

                                }
                            });
                    AlertDialog dialog = builer.create();
                    dialog.show();

                }
            }
            // Reply to a second-level reply; focus is requested before the ownership check, so
            // tapping one's own reply focuses the hidden edit box without opening the bar.
            if (msg.what == 90) {
                commentType=0;
                commentEdit.isFocused();
                commentEdit.requestFocus();
                ArticleCommentsVO articleCommentsVO = footMarkVO.getArticleCommentsList().get(msg.arg1);
                ArticleCommentsSecond articleCommentsSecond = articleCommentsVO.getArticleCommentsSecondlist().get(msg.arg2);
                secondUserId = Constants.userId;
                // The person answered is the author of the tapped reply, while commentid below is
                // the id of its parent top-level comment, not of the reply.
                secondPrediscussUserid = articleCommentsSecond.getSecondDiscussUserid();
                if (!secondPrediscussUserid.equals(secondUserId)) {
                    comment_layout.setVisibility(View.VISIBLE);
                    commentid = footMarkVO.getArticleCommentsList().get(msg.arg1).getId();
                    showOrHideKey();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_detail);
        // Records a Umeng analytics event each time this screen is created.
        MobclickAgent.onEvent(this, "foot2");
        initView();
        getDetailData();
    }

    /**
     * 初始化
     */
    private void initView() {
        Intent intent = getIntent();
        // userid is sent with every request and compared with Constants.userId to choose between
        // another user's profile and the viewer's own screen.
        articleid = intent.getStringExtra("articleid");
        userid = intent.getStringExtra("userid");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        back_img = (ImageView) findViewById(R.id.back_img);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        mark_location = (TextView) findViewById(R.id.title_tv);
        nick_name = (TextView) findViewById(R.id.nick_name);
        nick_name.getPaint().setFakeBoldText(true);
        content = (TextView) findViewById(R.id.content);
        content.getPaint().setFakeBoldText(true);
        mark_time = (TextView) findViewById(R.id.mark_time);
        head_icon = (RoundedImageView) findViewById(R.id.head_icon);
        footmark_img = (ImageView) findViewById(R.id.footmark_img);
        tree_img = (ImageView) findViewById(R.id.tree_img);
        comment_img = (ImageView) findViewById(R.id.comment_img);
        zan_img = (ImageView) findViewById(R.id.zan_img);
        kd_img = (ImageView) findViewById(R.id.kd_img);
        praise_num = (TextView) findViewById(R.id.praise_num);
        praise_lv = (HorizontalListView) findViewById(R.id.praise_lv);
        comment_num = (TextView) findViewById(R.id.comment_num);
        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        commentButton = (Button) findViewById(R.id.commentButton);
        // Starts empty and is replaced by the post's own comment list once getDetailData succeeds.
        articleCommentsVOs = new ArrayList<ArticleCommentsVO>();
        // All these views route their clicks into this activity's onClick switch.
        comment_img.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        zan_img.setOnClickListener(this);
        back_img.setOnClickListener(this);
        kd_img.setOnClickListener(this);
        footmark_img.setOnClickListener(this);
        tree_img.setOnClickListener(this);
        head_icon.setOnClickListener(this);
        praise_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent;
                // An empty like list or a tap on the viewer's own avatar opens MyActivity; any
                // other avatar opens PersonalInfoActivity with that user's id.
                if (articleZansList.size() > 0 && !articleZansList.get(position)
                        .getZanUserid().equals(Constants.userId)) {
                    intent = new Intent(FootDetailActivity.this, PersonalInfoActivity.class);
                    intent.putExtra("userid", articleZansList.get(position)
                            .getZanUserid());
                } else {
                    intent = new Intent(FootDetailActivity.this, MyActivity.class);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * 获取脚印详情
     */
    private void getDetailData() {
        // Fetches the post once; footMarkVO, the like list and both adapters only exist after this
        // success path runs.
        HttpAPI.getFootMarkDetail(articleid, userid, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Logs.e(t);
                // The body is parsed without a null check, and only code "100" fills the page; any
                // other code leaves it empty with no message.
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    footMarkVO = JSON.parseObject(resultBean.getData(),
                            UserFootMarkVO.class);
                    // Country and city names are joined with no separator.
                    mark_location.setText(footMarkVO.getCountryname() + footMarkVO.getCityname());
                    mark_location.setTextColor(getResources().getColor(R.color.white));
                    Glide.with(FootDetailActivity.this)
                            .load(Utility.getHeadThImage("http://203.0.113.1:8899"
                                    + footMarkVO.getHeadImgPath()))
                            .centerCrop().crossFade().into(head_icon);
                    nick_name.setText(footMarkVO.getNickname());
                    // The content string is split on "|" and must have at least seven fields,
                    // since index 6 is read; for "a|b|c|d|e|f|g" the content line shows g large in
                    // yellow and e in grey, and the time line shows "bc" followed by the fixed
                    // suffix.
                    String[] pare_content = footMarkVO.getContent().split("\\|");
                    content.setText(Html
                            .fromHtml ("<font color=\"#c8c8c8\">第</font>"
                                    + "<font color=\"#FFD600\"><big>" + pare_content[6]
                                    + "</big></font>"
                                    + "<font color=\"#c8c8c8\">个在</font>"
                                    + "<font color=\"#c8c8c8\">" + pare_content[4]
                                    + "</font>"
                                    + "<font color=\"#c8c8c8\">留下足迹</font>"));
                    mark_time.setText(Html.fromHtml("<font color=\"#c8c8c8\">"
                            + pare_content[1] + pare_content[2] + "登陆</font>"));

                    // Background image path: for a CN post the province and city codes are
                    // appended, otherwise only the country, e.g. country "FR" gives hrefpath +
                    // "/FR.png".
                    String img_here = footMarkVO.getHrefpath();
                    if (footMarkVO.getCountrycode().equals("CN")) {
                        img_here = img_here + "/" + footMarkVO.getCountrycode() +
                                "/" + footMarkVO.getProvincecode() + "/" +
                                footMarkVO.getCitycode() + ".png";
                    } else {
                        img_here = img_here + "/" + footMarkVO.getCountrycode() + ".png";
                    }
                    Glide.with(FootDetailActivity.this)
                            .load("http://203.0.113.1:8899" + img_here).into(img_bg);
                    // The liked state sets both zan_img and the icon beside praise_num; setBounds
                    // is needed because setCompoundDrawables draws with the drawable's existing
                    // bounds.
                    if (footMarkVO.isZanflag()) {
                        zan_img.setImageResource(R.drawable.ic_action_like_card_press);
                        isZan = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_like_card_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        praise_num.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        zan_img.setImageResource(R.drawable.ic_action_like_card_white);
                        isZan = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_like_card_white);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        praise_num.setCompoundDrawables(drawable, null, null, null);
                    }
                    // The like count shown is simply the size of the returned like list.
                    praise_num.setText("赞(" + footMarkVO.getArticleZansList().size() + ")");
                    articleZansList = footMarkVO.getArticleZansList();
                    praiseListAdapter = new PraiseListAdapter(FootDetailActivity.this,
                            footMarkVO.getArticleZansList());
                    praise_lv.setAdapter(praiseListAdapter);
                    articleCommentsVOs = footMarkVO.getArticleCommentsList();
                    // The handler is passed in so taps inside comment rows reach handleMessage.
                    commentExAdapter = new FootMarkCommentExAdapter(articleCommentsVOs,
                            FootDetailActivity.this, FootDetailActivity.this.handler);
                    commentList.setAdapter(commentExAdapter);
                    // Total shown = number of top-level comments plus all their replies, with each
                    // group expanded on the way; e.g. 3 comments with 2, 0 and 1 replies show 6.
                    int sum = commentExAdapter.getGroupCount();
                    for (int i = 0; i < commentExAdapter.getGroupCount(); i++) {
                        commentList.expandGroup(i);
                        sum = sum + footMarkVO.getArticleCommentsList().get(i).getArticleCommentsSecondlist().size();
                    }
                    comment_num.setText("评论(" + sum + ")");
                }

            }

            // On failure the page stays unfilled, with a message and no retry.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.net_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click is handled here and then passed to the base class below.
        switch (v.getId()) {
            case R.id.commentButton:
                publishComment();
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.head_icon:
                // The header avatar opens the poster's profile, or the viewer's own screen when
                // the poster is the current user.
                if (!userid.equals(Constants.userId)) {
                    Intent intent = new Intent(FootDetailActivity.this, PersonalInfoActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FootDetailActivity.this, MyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.footmark_img:
                // Opens the track screen for the poster's user id.
                Intent intent = new Intent(FootDetailActivity.this, TrackActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            case R.id.comment_img:
                // The comment bar stays closed until the detail has loaded, since publishing
                // refreshes through commentCallback, which uses commentExAdapter and footMarkVO.
                if (commentExAdapter == null) {
                    break;
                }
                // Marks the next send as a comment on the post itself; the other reply fields are
                // left as they are.
                commentType=1;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("评论");
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();
                break;
            case R.id.zan_img:
                clickZan();
                break;
            case R.id.kd_img:
                // The article id is sent under the key "articleID", whose case differs from the
                // "articleid" key read in initView.
                Intent tent = new Intent(FootDetailActivity.this, FootMarkGiveBeanActivity.class);
                tent.putExtra("articleID", articleid);
                tent.putExtra("userid", userid);
                startActivity(tent);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including those handled above.
        super.onClick(v);
    }

    /**
     * 解决Edittext输入和键盘冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down outside the comment bar hides it and the keyboard and clears the draft; the
        // event is still passed on, so the touched view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (!Utility.inRangeOfView(comment_layout, ev)) {
                comment_layout.setVisibility(View.GONE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);//强制隐藏键盘
                    commentEdit.setText("");
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window, and to onTouchEvent only when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar; only a second press leaves the screen.
        if (comment_layout.getVisibility() == View.VISIBLE) {
            comment_layout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 弹出键盘
     */
    private void showOrHideKey() {
        // toggleSoftInput flips the keyboard state, so this shows the keyboard only when it is
        // currently hidden.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 点赞
     */
    private void clickZan() {
        // The same request toggles the like on or off; local state flips only after the server
        // answers "100", so a failed request leaves the icon unchanged.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.saveArticleZansForFootmark(articleid, userid, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t,
                                ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            if (isZan) {
                                isZan = false;
                                zan_img.setImageResource(R.drawable.ic_action_like_card_white);
                            } else {
                                isZan = true;
                                zan_img.setImageResource(R.drawable.ic_action_like_card_press);
                            }
                            // The response carries the full new like list, from which the count,
                            // the tap list and the avatar strip are all rebuilt; only zan_img
                            // changes icon here, praise_num keeps the drawable set at load.
                            List<ArticleZans> articleZans = JSON
                                    .parseArray(
                                            resultBean.getData(),
                                            ArticleZans.class);
                            praise_num.setText("赞(" + articleZans.size()
                                    + ")");
                            articleZansList = articleZans;
                            praiseListAdapter = new PraiseListAdapter(FootDetailActivity.this,
                                    articleZans);
                            praise_lv.setAdapter(praiseListAdapter);
                        }
                    }
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed like shows no message; only the progress dialog is closed.
                    progressDialog.cancel();
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
    /**
     * Shared by comment deletion and publishing to reload the comment list after a change on the
     * server.
     */
    HttpCallBack commentCallback=new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            Logs.e("评论列表"+t);
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t,
                        ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    // The list is emptied and the adapter told first, then refilled below, so the
                    // shown rows are always rebuilt from the fresh response.
                    articleCommentsVOs.clear();
                    commentExAdapter.notifyDataSetChanged();
                    List<ArticleCommentsVO> articleCommentsVOs = JSON
                            .parseArray(resultBean.getData(), ArticleCommentsVO.class);
                    // footMarkVO gets the parsed list, so the handler's index lookups match the
                    // rows just shown, which are filled from the same elements in the same order.
                    footMarkVO.setArticleCommentsList(articleCommentsVOs);
                    if (articleCommentsVOs != null)
                        FootDetailActivity.this.articleCommentsVOs.addAll(articleCommentsVOs);
                    commentExAdapter.notifyDataSetChanged();
                    // Same count rule as on load: top-level comments plus all their replies.
                    int sum = FootDetailActivity.this.articleCommentsVOs.size();
                    for (int i = 0; i < FootDetailActivity.this.articleCommentsVOs
                            .size(); i++) {
                        commentList.expandGroup(i);
                        sum = sum
                                + FootDetailActivity.this.articleCommentsVOs.get(i)
                                .getArticleCommentsSecondlist().size();
                    }
                    comment_num.setText("评论(" + sum + ")");
                } else {
                    Toasts.makeText(FootDetailActivity.this,
                            resultBean.getMsg());
                }
            }
            progressDialog.cancel();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.net_failed));
            progressDialog.cancel();
        }
    };
    /**
     * 评论
     */
    private void publishComment() {
        // Sends the draft as a comment on the post (commentType 1) or as a reply (0), using the
        // fields set by the last tap.
        if (Utility.isNetworkAvailable(this)) {
            String commentStr = commentEdit.getText().toString();
            // Only an exactly empty draft is rejected; whitespace-only text is sent.
            if ("".equals(commentStr)) {
                Toasts.makeText(this, getResources().getString(R.string.no_comment));
                return;
            }
            progressDialog.show();
            // topUserId carries the current user only for a comment on the post; replies send it
            // empty.
            String topUserId= Constants.userId;
                if(commentType!=1){
                    topUserId="";
                }


            // commentid and both reply user ids are sent for either type, carrying whatever the
            // last reply tap left in them.
            HttpAPI.saveArticleCommentForFootmark(
                    articleid,commentType,userid,commentid,secondPrediscussUserid,topUserId,secondUserId,commentStr,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Logs.e(t);
                            if (t != null) {
                                ResultBean resultBean = JSON.parseObject(t,
                                        ResultBean.class);
                                // The list is reloaded only on "100", but any parsed response
                                // shows the server message and closes the bar; a null body leaves
                                // the bar and draft as they were.
                                if ("100".equals(resultBean.getCode())) {

                                    HttpAPI.getArticleCommentList(articleid, userid, commentCallback);
                                }
                                Toasts.makeText(FootDetailActivity.this,
                                        resultBean.getMsg());
                                commentEdit.setText("");
                                comment_layout.setVisibility(View.GONE);
                                imm.hideSoftInputFromWindow(
                                        commentEdit.getWindowToken(),
                                        0);
                            }
                            progressDialog.cancel();
                        }
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Toasts.makeText(FootDetailActivity.this, getResources().getString(R.string.net_failed));
                            commentEdit.setText("");
                            comment_layout.setVisibility(View.GONE);
                            imm.hideSoftInputFromWindow(
                                    commentEdit.getWindowToken(),
                                    0);
                            progressDialog.cancel();
                        }
                    });

        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
