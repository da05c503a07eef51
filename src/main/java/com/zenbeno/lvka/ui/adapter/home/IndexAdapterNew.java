/*
 * Binds PoiSignVO items to rows of fragment_index_new_item through MyBaseAdapter's showView hook.
 * Each call sizes the main image to a square two thirds of the screen wide and loads it and the
 * user's head image with Glide. It then fills the nickname, address and three count fields. For a
 * video, the image is the path video2img returns and the play button opens VideoActivity with the
 * full video URL. Tapping the head image opens the user's info through JumpService.
 */
package com.zenbeno.lvka.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.GlideRoundTransform;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.List;

public class IndexAdapterNew extends MyBaseAdapter {

    /**
     * Screen width read once; it sizes both the image and the minimum width of the right-hand
     * column.
     */
    private int screenW;

    public IndexAdapterNew(Context context, List datas) {
        super(context, datas, R.layout.fragment_index_new_item);
        screenW = CommonUtil.getScreenWidth(context);
    }

    @Override
    public void showView(ViewHolder viewHolder, List datas, int position) {

        LinearLayout ll_right = (LinearLayout) viewHolder.getView(R.id.ll_right);
        ImageView img = (ImageView) viewHolder.getView(R.id.index_item_img);
        ImageView play = (ImageView) viewHolder.getView(R.id.index_item_play);
        RoundImageView userHead = (RoundImageView) viewHolder.getView(R.id.index_item_user_img);
        TextView userNickname = (TextView) viewHolder.getView(R.id.index_item_user_nickname);
        TextView address = (TextView) viewHolder.getView(R.id.index_item_address);

        TextView zan_count = (TextView) viewHolder.getView(R.id.zan_count);
        TextView comment_count = (TextView) viewHolder.getView(R.id.comment_count);
        TextView coffeeBean_count = (TextView) viewHolder.getView(R.id.coffeeBean_count);

        // Integer division runs first, so width 1080 gives 360 * 2 = 720 on each side; these
        // params are set on every bind, so recycled rows get them too.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW / 3 * 2, screenW / 3 * 2);
        img.setLayoutParams(params);

        userHead.setType(0);
        // The right column gets at least the remaining third of the screen minus the value dip2px
        // returns for 25.
        ll_right.setMinimumWidth(screenW / 3 - CommonUtil.dip2px(context, 25));


        // Items here are PoiSignVO objects read straight from datas; final so both listeners can
        // capture the item.
        final PoiSignVO signVO = (PoiSignVO) datas.get(position);
        //如果为视频，显示视频截图和播放按钮
        String imgPath = null;
        // Anything other than the video type, images included, takes the else branch. Here
        // video2img gets the bare path, and the server prefix is added afterwards on load.
        if (signVO.getType() == Constants.POI_FILE_TYPE_VIDEO) {
            imgPath = CommonUtil.video2img(signVO.getHrefpath());
            play.setVisibility(View.VISIBLE);
        } else {
            imgPath = signVO.getHrefpath();
            play.setVisibility(View.GONE);
        }
        // Both loads prefix the path with the same server address; each placeholder shows until
        // its image arrives, and crossFade blends the loaded image in.
        Glide.with(context).load("http://203.0.113.10:8899" + imgPath).placeholder(R.drawable.ic_home_min).transform(new GlideRoundTransform(context, 8)).crossFade().into(img);
        Glide.with(context).load("http://203.0.113.10:8899" + signVO.getHeadimgPath()).placeholder(R.drawable.image_loading).crossFade().into(userHead);
        // Concatenating with an empty string turns a null field into the text null and keeps the
        // counts below from reaching setText(int).
        userNickname.setText(signVO.getNickname() + "");
        address.setText(signVO.getAddress() + "");
        zan_count.setText(signVO.getZanSumNum() + "");

        comment_count.setText(signVO.getPlSumNum() + "");
        coffeeBean_count.setText(signVO.getCdSumNum() + "");

        // The listener is set on every row, but play is only visible for the video type.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoUri", "http://203.0.113.10:8899" + signVO.getHrefpath());
                intent.putExtra("videoTitle", signVO.getNickname() + "");
                context.startActivity(intent);
            }
        });

        userHead.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JumpService.getInstance().jumpToUserInfo(context,signVO.getUserid());
                                        }
                                    }
        );
    }


}
