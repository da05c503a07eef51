/*
 * Previews a photo or video chosen for a place sign-in or place creation, then uploads it when the
 * user confirms. initParams reads the file type and local path from the intent and shows either
 * the image or a video cover with a play button that opens VideoActivity. The right button calls
 * savePoiSign, which sends the file, plus a cover image for a video, through PoiEngine. On code
 * 100 it finishes at once for a sign-in; for a creation it shows a dimming overlay and
 * PopShowCheckTip and finishes three seconds later. Constants.POI_TYPE_CREATE_OR_SIGN decides both
 * the button label and that branch.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowCheckTip;
import com.zenbeno.lvka.wigdet.video.VideoPlayer;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

public class VideoPreViewActivity extends BaseActivity {

    private VideoPlayer poi_detail_video;
    private ImageView poi_detail_play;
    private ProgressBar poi_detail_item_load;
    private int screenW;
    private int screenH;
    private ImageView poi_detail_image;
    /**
     * 2 means image and 3 means video, as read in initParams.
     */
    private int fileType;
    /**
     * Local path of the chosen file, used for both images and videos; savePoiSign and the video
     * intent both take it.
     */
    private String imgUri;
    private ImageView btn_left;
    private Button btn_right;

    private RelativeLayout rl_photo_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre_view);

        poi_detail_video = (VideoPlayer) findViewById(R.id.poi_detail_video);
        poi_detail_play = (ImageView) findViewById(R.id.poi_detail_play);
        poi_detail_item_load = (ProgressBar) findViewById(R.id.poi_detail_item_load);
        poi_detail_image = (ImageView) findViewById(R.id.tags_photo);
        screenH = CommonUtil.getScreenHeight(this);
        screenW = CommonUtil.getScreenWidth(this);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        rl_photo_area = (RelativeLayout) findViewById(R.id.rl_photo_area);

        // Runs after the findViewById calls because it sets the visibility of those views.
        initParams();

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the upload so a second tap cannot start another one. The failure
                // and non-100 paths enable it again.
                btn_right.setEnabled(false);
                savePoiSign(imgUri);
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //签到的按钮
        if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
            btn_right.setText("创建");
        } else {
            btn_right.setText("签到");
        }

    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // A missing extra falls back to 2, the image case; a type other than 2 or 3 leaves the
        // layout's default visibilities.
        fileType = getIntent().getIntExtra(Constants.KEY_POI_FILE_TYPE, 2);
        imgUri = getIntent().getStringExtra("poi_tag_img");
        if (fileType == 2) {
            poi_detail_image.setVisibility(View.VISIBLE);
            poi_detail_video.setVisibility(View.GONE);
            ImageLoaderUtils.displayLocalImage(imgUri, poi_detail_image);
        } else if (fileType == 3) {

            // For a video, only a cover frame is shown here. The player view stays INVISIBLE,
            // keeping its layout space, and playback happens in VideoActivity.
            String img = CommonUtil.video2img(imgUri);
            poi_detail_play.setVisibility(View.VISIBLE);
            poi_detail_image.setVisibility(View.VISIBLE);
            poi_detail_video.setVisibility(View.INVISIBLE);
            ImageLoaderUtils.displayLocalImage(img, poi_detail_image);

            poi_detail_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent video = new Intent(VideoPreViewActivity.this, VideoActivity.class);
                    video.putExtra("videoUri", imgUri);
                    video.putExtra("videoTitle", "视频预览");
                    startActivity(video);
                }
            });

        }
    }

    /**
     * 上传文件并提交签到或创建
     */
    public void savePoiSign(String imgUri) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等!");
        // Touching outside does not close the dialog; only the callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //将视频数据转为file集合
        ArrayList<File> datas = new ArrayList<>();
        // The chosen file always goes first; for a video, the cover frame from video2img is added
        // as a second file.
        datas.add(new File(imgUri));
        //视频同时上传封面图
        if (fileType== Constants.POI_FILE_TYPE_VIDEO) {
            String img = CommonUtil.video2img(imgUri);
            datas.add(new File(img));
        }

        // A reply with code 100 counts as success. A failure closes the dialog and enables the button again.
        BeanFactory
                .getImpl(PoiEngine.class).savePoiSignIn(this,
                Constants.POI_USER_SELECT_ADDRESS_ID,
                "",
                fileType,
                "",
                datas,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        BaseEntity base = GsonUtils.jsonToBean(t, BaseEntity.class);
                        if (base.getCode() == 100) {
                            if (Constants.POI_TYPE_CREATE_OR_SIGN == Constants.POI_CREATE_ADDRESS) {
                                // The overlay fills the window above the existing content; an
                                // alpha of 0xe3 is 227 of 255, about 89 percent opaque.
                                View mengCeng = new View(VideoPreViewActivity.this);
                                mengCeng.setBackgroundColor(0xe31d1c1c);
                                getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                showCheckTip = new PopShowCheckTip(VideoPreViewActivity.this);
                                showCheckTip.show();
                                // A worker thread waits 3000 ms and then calls finish, leaving the
                                // overlay and tip visible for that time; onDestroy then dismisses
                                // the tip.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            if (VideoPreViewActivity.this != null) {
                                                finish();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                finish();
                            }
                        } else {
                            // Any code other than 100 keeps the screen open, with the dialog
                            // closed and the button usable for a retry.
                            btn_right.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressDialog.dismiss();
                        // A request failure does the same, so the user can tap again.
                        btn_right.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // showCheckTip is only assigned on the creation path, so it is null after a sign-in or
        // when nothing was sent.
        if (showCheckTip != null) {
            showCheckTip.dismiss();
        }
    }

    /**
     * Declared here and read by onDestroy; it is set only when a creation succeeds.
     */
    PopShowCheckTip showCheckTip;
}
