/*
 * Shows one image full screen and lets the user save it to storage. onCreate takes the image URL
 * straight from the "uri" extra when "flag" is "1". Otherwise it builds the URL from a fixed
 * server base plus the article item's image path, then hands it to finalBitmap for display. A long
 * press on an http URL opens a confirm dialog whose positive button downloads the file with
 * FinalHttp into a timestamped .jpg under Constants.LKFile. The download callback posts message 0
 * to handler, which toasts and broadcasts a media-scanner intent for the saved file. A tap closes
 * the activity.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Toasts;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class BigImageActivity extends BaseActivity {

    private ArticleItems articleItems;
    /**
     * Starts empty so the long-press check has a value before onCreate assigns the real URL.
     */
    private String url = "";
    private ImageView imageView;
    /**
     * Set in the dialog's positive button just before each download and read by handler when the
     * completion message arrives, so every save replaces it.
     */
    private String sdPath;

    /**
     * Message 0 means the download reached its full length. The scanner broadcast for sdPath makes
     * the saved file visible to other apps. Returning false leaves the message to the Handler's
     * own handleMessage as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                Toasts.makeText(BigImageActivity.this, "保存成功");
                Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(sdPath));
                intent1.setData(uri);
                sendBroadcast(intent1);
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage);
        imageView = (ImageView) findViewById(R.id.big_img);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only URLs containing "http" offer saving; an empty or local URI skips the
                // dialog.
                if (url.contains("http")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(BigImageActivity.this);
                    builder.setMessage("保存图片");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The millisecond timestamp keeps names distinct, e.g.
                            // lvka1700000000000.jpg inside the LKFile directory.
                            sdPath = Constants.LKFile + "/lvka" + System.currentTimeMillis() + ".jpg";
                            FinalHttp finalHttp = new FinalHttp();
                            finalHttp.download(url, sdPath, new AjaxCallBack<File>() {
                                @Override
                                public void onLoading(long co, long cur) {
                                    // Completion is taken as the loaded count equalling the total,
                                    // e.g. onLoading(2048, 2048). Only then is the success message
                                    // sent.
                                    if (co == cur) {
                                        handler.sendEmptyMessage(0);
                                    }
                                    super.onLoading(co, cur);
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    // A failed download only toasts; nothing is broadcast for
                                    // sdPath.
                                    Toasts.makeText(BigImageActivity.this, "保存失败，请重新保存");
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                            // The dialog closes at once, while the download keeps reporting
                            // through its callback.
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                return false;
            }
        });
        String flag = getIntent().getStringExtra("flag");
        // "1" means the caller passed a full image URI. Any other or missing flag requires an
        // ArticleItems extra under "articleItems".
        if (flag != null && "1".equals(flag)) {
            url = getIntent().getStringExtra("uri");
            finalBitmap.display(imageView, url);

        } else {
            articleItems = (ArticleItems) getIntent().getSerializableExtra(
                    "articleItems");

            // The article's content image path is appended to a fixed server base to form a full
            // http URL.
            url = "http://203.0.113.1:8899" + articleItems.getContentImgpath();
            finalBitmap.display(imageView, url);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only R.id.save is matched and it does nothing; every view still reaches the base class
        // handler.
        switch (v.getId()) {
            case R.id.save:
                break;
        }

        super.onClick(v);
    }

    /**
     * Sends the same media-scanner broadcast as handler, but for any given path and through the
     * supplied context.
     */
    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }
}
