/*
 * Binds a note part made of two image slots, a year label, a month/day label and a tappable text
 * area. initView finds the views and lists both images in imgViews, which initData depends on, so
 * it must be called first. initData hooks the text area to NoteAddActivity.inputContent and each
 * image to selectImgs, both keyed by the list position. It then fills the date, images and
 * content, and finally applies fonts and colors, each taken from the model or else from a fixed
 * default. Content styling and date styling are chosen independently of each other.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 2张图，1个年/1个月日,文本框
 */
public class NoteItem4 extends BaseCommenCell {

    private ImageView note_img1;
    private ImageView note_img2;
    private TextView note_year;
    private TextView note_month_day;
    private TextView note_content;
    private LinearLayout content_area;
    private PercentLinearLayout ll_parent;
    /**
     * Slot order matters: position 0 is note_img1 and 1 is note_img2, matching both the image-list
     * index read in initData and the slot number passed on click.
     */
    private List<ImageView> imgViews;

    @Override
    public void initView(View view) {
        ll_parent = (PercentLinearLayout) view.findViewById(R.id.ll_parent);
        note_img1 = (ImageView) view.findViewById(R.id.note_img1);
        note_img2 = (ImageView) view.findViewById(R.id.note_img2);
        note_year = (TextView) view.findViewById(R.id.note_year);
        note_month_day = (TextView) view.findViewById(R.id.note_month_day);
        content_area = (LinearLayout) view.findViewById(R.id.content_area);
        note_content = (TextView) view.findViewById(R.id.note_content);
        imgViews = new ArrayList<>();
        imgViews.add(note_img1);
        imgViews.add(note_img2);
    }

    @Override
    public void initData(final BaseAdapter adapter, List<NotePartModel> notePartModels, final int position) {
        // The content-area listener is replaced on each bind, so a tap opens input for the
        // position of this call. If the context is not a NoteAddActivity, the tap is ignored.
        content_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(content_area.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity)content_area.getContext()).inputContent(position);
                }
            }
        });
        NotePartModel model = notePartModels.get(position);
        note_year.setText(model.getYear());
        // Month M and day D are shown as "M/D".
        note_month_day.setText(model.getMonth()+"/"+model.getDay());
        // With no image list, or an empty one, both slots show the view_list drawable. Otherwise
        // entries 0 and 1 are read, so the list needs one entry per slot. A blank entry only
        // resets its own slot.
        if(model.getImgLists()!=null&&model.getImgLists().size()>0){
            for(int i=0;i<imgViews.size();i++){
                if(!StringUtils.isEmpty(model.getImgLists().get(i))){
                    ImageLoaderUtils.displayLocalImage(model.getImgLists().get(i),imgViews.get(i));
                }else{
                    imgViews.get(i).setImageResource(R.drawable.view_list);
                }
            }
        }else{
            for(int i=0;i<imgViews.size();i++){
                imgViews.get(i).setImageResource(R.drawable.view_list);
            }
        }
        if(!StringUtils.isEmpty(model.getContent())){
            // Concatenating with an empty string turns the content into a String for setText.
            // Blank or missing content shows the input prompt placeholder instead.
            note_content.setText(""+model.getContent());
        }else{
            note_content.setText("请输入内容!");
        }
        for(int i=0;i<imgViews.size();i++) {
            // This is a final copy of the loop index, because the anonymous listener cannot
            // capture the changing loop variable; it becomes the slot argument of selectImgs.
            final int finalI = i;
            imgViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(note_img1.getContext() instanceof NoteAddActivity){
                        ((NoteAddActivity)note_img1.getContext()).selectImgs(position, finalI);
                    }
                }
            });
        }
        // The content font is the one named by the model, looked up through FontUtils, or
        // getDefaultygy when the name is blank. It is chosen separately from the date font below.
        if(!StringUtils.isEmpty(model.getContentTtf())){
            Typeface typeface = FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(typeface);
        }else{
            Typeface typeface = FontUtils.getInstance().getDefaultygy();
            note_content.setTypeface(typeface);
        }
        // Blank content color falls back to grey #797474. A non-blank value must be a string
        // Color.parseColor accepts, or the call throws.
        if(!StringUtils.isEmpty(model.getContentColor())){
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        }else{
            note_content.setTextColor(Color.parseColor("#797474"));
        }
        // One typeface serves both date labels: the model's date font, or getDefaultfyh when none
        // is named.
        if(!StringUtils.isEmpty(model.getDateTtf())){
            Typeface typeface = FontUtils.getInstance().getFont(model.getDateTtf());
            note_year.setTypeface(typeface);
            note_month_day.setTypeface(typeface);
        }else{
            Typeface typeface = FontUtils.getInstance().getDefaultfyh();
            note_year.setTypeface(typeface);
            note_month_day.setTypeface(typeface);
        }
        // The date color comes from the model when set, otherwise black; the same parse rule as
        // for the content color applies.
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_year.setTextColor(Color.parseColor(model.getDateColor()));
            note_month_day.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_year.setTextColor(Color.parseColor("#000000"));
            note_month_day.setTextColor(Color.parseColor("#000000"));
        }
    }
}
