/*
 * Binds each image file of one folder into a grid cell with a selection marker, and toggles that
 * file's selection on tap. Selections are kept as full paths, the folder path plus "/" plus the
 * file name, in a static list shared by every MyAdapter, so picks made in other folders stay in
 * the list. The cap adds ReleasePhotoActivity.netImgSum to the list size and checks it against
 * imgMaxSum. The caller's TextView shows the running count.
 */
package com.zenbeno.lvka.util.getImages;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.journey.ReleasePhotoActivity;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Toasts;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<String>();

    /**
     * 文件夹路径
     */
    private String mDirPath;
    private TextView textView;
    private Context context;
    private ReleaseBitmap releaseBitmap;
    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath,TextView textView,ReleaseBitmap releaseBitmap)
    {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.textView = textView;
        this.context = context;
        this.releaseBitmap = releaseBitmap;
    }

    /**
     * Grid cells are recycled, so the placeholder image and the unselected marker are set first.
     * Otherwise the previous file's picture and tick would show until the new image loads.
     */
    @Override
    public void convert(ViewHolder helper, final String item)
    {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);



        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        // Clears any dimming left on a recycled cell. It is reapplied below only if this file is
        // already selected.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            //切换选中状态并更新已选数量
            @Override
            public void onClick(View arg0)
            {

                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item))
                {
                    Log.i("TAG", mDirPath + "/" + item);
                    // Unselecting changes only the marker icon. The dark overlay is applied only
                    // when the cell is bound in convert.
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                }
                // 未选择该图片
                else
                {
                    // An example of the limit check: with imgMaxSum 9, netImgSum 2 and 7 local
                    // picks, 7 + 2 == 9, so a toast is shown and nothing is added.
                    if(mSelectedImage.size()+ReleasePhotoActivity.netImgSum==ReleasePhotoActivity.imgMaxSum){
                        Toasts.makeText(context,"最多选择"+ ReleasePhotoActivity.imgMaxSum + "张照片");
                    }
                    else
                    {
                        Log.i("TAG", mDirPath + "/" + item);
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                    }

                }
                // The count shows only the local selections in mSelectedImage, not netImgSum.
                textView.setText("已选择" + mSelectedImage.size() + "张");
            }
        });


        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item))
        {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }
}
