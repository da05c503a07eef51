/*
 * Binds a note part made of a text area, a single combined date label and one image slot. initView
 * only looks up the views, and initData must follow it because it reads those fields. initData
 * wires the text area to NoteAddActivity.inputContent and the image to selectImgs with slot 0,
 * both using the list position. It then fills content, date and image from the model at that
 * position. Finally it applies the content and date fonts and colors, falling back to fixed
 * defaults when the model leaves them blank.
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

import java.util.List;

/**
 * 文本，日期，单张图
 */
public class NoteItem6 extends BaseCommenCell {

    private ImageView note_img1;
    private TextView note_date;
    private TextView note_content;
    private LinearLayout content_area;
    private PercentLinearLayout ll_parent;

    @Override
    public void initView(View view) {
        ll_parent = (PercentLinearLayout) view.findViewById(R.id.ll_parent);
        note_img1 = (ImageView) view.findViewById(R.id.note_img1);
        note_date = (TextView) view.findViewById(R.id.note_date);
        content_area = (LinearLayout) view.findViewById(R.id.content_area);
        note_content = (TextView) view.findViewById(R.id.note_content);
    }

    @Override
    public void initData(final BaseAdapter adapter, List<NotePartModel> notePartModels, final int position) {
        // The listener is reset on each bind, so a tap requests input for this call's position. A
        // context other than NoteAddActivity makes the tap do nothing.
        content_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(content_area.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity)content_area.getContext()).inputContent(position);
                }
            }
        });
        NotePartModel model = notePartModels.get(position);
        // The empty-string prefix converts the content to a String; blank content shows the input
        // prompt placeholder.
        if(!StringUtils.isEmpty(model.getContent())){
            note_content.setText(""+model.getContent());
        }else{
            note_content.setText("请输入内容!");
        }
        // Year, month and day share one label, so Y, M and D show as "Y/M/D".
        note_date.setText(model.getYear()+"/"+model.getMonth()+"/"+model.getDay());
        // Only index 0 of the image list is read. A null or empty list, or a blank first entry,
        // shows the view_list drawable.
        if(model.getImgLists()!=null&&model.getImgLists().size()>0){
            if(!StringUtils.isEmpty(model.getImgLists().get(0))){
                ImageLoaderUtils.displayLocalImage(model.getImgLists().get(0),note_img1);
            }else{
                note_img1.setImageResource(R.drawable.view_list);
            }
        }else{
            note_img1.setImageResource(R.drawable.view_list);
        }
        // The slot index is always 0 because this layout has a single image.
        note_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(note_img1.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity)note_img1.getContext()).selectImgs(position, 0);
                }
            }
        });
        // The content font is looked up by name in FontUtils, or getDefaultygy is used when the
        // name is blank.
        if(!StringUtils.isEmpty(model.getContentTtf())){
            Typeface typeface = FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(typeface);
        }else{
            Typeface typeface = FontUtils.getInstance().getDefaultygy();
            note_content.setTypeface(typeface);
        }
        // Blank content color gives grey #797474; a set value must parse with Color.parseColor or
        // the call throws.
        if(!StringUtils.isEmpty(model.getContentColor())){
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        }else{
            note_content.setTextColor(Color.parseColor("#797474"));
        }
        // The date label uses the model's date font, or getDefaultfyh when none is named.
        if(!StringUtils.isEmpty(model.getDateTtf())){
            Typeface typeface = FontUtils.getInstance().getFont(model.getDateTtf());
            note_date.setTypeface(typeface);
        }else{
            Typeface typeface = FontUtils.getInstance().getDefaultfyh();
            note_date.setTypeface(typeface);
        }
        // The date label uses the model's date color, or black when it is blank.
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_date.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_date.setTextColor(Color.parseColor("#000000"));
        }
    }
}
