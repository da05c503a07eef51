/*
 * Renders one post as a card with the author's avatar, name and time, a grams figure, a like count
 * and a picture or video thumbnail, and wires taps to other screens. The base constructor calls
 * initView before signVO is assigned, so all binding waits for initData. A tap on the like area
 * calls getSavePoiSignZans, which sends the request behind a progress dialog. On a success code it
 * sends message 3 to handler, which flips isZanflag and updates sum, the icon, the label and the
 * post together. initData seeds sum and isZanflag from signVO, so it must run before the first
 * like tap.
 */
package com.zenbeno.lvka.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.ExceptionalActivity;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * poi动态item 部分
 */

public class PoiDetailClass extends BaseView {

    private ImageView poi_detail_image;
    private ImageView poi_detail_zan;
    private TextView poi_detail_qulaity;
    private RoundedImageView poi_author_img;
    private TextView poi_detail_user;
    private TextView poi_detail_time;
    private ImageView poi_detail_play;
    private ImageView poi_detail_card;
    private RelativeLayout rl_poi_item;
    private RelativeLayout rl_zan;
    private ProgressBar poi_detail_item_load;
    private TextView poi_detail_zan_count;
    private PoiSignVO signVO;
    private ProgressDialog progressDialog;
    /**
     * Holds whether the post counts as liked here; initData seeds it and only handler flips it.
     */
    private boolean isZanflag = false;
    /**
     * The working like count; it is copied from signVO in initData and written back after each
     * toggle.
     */
    private int sum;

    public void setSignVO(PoiSignVO signVO) {
        this.signVO = signVO;
    }

