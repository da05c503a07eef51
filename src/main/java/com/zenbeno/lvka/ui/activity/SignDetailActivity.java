/*
 * Shows one sign item, whose id comes from the launching Intent's "signid" extra, and lets the
 * user like, collect, follow, tip, comment on it, reply to or delete comments, play its video or
 * save its image. onCreate finds the views, attaches listeners and calls loadData. Each successful
 * fetch stores a PoiSignVO in signDetail, and eveData redraws every part of the screen from it.
 * Liking, publishing and deleting call loadData again, while follow and collect only flip a flag
 * on signDetail. One input panel serves both new comments and replies: commentType, replyType,
 * mainComment and childComment record the target, and the send-button branch of onClick reads
 * them.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.entity.poi.PoiSignZans;
import com.zenbeno.lvka.ui.activity.tribe.ActZanList;
import com.zenbeno.lvka.ui.adapter.SignCommentsAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 旅咖签
 */
public class SignDetailActivity extends BaseActivity {
    /**
     * title
     */
    private ImageView title_back;
    private TextView title_tv;

    /**
     * 搜藏，分享
     */
    private ImageView sign_detail_collect, sign_detail_share;
    /**
     * 用户的图片，昵称
     **/
    private RoundedImageView sign_detail_user_img;
    private TextView sign_detail_user_nickname;
    private ImageView sign_detail_user_attention;

    /**
     * sign图片
     **/
    private ImageView sign_detail_img, sign_detail_play;

    /**
     * 赞的图片
     **/
    private ImageView img_Zambia;
    private RoundedImageView sign_detail_zan_img1, sign_detail_zan_img2, sign_detail_zan_img3, sign_detail_zan_img4;
    private TextView tv_zan_number;
    /**
     * 上，赞，评论按钮
     **/
    private ImageView sign_shang, sign_like, sign_comment;


    /**
     * 评论列表
     **/
    private ForScrollViewExpendableListView commentList;

    /**
     * Reply target set by the adapter's replyMain callback; the send branch reads it only when
     * commentType is 0 and replyType is 1.
     */
    PoiSignCommentsVO mainComment;
    /**
     * Reply target set by replyChild; the send branch reads it only when commentType is 0 and
     * replyType is 0.
     */
    PoiSignCommentsSecond childComment;
    /**
     * Chooses between the reply branches on send: 1 replies to a top-level comment, 0 to a
     * second-level one. It only matters while commentType is 0.
     */
    private int replyType;

    /**
     * 输入框
     **/
    private LinearLayout comment_layout;
    /**
     * 输入法管理器
     **/
    private InputMethodManager imm;
    private EditText commentEdit;
    private Button commentButton;
    /**
     * 1 when the panel was opened by sign_comment to comment on the sign itself, 0 when an adapter
     * reply callback opened it. The value is also passed unchanged to savePoiSignComment. It
     * starts at 0 because it is an int field.
     */
    private int commentType;

    /**
     * Screen width in pixels, set in onCreate before initView because initView sizes the main
     * image from it.
     */
    private int screenW;
    private String signId;

    /**
     * The four liker avatar views in display order; eveZanUser fills slot i with the i-th liker
     * from the server list.
     */
    private List<ImageView> zanUsers;

