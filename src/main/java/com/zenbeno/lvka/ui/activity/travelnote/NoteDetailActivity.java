/*
 * Shows a single travel-note page image, caching it as a file on local storage. onCreate binds the
 * views, turns off touch, zoom and pan on the image, and sets up the share button. loadData then
 * works out a local path from the note's href and either shows the cached file or downloads it
 * before showing it. downladPath is shared between the loader and the share button, so sharing is
 * only possible once a path has been set.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Notes;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class NoteDetailActivity extends BaseActivity{

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    /**
     * Folder for cached page images; the file name from the note's href is added to it.
     */
    private String detailPath = Constants.path + "/font/";
    @InjectView(R.id.sign_detail_collect)
    ImageView signDetailCollect;
    @InjectView(R.id.sign_detail_share)
    ImageView signDetailShare;

    private String downladPath;
    @InjectView(R.id.imageView)
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_note_detail);
        ButterKnife.inject(this);
        imageView.setEnabled(false);
        imageView.setZoomEnabled(false);
        imageView.setPanEnabled(false);
        titleTv.setText("手帐详情");
        signDetailCollect.setVisibility(View.GONE);
        signDetailShare.setVisibility(View.VISIBLE);
        signDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downladPath is set in loadData before any download starts, so this check only
                // checks that a path has been set, not that the file has finished downloading.
                if (!StringUtils.isEmpty(downladPath)) {
                    PopSharePager sharePager = new PopSharePager(NoteDetailActivity.this, downladPath);
                    sharePager.show();
                } else {
                    PromptManager.showToast(NoteDetailActivity.this, "分享内容不能为空!");
                }
            }
        });
        loadData();
    }

    /**
     * Needs a Notes extra named "notes"; if it is missing, the getHrefpath call throws. For an
     * href ending in "/a/b.png", the file name is "b.png" and downladPath becomes detailPath +
     * "b.png".
     */
    public void loadData() {
        progressDialog.show();
        Notes notes = (Notes) getIntent().getSerializableExtra("notes");
        String filepath = "http://203.0.113.1:8899"+notes.getHrefpath();
        String[] detailSub = filepath.split("/");
        String filaname = detailSub[detailSub.length - 1];
        downladPath = detailPath + filaname;
        File file = new File(downladPath);
        File tempFile = new File(downladPath+".tmp");
        // The cache is used only when the file exists and no file of the same name plus ".tmp"
        // sits beside it; in any other case the image is downloaded again to the same path.
        if (file.exists() && !tempFile.exists()) {
            progressDialog.dismiss();
            imageView.setImage(ImageSource.uri(downladPath));
        } else {
            new KJHttp().download(downladPath, "http://203.0.113.1:8899"+notes.getHrefpath(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    progressDialog.dismiss();
                    imageView.setImage(ImageSource.uri(downladPath));
                }

                @Override
                public void onFinish() {
                    // Both this and onSuccess may set the image; the exists check keeps a failed
                    // download from loading a missing file.
                    super.onFinish();
                    progressDialog.dismiss();
                    if (file.exists()) {
                        imageView.setImage(ImageSource.uri(downladPath));
                    }
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    Logs.i(NoteDetailActivity.this.getClass(), current + "");
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Deletes any partial file so the next visit does not treat it as a cached
                    // copy.
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }
}