    /**
     * signVO is still null while initView runs, because it is assigned only after super returns;
     * setSignVO can replace it, but the card changes only on the next initData call.
     */
    public PoiDetailClass(Context context, PoiSignVO signVO) {
        super(context);
        this.signVO = signVO;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_poi_detail_item, null);
        rl_poi_item = (RelativeLayout) view.findViewById(R.id.rl_poi_item);
        poi_detail_image = (ImageView) view.findViewById(R.id.poi_detail_image);
        poi_detail_card = (ImageView) view.findViewById(R.id.poi_detail_card);
        poi_detail_zan = (ImageView) view.findViewById(R.id.poi_detail_zan);
        poi_detail_qulaity = (TextView) view.findViewById(R.id.poi_detail_qulaity);
        poi_detail_zan_count = (TextView) view.findViewById(R.id.poi_detail_zan_count);
        poi_author_img = (RoundedImageView) view.findViewById(R.id.poi_author_img);
        poi_detail_user = (TextView) view.findViewById(R.id.poi_detail_user);
        poi_detail_time = (TextView) view.findViewById(R.id.poi_detail_time);
        poi_detail_play = (ImageView) view.findViewById(R.id.poi_detail_play);
        poi_detail_item_load = (ProgressBar) view.findViewById(R.id.poi_detail_item_load);
        rl_zan = (RelativeLayout) view.findViewById(R.id.rl_zan);
        // Created during inflation so it exists before any like request; showing it needs a
        // context that can host a window, such as an activity.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        return view;
    }

    /**
     * Bound to the Looper of the thread that constructs this object, so the like toggle always
     * runs on that thread, whichever thread delivers the reply.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 3 is handled; getSavePoiSignZans sends it after a successful request.
            switch (msg.what){
                case 3:
                    // Each success reverses the local state. Example: sum 5 and not liked becomes
                    // liked with 6, and the next success returns to not liked with 5.
                    isZanflag = !isZanflag;
                    if (isZanflag){
                        sum = sum+1;
                        poi_detail_zan.setBackgroundResource(R.drawable.ic_action_like_card_press);
                        poi_detail_zan_count.setText(sum + "");
                        signVO.setZanSumNum(sum);
                    }else {
                        sum = sum-1;
                        poi_detail_zan.setBackgroundResource(R.drawable.ic_action_card_nice);
                        // The label is clamped at 0 while sum and the post keep the raw value: a
                        // liked post with sum 0 becomes -1 but shows 0.
                        poi_detail_zan_count.setText((sum > 0?sum:0) + "");
                        signVO.setZanSumNum(sum);
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {

        // 创建一个相对布局参数: 宽度占满, 高度300dp
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(context, 300));

        // 将params设置给imageview
        poi_detail_image.setLayoutParams(param);

        // 数据解析并赋值
        if (signVO != null) {
            // Without a post, sum and isZanflag keep their defaults and only the image size is
            // set.
            sum = signVO.getZanSumNum();
            poi_detail_zan_count.setText(signVO.getZanSumNum() + "");
            // A null or empty grams value shows 0g; any other value gets a g suffix, so 12 shows
            // as 12g.
            if (signVO.getCdSumNum() != null && !signVO.getCdSumNum().equals("")) {
                poi_detail_qulaity.setText(signVO.getCdSumNum() + "g");
            } else {
                poi_detail_qulaity.setText("0g");
            }
            // Both branches set the flag and the icon, so calling initData again with another post
            // resets both.
            if (signVO.isZanflag()){
                isZanflag = true;
                poi_detail_zan.setBackgroundResource(R.drawable.ic_action_like_card_press);
            }else {
                isZanflag = false;
                poi_detail_zan.setBackgroundResource(R.drawable.ic_action_card_nice);
            }
            // Relative paths from the post are prefixed with the same server base that the media
            // URLs below use.
            ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899"+signVO.getHeadimgPath()), poi_author_img);
            poi_detail_user.setText(signVO.getNickname());
            String time = CommonUtil.formatTime(signVO.getCreatetime());
            poi_detail_time.setText(time);
            // Image posts hide the play button and load the picture cropped to the 300dp frame; a
            // hidden image view is first made visible and fully opaque.
            if (signVO.getType() != null && signVO.getType() == Constants.POI_FILE_TYPE_IMG) {
                poi_detail_play.setVisibility(View.GONE);
                if (poi_detail_image.getVisibility() != View.GONE) {
                    Glide.with(context)
                            .load("http://203.0.113.10:8899" + signVO.getHrefpath())
                            .centerCrop()
                            .crossFade()
                            .into(poi_detail_image);
                } else {
                    poi_detail_image.setVisibility(View.VISIBLE);
                    poi_detail_image.setAlpha(255);
                    Glide.with(context)
                            .load("http://203.0.113.10:8899" + signVO.getHrefpath())
                            .centerCrop()
                            .crossFade()
                            .into(poi_detail_image);
                }
            } else if (signVO.getType() != null && signVO.getType() == Constants.POI_FILE_TYPE_VIDEO) {
                // Video posts show a still made from the video URL by CommonUtil.video2img, plus a
                // play button that opens VideoActivity. Posts whose type is null or any other
                // value leave the image and the play button untouched.
                Glide.with(context)
                        .load(CommonUtil.video2img("http://203.0.113.10:8899" + signVO.getHrefpath()))
                        .centerCrop()
                        .crossFade()
                        .into(poi_detail_image);
                poi_detail_play.setVisibility(View.VISIBLE);
                poi_detail_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent video = new Intent(context, VideoActivity.class);
                        video.putExtra("videoUri", "http://203.0.113.10:8899" + signVO.getHrefpath());
                        video.putExtra("videoTitle", signVO.getNickname());
                        context.startActivity(video);
                    }
                });
            }
            // Tapping the card opens DynamicDetailAct with the user id, the post id and the whole
            // post under the key velue.
            rl_poi_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailAct.class);
                    intent.putExtra("userid", signVO.getUserid());
                    intent.putExtra("signid", signVO.getId());
                    intent.putExtra("velue", signVO);
                    context.startActivity(intent);
                }
            });
            // 设置用户头像的点击事件，点击可以跳到相应用户的个人信息页面
            poi_author_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the author's id equals Constants.userId the tap opens MyActivity;
                    // otherwise it opens PersonalInfoActivity for that author.
                    if (!signVO.getUserid().equals(Constants.userId)){
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("userid", signVO.getUserid());
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, MyActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // The card icon and the grams label both open ExceptionalActivity with the same post
            // and user ids.
            poi_detail_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExceptionalActivity.class);
                    intent.putExtra("userid", signVO.getUserid());
                    intent.putExtra("signid", signVO.getId());
                    context.startActivity(intent);
                }
            });
            poi_detail_qulaity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExceptionalActivity.class);
                    intent.putExtra("userid", signVO.getUserid());
                    intent.putExtra("signid", signVO.getId());
                    context.startActivity(intent);
                }
            });

          rl_zan.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  getSavePoiSignZans(signVO.getId(),signVO.getUserid());
              }
          });
        }
    }

    /**
     * 点赞接口
     * @param insigid 动态id
     * @param userid 用户id
     */
    private void getSavePoiSignZans(String insigid, String userid){
        // The dialog is shown before the null check, so each path below dismisses it: success,
        // failure and a missing post.
        progressDialog.show();
        if (signVO != null) {
            // Only ids are sent and no target state, so the local toggle on success assumes the
            // server flipped the like.
            HttpAPI.savePoiSignZans(insigid, userid, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progressDialog.dismiss();
                   ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                    // Only code "100" triggers the toggle; any other code shows the server's
                    // message, and a null parse result changes nothing.
                    if (resultBean != null && "100".equals(resultBean.getCode())){
                        Logs.i("点赞成功！！！");
                        handler.sendEmptyMessage(3);
                    }else if (resultBean != null){
                            Toasts.makeText(context,resultBean.getMsg());
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed request leaves the like state and the count unchanged.
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                }
            });
        }else {
            progressDialog.dismiss();
        }
    }
}
