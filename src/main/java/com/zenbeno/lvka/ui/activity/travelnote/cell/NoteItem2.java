/*
 * A row showing four pictures and one date line, with no text block. Picture views are kept in a
 * list whose order matches the model's image indexes. Binding fills each view from the path at the
 * same index, and a tap sends the row position and that index to the hosting NoteAddActivity for
 * selection.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NotePartModel;
import com.zenbeno.lvka.ui.activity.travelnote.utils.FontUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.StringUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

/*
    4个img view 的布局的实现
 */

public class NoteItem2 extends BaseCommenCell {
    private PercentLinearLayout ll_parent;
    private ImageView note_img1;
    private ImageView note_img2;
    private ImageView note_img3;
    private ImageView note_img4;
    private TextView note_date;
    private List<ImageView> imgViews;
    @Override
    public void initView(View view) {
        ll_parent=(PercentLinearLayout)view.findViewById(R.id.ll_parent);
        note_img1=(ImageView)view.findViewById(R.id.note_img1);
        note_img2=(ImageView)view.findViewById(R.id.note_img2);
        note_img3=(ImageView)view.findViewById(R.id.note_img3);
        note_img4=(ImageView)view.findViewById(R.id.note_img4);
        note_date=(TextView)view.findViewById(R.id.note_date);
        // This order defines the index used both to read the image list and to report which
        // picture was tapped.
        imgViews=new ArrayList<>();
        imgViews.add(note_img1);
        imgViews.add(note_img2);
        imgViews.add(note_img3);
        imgViews.add(note_img4);
    }

    @Override
    public void initData(BaseAdapter baseAdapter, List<NotePartModel> data, final int position) {
        NotePartModel model=data.get(position);
        note_date.setText(model.getYear()+"/"+model.getMonth()+"/"+model.getDay());
        if(model.getImgLists()!=null&&model.getImgLists().size()>0){
            // With a non-empty list, entries 0 to 3 are read, one per view. For example, if entry
            // 2 is empty, the third view shows the view_list placeholder while the others load
            // their paths.
            for(int i=0;i<imgViews.size();i++){
                if(!StringUtils.isEmpty(model.getImgLists().get(i))){
                    ImageLoaderUtils.displayLocalImage(model.getImgLists().get(i), imgViews.get(i));
                }else{
                    imgViews.get(i).setImageResource(R.drawable.view_list);
                }
            }
        }else{
            // A null or empty list gives all four views the placeholder.
            for(int i=0;i<imgViews.size();i++){
                imgViews.get(i).setImageResource(R.drawable.view_list);
            }
        }
        for (int i = 0; i < imgViews.size(); i++) {
            // A copy of i is needed because an anonymous listener can only capture effectively
            // final locals, and i keeps changing in the loop.
            final   int finalI = i;
            imgViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four listeners check the host through note_img1's context, which is the
                    // same context the other picture views use.
                    if(note_img1.getContext() instanceof NoteAddActivity){
                        ((NoteAddActivity) note_img1.getContext()).selectImgs(position,finalI);
                    }
                }
            });
        }
        //设置时间
        if(!StringUtils.isEmpty(model.getDateTtf())){
            Typeface face=FontUtils.getInstance().getFont(model.getDateTtf());
            note_date.setTypeface(face);
        }else{
            Typeface typeface=FontUtils.getInstance().getDefaultfyh();
            //设置默认字体
            note_date.setTypeface(typeface);
        }
        // The date line uses black when the model stores no date color.
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_date.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_date.setTextColor(Color.parseColor("#000000"));
        }
    }
}
