/*
 * Bottom chooser shown when adding an image: camera, album and cancel buttons over a shade View
 * added to the host Activity. Camera and album each call the matching SelectImg method when a
 * callback was given, then dismiss; cancel only dismisses. show toggles, and the dismiss listener
 * removes the shade.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenbeno.lvka.R;

/**
 * 添加图片时弹出的选择框
 */
public class PopSelectImage extends BasePopUpWindow {
    private SelectImg selectImg;

    public PopSelectImage(Context context) {
        super(context);
    }

    public PopSelectImage(Context context, SelectImg selectImg) {
        super(context);
        this.selectImg = selectImg;
    }

    @Override
    public int getLayout() {
        return R.layout.finish_data_but_item;
    }

    @Override
    public void initView(View contentView) {
        // The buttons are locals, since nothing outside initView uses them.
        Button bt_camera = (Button) contentView.findViewById(R.id.finish_data_item_but_camera);
        Button bt_photo = (Button) contentView.findViewById(R.id.finish_data_item_but_photos);
        Button bt_cancal = (Button) contentView.findViewById(R.id.finish_data_item_but_cancal);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the one-argument constructor there is no callback, so these buttons only
                // close the popup.
                if (selectImg != null) {
                    selectImg.selectCamera();
                }
                dismiss();
            }
        });
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectImg != null) {
                    selectImg.selectPhotos();
                }
                dismiss();
            }
        });
        bt_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public int setW() {
        return w;
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public void show() {
        final View mengCeng;
        if (!isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xE31D1C1C);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Bottom gravity with a y offset of -40 pixels; the context must be an Activity.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, -40);
        } else {
            // Dismissing first lets the listener from the opening show remove its shade before a
            // new listener replaces it.
            dismiss();
            mengCeng = null;
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
            }
        });

    }

    /**
     * 提供当点击拍照和相册的按钮
     */
    public interface SelectImg {
        /**
         * Both methods run before the popup dismisses; selectPhotos comes from the album button.
         */
        void selectCamera();

        void selectPhotos();
    }
}
