/*
 * Static helpers for the travel note editor. getDefaultImg maps a module type to its placeholder
 * drawable, getBitmapByView renders a view into a bitmap, taking in the full content of a scroll
 * container, and savePic writes a bitmap as a JPEG under Constants.path. The bitmap from
 * getBitmapByView can go straight to savePic, which returns null for a null bitmap or a failed
 * write.
 */
package com.zenbeno.lvka.ui.activity.travelnote.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 游记相关的辅助方法：模块默认背景、把界面截成图片并保存
 */
public class MyTextUtils {

    /**
     * 模块类型对应的默认背景图：0 标题，1~10 内容模块，11 底部添加
     */
    public static int getDefaultImg(int partType) {
        // Type 0 and any number outside 1 to 11 fall through to the default and get the type-1
        // image.
        switch (partType) {
            case 1:
                return R.drawable.icon_layout_one_g;
            case 2:
                return R.drawable.icon_layout_two_g;
            case 3:
                return R.drawable.icon_layout_three_g;
            case 4:
                return R.drawable.icon_layout_four_g;
            case 5:
                return R.drawable.icon_layout_five_g;
            case 6:
                return R.drawable.icon_layout_six_g;
            case 7:
                return R.drawable.icon_layout_seven_g;
            case 8:
                return R.drawable.icon_layout_eight_g;
            case 9:
                return R.drawable.icon_layout_nine_g;
            case 10:
                return R.drawable.icon_layout_ten_g;
            case 11:
                return R.drawable.focus_add;
            default:
                return R.drawable.icon_layout_one_g;
        }
    }

    /**
     * 把整个控件画成图片。ScrollView / HorizontalScrollView 画出其中全部内容，而不只是可见部分
     */
    public static Bitmap getBitmapByView(View view) {
        View content = view;
        int width = view.getWidth();
        int height = view.getHeight();
        // The size is widened to the farthest child edge: a 1080x1920 ScrollView whose child ends
        // at bottom 5000 gives a 1080x5000 bitmap.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            int w = 0;
            int h = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                w = Math.max(w, child.getRight());
                h = Math.max(h, child.getBottom());
            }
            width = Math.max(width, w);
            height = Math.max(height, h);
        }
        if (width <= 0 || height <= 0) {
            // 还没布局时按未指定大小测量一次
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The measured size is clamped to at least 1 because Bitmap.createBitmap rejects a
            // zero width or height.
            width = Math.max(1, content.getMeasuredWidth());
            height = Math.max(1, content.getMeasuredHeight());
            content.layout(0, 0, width, height);
        }
        // RGB_565 has no alpha channel, so transparent areas come out over the white fill drawn
        // next.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // 滚动容器画子控件，避免只画出当前滚动位置的部分
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                canvas.save();
                // Each child is drawn at its own left and top with no scroll offset subtracted, so
                // content scrolled off screen still lands at its place in the bitmap; the group's
                // own background is not drawn and stays white.
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        } else {
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 把图片存成 jpg，返回文件路径；失败时返回 null
     */
    public static String savePic(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Constants.path);
        if (!dir.exists()) {
            // If the folder cannot be created, opening the stream below throws an IOException and
            // the method returns null.
            dir.mkdirs();
        }
        // The name is the current time down to the millisecond, so two saves in the same
        // millisecond use the same name and the second overwrites the first.
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; the absolute path is returned only after the flush succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the file on both the success and the failure path; a
            // close error is only printed and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
