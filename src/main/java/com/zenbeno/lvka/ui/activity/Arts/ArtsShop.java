/*
 * Shows a grid of 36 goods pictures over a fixed background picture. onCreate binds the slot views
 * first, then requests the goods list and loads each item's picture into the slot at the same
 * position, so list order decides which slot shows which item. A tap on a slot opens the detail
 * screen with the whole fetched list and the tapped position. listReward is shared between the
 * network callback and the slot listeners, and it is an empty list until a response replaces it.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsDict;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/* 文物商店*/
public class ArtsShop extends BaseActivity {
    /**
     * Layout ids of the slots; position i here matches img1[i] and listReward.get(i).
     */
    private int img[]={
            R.id.img_1,R.id.img_2,R.id.img_3,R.id.img_4,R.id.img_5,R.id.img_6,R.id.img_7,
            R.id.img_8,R.id.img_9,R.id.img_10,R.id.img_11,R.id.img_12,R.id.img_13,R.id.img_14,R.id.img_15,
            R.id.img_16,R.id.img_17,R.id.img_18,R.id.img_19,R.id.img_20,R.id.img_21,R.id.img_22,R.id.img_23,
            R.id.img_24,R.id.img_25,R.id.img_26,R.id.img_27,R.id.img_28,R.id.img_29,R.id.img_30,
            R.id.img_31,R.id.img_32,R.id.img_33,R.id.img_34,R.id.img_35,R.id.img_36 };

    private ImageView[] img1=new ImageView[37];

    /**
     * Created empty in init and replaced wholesale by the parsed response, so a tap before loading
     * passes an empty list.
     */
    private List<GoodsDict> listReward ;
    /** The image view */
    private SubsamplingScaleImageView SubsampimageView;
    private Handler mHandler = new Handler();
    /**
     * Posted to the handler, not run inline, so the picture is set in a later main-thread message,
     * after onCreate returns; pan and zoom are turned off so it stays a fixed backdrop.
     */
    private Runnable mScrollToBottom =new Runnable() {
        @Override
        public void run() {
            SubsampimageView.setImage(ImageSource.resource(R.drawable.pic_collectark));
            SubsampimageView.setPanEnabled(false);
            SubsampimageView.setZoomEnabled(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_arts_shop);
        init();
        getGoodsDictsList();
    }
    private void init(){
        listReward=new ArrayList<>();
        // Both rows get at least the screen width, so each row fills one screen.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        findViewById(R.id.ll1).setMinimumWidth(width);
        findViewById(R.id.ll2).setMinimumWidth(width);

        SubsampimageView=(SubsamplingScaleImageView)this.findViewById(R.id.imageView);

        // Each listener keeps its own copy of i as the slot position it reports.
        for (int i=0;i<img.length;i++){
            img1[i]=(ImageView)findViewById(img[i]);
            img1[i].setOnClickListener(new MyOnClick(i));
        }

        mHandler.post(mScrollToBottom);

        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtsShop.this.finish();
            }
        });
    }

    /*
 * 获取商品列表
 */
    private void getGoodsDictsList(){
        // When offline, the dialog is cancelled without having been shown and the no-network
        // string is toasted.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getGoodsDictsList(new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if(t!=null){
                        ResultBean resultBean= JSON.parseObject(t, ResultBean.class);
                        // Only code "100" fills slots; any other code leaves them empty with no
                        // message. The loop stops at the shorter of the list and the slot array:
                        // 40 items fill 36 slots, and 5 items fill slots 0 to 4.
                        if ("100".equals(resultBean.getCode())){
                            listReward=JSON.parseArray(resultBean.getData(),GoodsDict.class);
                            if (listReward!=null){
                                for (int i=0;i<listReward.size()&&i<img.length;i++){
                                    // Hrefpath is a relative path appended to the fixed server
                                    // prefix.
                                    Glide.with(ArtsShop.this).load("http://203.0.113.10:8899" + listReward.get(i).getHrefpath())
                                            .into(img1[i]);
                                }
                            }
                        }
                    }
                    // Reached whether or not the body was null or the code matched, so the dialog
                    // always closes on success.
                    progressDialog.cancel();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    Toasts.makeText(ArtsShop.this, strMsg);
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Holds one slot's position and sends it with the whole list, so the detail screen can pick
     * the item itself.
     */
    class MyOnClick implements View.OnClickListener{
        int index;
        public MyOnClick(int index){
            this.index=index;
        }
        @Override
        public void onClick(View v) {
                Intent intent=new Intent(ArtsShop.this,ActArtsPro.class);
                intent.putExtra("list",(Serializable) listReward);
                intent.putExtra("index",index);
                startActivity(intent);
        }
    }

}
