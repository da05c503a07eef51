/*
 * A row with one picture, a date split into year, month and day, and a text block, filled in after
 * the shared base binding. Taps on the text area and on the picture go to the hosting
 * NoteAddActivity with the row position (and picture index 0), and the activity does the editing.
 * This class only renders what the model holds, using stored fonts and colors or fixed defaults.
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

import java.util.List;

/*
    第一种常见的列表
 */

public class NoteItem1 extends BaseCommenCell {
    private ImageView note_img1;
    private TextView note_year;
    private TextView note_month;
    private TextView note_date;
    private LinearLayout content_area;
    private TextView note_content;
    @Override
    public void initView(View view) {
        note_img1=(ImageView)view.findViewById(R.id.note_img1);
        note_year=(TextView)view.findViewById(R.id.note_year);
        note_month=(TextView)view.findViewById(R.id.note_month);
        note_date=(TextView)view.findViewById(R.id.note_date);
        content_area=(LinearLayout)view.findViewById(R.id.content_area);
        note_content=(TextView)view.findViewById(R.id.note_content);
    }

    @Override
    public void initData(BaseAdapter baseAdapter, List<NotePartModel> data, final int position) {
        //点击弹出编辑框
        content_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(content_area.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) content_area.getContext()).inputContent(position);
                }
            }
        });
        NotePartModel model=data.get(position);
        note_year.setText(""+model.getYear());
        note_month.setText(""+model.getMonth());
        note_date.setText(""+model.getDay());
        // An empty content string shows a prompt to enter text instead of a blank block.
        if(!StringUtils.isEmpty(model.getContent())){
            note_content.setText(""+model.getContent());
        }else{
            note_content.setText("请输入内容!");
        }
        // Only the first image slot is used. A non-empty first path is loaded from local storage.
        // A missing list, an empty list or an empty first entry all fall back to the view_list
        // drawable.
        if(model.getImgLists()!=null&&model.getImgLists().size()>0){
            if(!StringUtils.isEmpty(model.getImgLists().get(0))){
                ImageLoaderUtils.displayLocalImage(model.getImgLists().get(0), note_img1);
            }else{
                note_img1.setImageResource(R.drawable.view_list);
            }
        }else{
            note_img1.setImageResource(R.drawable.view_list);
        }
        // Always asks for picture index 0, because this layout has a single picture.
        note_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(note_img1.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) note_img1.getContext()).selectImgs(position,0);
                }
            }
        });
        // Content text uses its own default font (getDefaultygy), separate from the date default
        // (getDefaultfyh) applied below.
        if(!StringUtils.isEmpty(model.getContentTtf())){
            Typeface face=FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(face);
        }else{
            Typeface typeface=FontUtils.getInstance().getDefaultygy();
            //设置默认字体
            note_content.setTypeface(typeface);
        }
        // The default grey is used only when no content color is stored. A stored value must be
        // parseable by Color.parseColor.
        if(!StringUtils.isEmpty(model.getContentColor())){
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        }else{
            note_content.setTextColor(Color.parseColor("#797474"));
        }
        //设置时间
        if(!StringUtils.isEmpty(model.getDateTtf())){
            // One date font is applied to all three date fields, so year, month and day always
            // match.
            Typeface face=FontUtils.getInstance().getFont(model.getDateTtf());
            note_year.setTypeface(face);
            note_month.setTypeface(face);
            note_date.setTypeface(face);
        }else{
            Typeface typeface=FontUtils.getInstance().getDefaultfyh();
            //设置默认字体
            note_year.setTypeface(typeface);
            note_month.setTypeface(typeface);
            note_date.setTypeface(typeface);
        }
        // A single stored date color covers all three fields, and black is used when none is set.
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_year.setTextColor(Color.parseColor(model.getDateColor()));
            note_month.setTextColor(Color.parseColor(model.getDateColor()));
            note_date.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_year.setTextColor(Color.parseColor("#000000"));
            note_month.setTextColor(Color.parseColor("#000000"));
            note_date.setTextColor(Color.parseColor("#000000"));
        }
    }

}
