/*
 * Binds each ActivityVO in the list to one face-score row, showing the nickname, the intro, the
 * like and fan counts, the first photo and the avatar. The type field decides whether the row
 * shows a fan-count bar or the xb text. Taps on like and on follow send HttpAPI requests under one
 * shared ProgressDialog. On a "100" result the callback flips that item's flag, moves its count by
 * one and calls notifyDataSetChanged, so the row redraws from the changed object. Avatar taps go
 * to JumpService, and photo taps open PopFaceScoreShowImgs with full image URLs.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.facescore.ActivityVO;
import com.zenbeno.lvka.ui.activity.journey.PublishActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MyFaceAdapter extends MyBaseAdapter {

    /**
     * Row mode: 1 shows the grade bar scaled against Constants.fensiCount and hides the xb text;
     * any other value does the reverse.
     */
    private int type;
    /**
     * One dialog shared by every row; each like or follow request shows it and both the success
     * and failure callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    public MyFaceAdapter(Context context,List datas,int type) {
        super(context, datas,R.layout.act_face_score_item);
        this.type = type;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showView(ViewHolder viewHolder, List datas, int position) {
        ImageView user_imgs = viewHolder.getView(R.id.user_imgs);
        TextView user_introduction = viewHolder.getView(R.id.user_introduction);
        RoundImageView face_score_user = viewHolder.getView(R.id.face_score_user);
        face_score_user.setType(0);
        TextView search_item_user_nickname = viewHolder.getView(R.id.search_item_user_nickname);
        RelativeLayout grade_relat = viewHolder.getView(R.id.grade_relat);
        View grade_view = viewHolder.getView(R.id.grade_view);
        TextView face_score_dept = viewHolder.getView(R.id.face_score_dept);
        ImageView face_score_user_attention = viewHolder.getView(R.id.face_score_user_attention);
        TextView face_score_count = viewHolder.getView(R.id.face_score_count);
        TextView face_score_zan_count = viewHolder.getView(R.id.face_score_zan_count);
        ImageView face_score_zan = viewHolder.getView(R.id.face_score_zan);

        // The raw list is cast item by item, so every element must be an ActivityVO or this throws
        // ClassCastException.
        ActivityVO activityVO = (ActivityVO) datas.get(position);

        if(type==1){
            grade_relat.setVisibility(View.VISIBLE);
            face_score_dept.setVisibility(View.GONE);
            // Example: fansNum 30 with fensiCount 150 gives setGradeView 30 * 150 / 150 = 30 dp of
            // bar.
            long cur = activityVO.getFansNum();
            long all = Constants.fensiCount;
            setGradeView(grade_view,cur,all);
        }else{
            grade_relat.setVisibility(View.GONE);
            face_score_dept.setVisibility(View.VISIBLE);
            face_score_dept.setText(activityVO.getXb() + "");
        }
        user_introduction.setText(activityVO.getBeizhu());
        face_score_count.setText("粉丝: "+activityVO.getFansNum());
        face_score_zan_count.setText(activityVO.getZansNum()+"");
        search_item_user_nickname.setText(activityVO.getNickname()+"");

        // Both branches set an icon because row views are reused, and a reused view would
        // otherwise keep the previous item's icon.
        if(activityVO.getZansFlag()==1){
            face_score_zan.setImageResource(R.drawable.icon_zan_press);
        }else{
            face_score_zan.setImageResource(R.drawable.icon_zan_normal);
        }

        if(activityVO.getFansFlag()==1){//已经关注
            face_score_user_attention.setBackgroundResource(R.drawable.search_retangle_btn_bg);
            face_score_user_attention.setImageResource(R.drawable.ic_added_friend);
        }else{
            face_score_user_attention.setBackgroundResource(R.drawable.search_retangle_btn_bg2);
            face_score_user_attention.setImageResource(R.drawable.ic_add_a);
        }

        // Hides the follow button on the current user's own entry; Constants.userId must be
        // non-null or this call throws.
        if(Constants.userId.equals(activityVO.getUserid())){
            face_score_user_attention.setVisibility(View.GONE);
        }else{
            face_score_user_attention.setVisibility(View.VISIBLE);
        }

        List<String> imgs = activityVO.getFilePathList();
        // Only the first stored path becomes the thumbnail, so each item needs at least one path
        // in its list.
        Glide.with(context).load("http://203.0.113.10:8899" + imgs.get(0)).placeholder(R.drawable.ic_home_min).crossFade().into(user_imgs);
        ImageLoaderUtils.displayHead("http://203.0.113.10:8899" + activityVO.getHeadImgPath(), face_score_user);
        // The listener captures this row's activityVO, so the callback changes the object behind
        // this position.
        face_score_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items already liked are refused here, so a request is only sent while the flag
                // is not 1.
                if(activityVO.getZansFlag()==1){
                    PromptManager.showToast(context, "你已经给该用户点过赞,请勿重复点赞!");
                }else {
                    progressDialog.show();
                    HttpAPI.saveUserZans(activityVO.getUserid(),activityVO.getUserid(),"1", new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            progressDialog.dismiss();
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            // "100" is the only code taken as success, and calling equals on the
                            // literal avoids a throw when the code is null.
                            if(("100").equals(resultBean.getCode())){
                                // Example: flag 0 with count 7 becomes flag 1 with count 8 without
                                // refetching the list.
                                if(activityVO.getZansFlag()==1){
                                    activityVO.setZansFlag(0);
                                    int zan = activityVO.getZansNum();
                                    zan =zan - 1;
                                    activityVO.setZansNum(zan);
                                }else {
                                    activityVO.setZansFlag(1);
                                    int zan = activityVO.getZansNum() ;
                                    zan = zan +1;
                                    activityVO.setZansNum(zan);
                                }
                                // Redraws the visible rows, so the icon and count come from the
                                // changed object.
                                notifyDataSetChanged();
                            }else{
                                // On any other code the server message is shown and the item is
                                // left unchanged.
                                PromptManager.showToast(context, resultBean.getMsg());
                            }
                        }
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // On a network failure only the dialog is closed, and the flag and
                            // count stay as they were.
                            super.onFailure(errorNo, strMsg);
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });

        face_score_user_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flag check here: the request is sent in either state, and a success toggles
                // the local flag, so the same tap follows or unfollows.
                progressDialog.show();
                HttpAPI.saveUserFans(activityVO.getUserid(), Constants.userId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if (resultBean.getCode().equals("100")) {
                            // Example: flag 1 with 12 fans becomes flag 0 with 11; in type 1 the
                            // grade bar also shrinks on redraw.
                            if(activityVO.getFansFlag()==1){
                                activityVO.setFansFlag(0);
                                int fans = activityVO.getFansNum();
                                fans = fans-1;
                                activityVO.setFansNum(fans);
                            }else {
                                activityVO.setFansFlag(1);
                                int fans = activityVO.getFansNum();
                                fans = fans+1;
                                activityVO.setFansNum(fans);
                            }
                            notifyDataSetChanged();
                        }else{
                            PromptManager.showToast(context,resultBean.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressDialog.dismiss();
                    }
                });
            }
        });
        face_score_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(context,activityVO.getUserid());
            }
        });

        user_imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new list of absolute URLs with the same server prefix as the thumbnail,
                // leaving the item's stored relative paths as they are.
                List<String> strs = activityVO.getFilePathList();
                List<String> datas = new ArrayList<>();
                for(String str:strs){
                    datas.add("http://203.0.113.10:8899"+str);
                }
                PopFaceScoreShowImgs showImgs = new PopFaceScoreShowImgs(context,datas);
                showImgs.show();
            }
        });
    }

    /**
     * Width is currentLength * 150 / length in dp, truncated by integer division, then converted
     * to pixels; for example, 45 of 90 gives 75 dp. A length of 0 throws ArithmeticException, and
     * values above length give more than 150 dp.
     */
    private void setGradeView(View view, Long currentLength,Long length) {
        int width = (int)(currentLength*150/length);
        width=PublishActivity.dip2px(context, width);
        // The cast needs the bar's parent to be a RelativeLayout; setLayoutParams is called again
        // so the new width takes effect.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)view.getLayoutParams();
        param.width = width;
        view.setLayoutParams(param);
    }
}
