/*
 * Shows one PoiSignVO, passed in the arguments, as a card whose background image Glide loads from
 * BASE_URL plus the item's path. Tapping a video card starts VideoActivity with the video URL.
 * Tapping any other card opens a square dialog with the larger image. A long press there asks to
 * save the image, which FinalHttp downloads to local storage before the media scanner is notified.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CardFragment extends Fragment {

    /**
     * Joined by plain string concatenation with each href path, with no separator added, to build
     * every image, video and download URL here.
     */
    private static final String BASE_URL = "http://203.0.113.10:8899";

    private CardView mCardView;
    private ImageView img_bg;

    /**
     * Set only from the "list" argument in onCreate; without arguments it stays null, and the card
     * then shows no image and has no click handling.
     */
    private PoiSignVO bean;
    private ImageView img;

    public CardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bean = (PoiSignVO) bundle.getSerializable("list");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_adapter, container, false);

        mCardView = (CardView) view.findViewById(R.id.cardView);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img = (ImageView) view.findViewById(R.id.img);
        // The second image starts hidden and is shown only for video items.
        img.setVisibility(View.GONE);
        // Maximum elevation becomes eight times the current elevation, for example 4 becomes 32.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);
        if (bean != null) {
            if (bean.getType() == Constants.POI_FILE_TYPE_VIDEO) {
                img.setVisibility(View.VISIBLE);
                // A video's path is converted by CommonUtil.video2img before the background image
                // is loaded; image items load their own path directly.
                String s = CommonUtil.video2img(bean.getHrefpath());
                Glide.with(getActivity()).load(Utility.getBigThImage(BASE_URL + s))
                        .placeholder(R.drawable.ic_home_min).into(img_bg);
            } else if (bean.getType() == Constants.POI_FILE_TYPE_IMG) {

                Glide.with(getActivity()).load(Utility.getBigThImage(BASE_URL + bean.getHrefpath()))
                        .placeholder(R.drawable.ic_home_min).into(img_bg);
            }

            img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any type other than video, including types that loaded no image above, falls
                    // through to the image dialog.
                    if (bean.getType() == Constants.POI_FILE_TYPE_VIDEO) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("videoUri", BASE_URL + bean.getHrefpath());
                        intent.putExtra("videoTitle", "视频");
                        startActivity(intent);
                    } else {
                        setDialogChoice(bean);
                    }
                }
            });
        }

        return view;
    }


    /**
     * Builds a borderless dialog whose width is the device width and whose height equals that
     * width, so the image area is square.
     */
    private void setDialogChoice(final PoiSignVO bean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View view = mLayoutInflater.inflate(R.layout.card_dialog, null);
        // The content view is added before the window is read and resized, and
        // onWindowAttributesChanged applies the edited attributes before show.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ImageLoader.getDeviceSize(getActivity()).x; // 宽度
        p.height = p.width; // 高度
        dialog.onWindowAttributesChanged(p);

        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // Returning false leaves the long press unconsumed, so lifting the finger can also deliver
        // the click that dismisses this dialog.
        img.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                geiImage(bean);
                return false;
            }
        });

        Glide.with(getActivity()).load(Utility.getBigThImage(BASE_URL + bean.getHrefpath()))
                .placeholder(R.drawable.ic_home_min).into(img);
        dialog.show();

    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Asks for confirmation, then downloads the item's full URL to a file under Constants.LKFile
     * named with the current time in milliseconds, so repeated saves get distinct names.
     */
    private void geiImage(final PoiSignVO bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("保存图片");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String sdPath = Constants.LKFile + "/lvka" + System.currentTimeMillis() + ".jpg";
                // Taken while getActivity() is still non-null, so the download callbacks use the
                // application context rather than the fragment's activity.
                final Context appContext = getActivity().getApplicationContext();
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.download(BASE_URL + bean.getHrefpath(), sdPath, new AjaxCallBack<File>() {
                    @Override
                    public void onLoading(long count, long current) {
                        // Progress where the current count equals the total, for example 5000 of
                        // 5000 bytes, is treated as completion; the scan broadcast then lets media
                        // apps index the new file.
                        if (count == current) {
                            Toasts.makeText(appContext, "保存成功");
                            appContext
                                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + sdPath)));
                        }
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Toasts.makeText(appContext, "保存失败，请重新保存");

                        super.onFailure(t, errorNo, strMsg);
                    }
                });
                // The confirm dialog closes at once while the download continues asynchronously.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