    /**
     * Stays null until the first fetch succeeds, which is why most click branches check it before
     * use.
     */
    private PoiSignVO signDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_detail);
        screenW = CommonUtil.getScreenWidth(this);
        initView();
        // Runs after initView because it attaches listeners to the views that initView looks up.
        initData();


    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        sign_detail_collect = (ImageView) findViewById(R.id.sign_detail_collect);
        sign_detail_share = (ImageView) findViewById(R.id.sign_detail_share);
        sign_detail_user_img = (RoundedImageView) findViewById(R.id.sign_detail_user_img);
        sign_detail_user_nickname = (TextView) findViewById(R.id.sign_detail_user_nickname);
        sign_detail_user_attention = (ImageView) findViewById(R.id.sign_detail_user_attention);
        sign_detail_img = (ImageView) findViewById(R.id.sign_detail_img);
        sign_detail_play = (ImageView) findViewById(R.id.sign_detail_play);
        img_Zambia = (ImageView) findViewById(R.id.img_Zambia);
        sign_detail_zan_img1 = (RoundedImageView) findViewById(R.id.sign_detail_zan_img1);
        sign_detail_zan_img2 = (RoundedImageView) findViewById(R.id.sign_detail_zan_img2);
        sign_detail_zan_img3 = (RoundedImageView) findViewById(R.id.sign_detail_zan_img3);
        sign_detail_zan_img4 = (RoundedImageView) findViewById(R.id.sign_detail_zan_img4);
        tv_zan_number = (TextView) findViewById(R.id.tv_zan_number);
        sign_shang = (ImageView) findViewById(R.id.sign_shang);
        sign_like = (ImageView) findViewById(R.id.sign_like);
        sign_comment = (ImageView) findViewById(R.id.sign_comment);

        commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
        commentList.setFocusable(false);

        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        commentButton = (Button) findViewById(R.id.commentButton);

        // Shared by showOrHideKey, dispatchTouchEvent and onKeyDown to show or hide the soft
        // keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // Makes the media view a square as wide as the screen; a 1080-pixel-wide screen gives a
        // 1080 by 1080 image area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW, screenW);
        sign_detail_img.setLayoutParams(params);

        zanUsers = new ArrayList<>();
        zanUsers.add(sign_detail_zan_img1);
        zanUsers.add(sign_detail_zan_img2);
        zanUsers.add(sign_detail_zan_img3);
        zanUsers.add(sign_detail_zan_img4);
        // Every avatar slot starts hidden, so none shows before data arrives.
        hideZanUser();

        // loadData sends this id, so it must be read before initData starts the first fetch.
        signId = getIntent().getStringExtra("signid");


    }


    private void initData() {
        // The activity itself is the listener for every control, and onClick tells them apart by
        // view id.
        sign_detail_img.setOnClickListener(this);
        title_back.setOnClickListener(this);
        sign_detail_collect.setOnClickListener(this);
        sign_detail_share.setOnClickListener(this);
        sign_detail_user_img.setOnClickListener(this);
        sign_detail_user_attention.setOnClickListener(this);
        sign_like.setOnClickListener(this);
        sign_shang.setOnClickListener(this);
        sign_comment.setOnClickListener(this);
        tv_zan_number.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        loadData();

    }


    private void loadData() {

        PoiEngine imple = BeanFactory.getImpl(PoiEngine.class);
        // The response is an envelope (ResultBean). Only code "100" with non-null data replaces
        // signDetail and triggers a redraw. Any other code, or a failure, leaves the current
        // display as it is.
        imple.getPoiSignDetailV32(this, signId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Calling equals on the literal also keeps a null code from throwing here.
                if ("100".equals(resultBean.getCode())) {

                    // The payload is JSON in the envelope's data field, so it is parsed a second
                    // time into the sign object.
                    PoiSignVO signVo = JSON.parseObject(resultBean.getData(), PoiSignVO.class);
                    if (signVo != null) {
                        signDetail = signVo;
                        eveData();
                    }

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    private void eveData() {
        // Any type other than the image constant is handled as video: the play overlay appears and
        // the preview is a still frame URL from CommonUtil.video2img. Relative paths from the
        // server are joined to the same fixed server prefix everywhere in this class.
        if (signDetail.getType().intValue() == Constants.POI_FILE_TYPE_IMG) {
            sign_detail_play.setVisibility(View.GONE);
            ImageLoaderUtils.display("http://203.0.113.10:8899" + signDetail.getHrefpath(), sign_detail_img);
        } else {
            sign_detail_play.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899" + signDetail.getHrefpath()), sign_detail_img);
        }

        ImageLoaderUtils.displayHead("http://203.0.113.10:8899" + signDetail.getHeadimgPath(), sign_detail_user_img);

        sign_detail_user_nickname.setText("" + signDetail.getNickname());

        // A count of 0 or less hides the number; a count of 3 shows "3". The same view opens the
        // liker list, so a hidden count also removes that entry point.
        if (signDetail.getZanSumNum() <= 0) {
            tv_zan_number.setVisibility(View.GONE);
        } else {
            tv_zan_number.setVisibility(View.VISIBLE);
            tv_zan_number.setText("" + signDetail.getZanSumNum());
        }

        eveZanUser();

        // A new adapter is built on every load, so each refresh shows the server's current comment
        // list. The callbacks below move the input panel into reply mode or start a delete.
        SignCommentsAdapter adapter = new SignCommentsAdapter(signDetail.getPoiSignCommentsList(), this, new SignCommentsAdapter.CommentService() {
            @Override
            public void replyMain(PoiSignCommentsVO poiSignCommentsVO) {
                // commentType 0 with replyType 1 sends the next press of the send button to the
                // top-level reply branch.
                commentType = 0;
                replyType = 1;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + poiSignCommentsVO.getTopdiscuss_user_nickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                // Called after the focus request so the keyboard opens onto the edit field.
                showOrHideKey();
                // Stored here and read only when the send button is pressed.
                mainComment = poiSignCommentsVO;
            }

            @Override
            public void replyChild(PoiSignCommentsSecond poiSignCommentsSecond) {
                commentType = 0;
                // replyType 0 sends the next press of the send button to the second-level reply
                // branch.
                replyType = 0;
                comment_layout.setVisibility(View.VISIBLE);
                commentButton.setText("回复");
                commentEdit.setHint("@" + poiSignCommentsSecond.getSecondDiscussUseridNickname());
                commentEdit.isFocused();
                commentEdit.requestFocus();
                showOrHideKey();

                childComment = poiSignCommentsSecond;
            }

            @Override
            public void deleteMain(PoiSignCommentsVO poiSignCommentsVO) {
                // Type 1 marks a top-level comment for the server; deletteChild passes 2 for a
                // second-level one. Both go through the confirmation dialog in deleteComment.
                deleteComment(1, poiSignCommentsVO.getId());
            }

            @Override
            public void deletteChild(PoiSignCommentsSecond poiSignCommentsSecond) {
                deleteComment(2, poiSignCommentsSecond.getId());
            }
        });
        commentList.setAdapter(adapter);

        // Expands every group so all replies show without tapping each comment.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            commentList.expandGroup(i);
        }

        // These three helpers redraw the like, follow and collect controls from the flags just
        // loaded.
        isZan();
        isGuanZhu();
        isCollect();

        // The follow button is hidden when the author is the current user, so nobody can follow
        // themselves.
        if (Constants.userId.equals(signDetail.getUserid())) {
            sign_detail_user_attention.setVisibility(View.GONE);
        } else {
            sign_detail_user_attention.setVisibility(View.VISIBLE);
        }

    }


    private void eveZanUser() {
        // The slots are hidden first, so a list shorter than the last one leaves no old avatars.
        // With six likers only indices 0 to 3 are shown and 4 and 5 are skipped. A null or empty
        // list leaves all four hidden.
        List<PoiSignZans> signZans = signDetail.getPoiSignZansList();
        hideZanUser();
        if (signZans != null && signZans.size() > 0) {
            for (int i = 0; i < signZans.size(); i++) {
                if (i < 4) {
                    zanUsers.get(i).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayHead("http://203.0.113.10:8899" + signZans.get(i).getZanHeadimgPath(), zanUsers.get(i));
                }
            }
        }

    }


    /**
     * Also called from initView, before signDetail exists, so it depends only on the view list.
     */
    public void hideZanUser() {
        for (ImageView view : zanUsers) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Picks the pressed or normal like icon from zanflag; both the initial draw and every reload
     * run through here.
     */
    public void isZan() {
        if (signDetail.isZanflag()) {
            img_Zambia.setImageResource(R.drawable.icon_zan_press);
        } else {
            img_Zambia.setImageResource(R.drawable.icon_zan_normal);
        }
    }

    /**
     * Swaps both the background and the icon, so the followed and not-followed looks differ in
     * both.
     */
    public void isGuanZhu() {
        if (signDetail.isGzflag()) {
            sign_detail_user_attention.setBackgroundResource(R.drawable.search_retangle_btn_bg);
            sign_detail_user_attention.setImageResource(R.drawable.ic_added_friend);
        } else {
            sign_detail_user_attention.setBackgroundResource(R.drawable.search_retangle_btn_bg2);
            sign_detail_user_attention.setImageResource(R.drawable.ic_add_a);
        }
    }

    /**
     * The collect state shows only through the view's background drawable.
     */
    public void isCollect() {
        if (signDetail.isScflag()) {
            sign_detail_collect.setBackgroundResource(R.drawable.ic_action_save_press);
        } else {
            sign_detail_collect.setBackgroundResource(R.drawable.ic_action_save);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commentButton:
                // The hint is cleared and the panel hidden before sending, but the text stays,
                // because publishComment reads it from commentEdit.
                commentEdit.setHint("");
                comment_layout.setVisibility(View.GONE);
                if (commentType == 1) { //评论旅咖签
                    // A top-level comment on the sign: no parent comment id, and the current user
                    // goes in as the top-level author.
                    publishComment("", Constants.userId, "", "");

                } else if (commentType == 0) {
                    if (replyType == 1) {  //回复主评论
                        // If no reply target was chosen, nothing is sent, though the panel has
                        // already been hidden.
                        if (mainComment != null) {

                            // The reply is filed under this comment's id, with its author as the
                            // person replied to and the current user as the reply author.
                            publishComment(mainComment.getId(), "", mainComment.getTopDiscussUserid(), Constants.userId);
                        }

                    } else if (replyType == 0) {   //回复子评论
                        if (childComment != null) {
                            // getCommentsid is passed as the comment id, and the second-level
                            // author is the person replied to.
                            publishComment(childComment.getCommentsid(), "", childComment.getSecondDiscussUserid(), Constants.userId);

                        }
                    }
                }
                break;

            case R.id.tv_zan_number:
                if (signDetail != null) {
                    Intent Intent2 = new Intent(this, ActZanList.class);
                    // The liker list screen gets both the sign id and the author id.
                    Intent2.putExtra("signid", signDetail.getId());
                    Intent2.putExtra("userid", signDetail.getUserid());
                    startActivity(Intent2);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.sign_detail_collect:
                if (signDetail != null) {
                    getaveSignInUserCollects();
                }

                break;
            case R.id.sign_detail_user_img:
                if (signDetail != null) {
                    JumpService.getInstance().jumpToUserInfo(this, signDetail.getUserid());
                }

                break;
            case R.id.sign_detail_user_attention:
                if (signDetail != null) {
                    attention();

                }
                break;
            case R.id.sign_detail_img:
                if (signDetail != null) {
                    // An image opens the full-screen viewer dialog. Any other type opens
                    // VideoActivity with the full URL built from the server prefix.
                    if (signDetail.getType().intValue() == Constants.POI_FILE_TYPE_IMG) {

                        setDialogChoice(signDetail);

                    } else {
                        Intent intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("videoUri", "http://203.0.113.10:8899" + signDetail.getHrefpath());
                        intent.putExtra("videoTitle", "视频");
                        startActivity(intent);
                    }
                }

                break;
            case R.id.sign_shang:
                if (signDetail != null) {
                    Intent intent = new Intent(this, ExceptionalActivity.class);
                    intent.putExtra("userid", signDetail.getUserid());
                    intent.putExtra("signid", signDetail.getId());
                    startActivity(intent);
                }
                break;
            case R.id.sign_like:
                if (signDetail != null) {
                    getSavePoiSignZans();
                }

                break;
            case R.id.sign_comment:
                if (signDetail != null) {
                    // Marks the next send as a comment on the sign itself. This overrides any
                    // reply mode left from an earlier adapter callback.
                    commentType = 1;
                    comment_layout.setVisibility(View.VISIBLE);
                    commentButton.setText("评论");
                    commentEdit.isFocused();
                    commentEdit.requestFocus();
                    showOrHideKey();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Follow toggle. On code "100" the local gzflag is flipped and the button is redrawn without
     * reloading the detail. The progress dialog is dismissed on both success and failure.
     */
    public void attention() {
        progressDialog.show();
        HttpAPI.saveUserFans(signDetail.getUserid(), Constants.userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if (resultBean.getCode().equals("100")) {

                    signDetail.setGzflag(!signDetail.isGzflag());

                    isGuanZhu();

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Like toggle. On success it reloads the whole detail, so the count, avatars and icon all come
     * from the server. With no network the dialog is cancelled and no request is made.
     */
    private void getSavePoiSignZans() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.savePoiSignZans(signDetail.getId(), signDetail.getUserid(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    if (resultBean != null && "100".equals(resultBean.getCode())) {
                        // The reload runs before the dialog is dismissed, so the dialog closes
                        // when this response is handled, not when the reload finishes.
                        loadData();
                    }
                    super.onSuccess(t);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.cancel();
        }
    }


    /**
     * Collect toggle. On code "100" it flips scflag locally and redraws only the collect control.
     */
    private void getaveSignInUserCollects() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.saveSignInUserCollects(signDetail.getId(), signDetail.getUserid(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(resultBean.getCode())) {
                        signDetail.setScflag(!signDetail.isScflag());
                        isCollect();
                    }

                    super.onSuccess(t);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                }
            });
        } else {
            progressDialog.cancel();
        }
    }


    /**
     * Viewer for an image item: a dialog as wide as the device, with height set equal to width so
     * it matches the square preview.
     */
    private void setDialogChoice(final PoiSignVO bean) {
        final Dialog dialog = new Dialog(this,
                R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.card_dialog, null);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        dialog.addContentView(contentView, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ImageLoader.getDeviceSize(this).x;
        wl.height = wl.width;
        // Applies the changed width and height to the dialog's window.
        dialog.onWindowAttributesChanged(wl);
        ImageView img = (ImageView) contentView.findViewById(R.id.img);
        // A tap on the enlarged image closes the dialog.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                geiImage(bean);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The viewer loads the URL from Utility.getBigThImage, with a placeholder shown until it
        // arrives.
        Glide.with(this).load(Utility.getBigThImage("http://203.0.113.10:8899" + bean.getHrefpath()))
                .placeholder(R.drawable.ic_home_min)
                .into(img);

        dialog.show();

    }

    /**
     * Asks before saving. On confirm it downloads the file at the original path into
     * Constants.LKFile, named lvka plus the current milliseconds plus .jpg.
     */
    private void geiImage(final PoiSignVO bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("保存图片");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                final String sdPath = Constants.LKFile + "/lvka" + System.currentTimeMillis() + ".jpg";
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.download("http://203.0.113.10:8899" + bean.getHrefpath(), sdPath, new AjaxCallBack<File>() {
                    @Override
                    public void onLoading(long count, long current) {
                        // The callback counts the download as complete once the current byte count
                        // equals the total. It then shows a toast and asks the media scanner to
                        // index the new file so it appears in the gallery.
                        if (count == current) {
                            Toasts.makeText(SignDetailActivity.this, "保存成功");
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sdPath)));
                        }

                        super.onLoading(count, current);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Toasts.makeText(SignDetailActivity.this, "保存失败，请重新保存");
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

                // The confirmation dialog closes at once; the download keeps going and reports
                // through its own callback.
                arg0.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        builder.create().show();

    }


    /**
     * 发表评论
     */
    private void publishComment(String commentid, String topUserId, String secondPrediscussUserid, String secondUserId) {
        // With no network it only shows a toast; no request is sent and no dialog is shown. Empty
        // text is rejected before any request. Since the check is an exact match with the empty
        // string, whitespace-only text is still sent.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            String commentStr = this.commentEdit.getText().toString();
            if ("".equals(commentStr)) {
                Toasts.makeText(this, getResources().getString(R.string.no_comment));
                progressDialog.cancel();
            } else {
                // Argument order for the server call: sign id, commentType, sign author, parent
                // comment id, person replied to, top-level author, reply author, and the text.
                HttpAPI.savePoiSignComment(signDetail.getId(), commentType, signDetail.getUserid(), commentid, secondPrediscussUserid, topUserId, secondUserId,
                        commentStr, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                if (t != null) {
                                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                    if ("100".equals(resultBean.getCode())) {
                                        // On success the keyboard closes and the detail reloads,
                                        // so the new comment appears through a fresh adapter. Any
                                        // other code shows the server's message instead.
                                        CommonUtil.closeKeyBoard(SignDetailActivity.this, commentEdit);

                                        loadData();
                                    } else {
                                        Toasts.makeText(SignDetailActivity.this, resultBean.getMsg());
                                    }
                                    // The input is cleared after every response with a body,
                                    // whether or not it succeeded.
                                    commentEdit.setText("");
                                    progressDialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                Toasts.makeText(SignDetailActivity.this, getResources().getString(R.string.net_failed));
                                commentEdit.setText("");
                                progressDialog.cancel();
                            }
                        });
            }
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * type is 1 for a top-level comment and 2 for a second-level one, as the adapter callbacks
     * pass them. Nothing is sent until the user confirms.
     */
    public void deleteComment(final int type, final String commentid) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("温馨提示");
        builer.setMessage("确定删除该条评论？");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Utility.isNetworkAvailable(SignDetailActivity.this)) {
                    progressDialog.show();
                    HttpAPI.deletePoiSignComment(type, commentid, signDetail.getId(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Logs.e(t);
                            if(t!=null){
                                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                if("100".equals(resultBean.getCode())){
                                    // A successful delete reloads the whole detail so the removed
                                    // comment disappears.
                                    loadData();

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
                    Toasts.makeText(SignDetailActivity.this, getResources().getString(R.string.no_net));
                }

            }
        });
        // The negative button's listener is empty; the dialog closes on its own.
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;

        // Only a touch-down can close the panel. Taps inside it, such as on the send button, keep
        // it open and reach their views normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();

            // 点击位置在评论输入区域外时，隐藏输入区域和软键盘，并清空输入框
            if (!Utility.inRangeOfView(comment_layout, ev)) {
                comment_layout.setVisibility(View.GONE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);
                    // A tap outside the panel throws away any half-typed comment and its reply
                    // hint.
                    commentEdit.setText("");
                    commentEdit.setHint("");
                    comment_layout.setVisibility(View.GONE);


                }
            }

            result = super.dispatchTouchEvent(ev);
        } else {
            // Moves after the touch-down go to the window first and fall back to onTouchEvent when
            // the window does not handle them, the same order Activity's default dispatch uses.
            result = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有 TouchEvent 了
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always hides the keyboard. It closes the input panel if that is showing;
        // otherwise it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);
            if (comment_layout.getVisibility() == View.VISIBLE) {
                comment_layout.setVisibility(View.GONE);
            } else {
                finish();
            }
            comment_layout.setVisibility(View.INVISIBLE);


        }
        // For the back key the base class would call onBackPressed, which does nothing here, so
        // the branch above fully decides what back does.
        return super.onKeyDown(keyCode, event);
    }

    // 返回键在 onKeyDown 中处理
    @Override
    public void onBackPressed() {
    }

    private void showOrHideKey() {
        // toggleSoftInput flips the keyboard's state, so this opens the keyboard only if it was
        // closed; calling it while the keyboard is open closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
