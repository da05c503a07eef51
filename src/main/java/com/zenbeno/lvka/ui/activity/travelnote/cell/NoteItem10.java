/*
 * A text-only row showing one date line and a content block, with no picture. A tap on the content
 * area asks the hosting NoteAddActivity to edit the text at this row's position. Fonts and colors
 * come from the model, with the same defaults as the other note rows.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NotePartModel;
import com.zenbeno.lvka.ui.activity.travelnote.utils.FontUtils;
import com.zenbeno.lvka.util.StringUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

/*
    文字模板
 */

public class NoteItem10 extends BaseCommenCell {
    private PercentLinearLayout ll_parent;
    private TextView note_date;
    private LinearLayout content_area;
    private TextView note_content;
    @Override
    public void initView(View view) {
        ll_parent=(PercentLinearLayout)view.findViewById(R.id.ll_parent);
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
                // Only a NoteAddActivity host opens the editor. In any other context the tap is
                // ignored.
                if(content_area.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) content_area.getContext()).inputContent(position);
                }
            }
        });
        NotePartModel model=data.get(position);
        // An empty content string shows a prompt in place of the text.
        if(!StringUtils.isEmpty(model.getContent())){
            note_content.setText(""+model.getContent());
        }else{
            note_content.setText("请输入内容!");
        }
        // Year, month and day are joined with slashes into one line, in that order.
        note_date.setText(""+model.getYear()+"/"+model.getMonth()+"/"+model.getDay());
        // Content text uses the getDefaultygy font when the model names none.
        if(!StringUtils.isEmpty(model.getContentTtf())){
            Typeface face= FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(face);
        }else{
            Typeface typeface= FontUtils.getInstance().getDefaultygy();
            //设置默认字体
            note_content.setTypeface(typeface);
        }
        if(!StringUtils.isEmpty(model.getContentColor())){
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        }else{
            note_content.setTextColor(Color.parseColor("#797474"));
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
        // The date color falls back to black, and a stored value must be parseable by
        // Color.parseColor.
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_date.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_date.setTextColor(Color.parseColor("#000000"));
        }
    }
}
