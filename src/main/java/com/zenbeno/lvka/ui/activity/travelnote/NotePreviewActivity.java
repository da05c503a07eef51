/*
 * Shows a finished travel-note image and publishes it when the user asks. onCreate reads the image
 * path, the model string, the list of part files and the template, title and location values from
 * the launching intent. It puts the image into a scale view with every touch gesture off and
 * labels the title bar. Tapping the right bar item sends all those values, plus the image as a
 * file, through HttpAPI.saveNodesModel. On success the activity returns RESULT_OK and closes; on
 * failure it shows a toast and stays open.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class NotePreviewActivity extends BaseActivity {

    /**
     * Read from the "modelList" string extra and passed unchanged to the upload.
     */
    String modelList;
    /**
     * Read with getStringArrayListExtra, so it is null when the caller did not put a "partFiles"
     * list in the intent.
     */
    List<String> partFiles;
    String mbCode, title, cityCode, city, publishCountry;

    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.titl_rl)
    LinearLayout titlRl;
    @InjectView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    /**
     * The path in the "big_img" extra serves twice: onCreate loads it as the preview image, and
     * the publish click wraps it in a File for the upload.
     */
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_preview);
        ButterKnife.inject(this);
        titleTv.setText("手帖预览");
        tvRight.setText("发布");
        // Every extra is read once here and kept in a field, because the publish click runs later
        // and needs all of them.
        img = getIntent().getStringExtra("big_img");
        modelList = getIntent().getStringExtra("modelList");
        partFiles = getIntent().getStringArrayListExtra("partFiles");
        publishCountry = getIntent().getStringExtra("country");

        mbCode = getIntent().getStringExtra("mbCode");
        title = getIntent().getStringExtra("title");
        cityCode = getIntent().getStringExtra("cityCode");
        city = getIntent().getStringExtra("city");
        // This local has the same name as the injected field and hides it, but both refer to the
        // R.id.imageView view.
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        imageView.setImage(ImageSource.uri(img));
        // With pan and zoom turned off, the image stays at its initial scale as a fixed preview.
        imageView.setEnabled(false);
        imageView.setPanEnabled(false);
        imageView.setZoomEnabled(false);

    }

    @Override
    @OnClick({R.id.back_layout, R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_right:
                // The progressDialog from BaseActivity is dismissed in both callbacks, so it
                // closes on any reply, whether success or failure.
                progressDialog.show();
                // The File is built from the same path that was displayed, so the image uploaded
                // is the one the user previewed.
                File file = new File(img);
                HttpAPI.saveNodesModel(mbCode,title, cityCode,
                   publishCountry, city, modelList.toString(), file, partFiles, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                progressDialog.dismiss();
                                PromptManager.showToast(NotePreviewActivity.this, "发布成功!");
                                Intent intent = new Intent();
                                // The intent carries no data; RESULT_OK alone tells the caller
                                // that the note was published.
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                progressDialog.dismiss();
                                // The activity stays open with all its fields intact, so tapping
                                // publish again resends the same values.
                                PromptManager.showToast(NotePreviewActivity.this, "发布失败!");
                            }
                        });
                break;
        }
    }
}
