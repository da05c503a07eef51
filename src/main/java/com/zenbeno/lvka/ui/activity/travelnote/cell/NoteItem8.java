/*
 * Binds one travel-note part made of a single image, a date line and a content text. initView
 * caches the views and must run before initData, which uses them. initData reads the NotePartModel
 * at the given position, fills text, image, fonts and colors, and sets click listeners that pass
 * the position back to NoteAddActivity. Each style property is set in both branches of its check,
 * so a reused view never keeps values from the model it showed before.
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

public class NoteItem8 extends BaseCommenCell {

    private PercentLinearLayout ll_parent;

    private ImageView note_img1;

    private TextView note_date;

    private TextView note_content;

    private LinearLayout content_area;

    /**
     * Looks up each view by id in the given row view; an id absent from the layout leaves its
     * field null and makes initData fail when it uses it.
     */
    @Override
    public void initView(View view) {
        ll_parent = (PercentLinearLayout) view.findViewById(R.id.ll_parent);
        note_img1 = (ImageView) view.findViewById(R.id.note_img1);
        note_date = (TextView) view.findViewById(R.id.note_date);
        content_area = (LinearLayout) view.findViewById(R.id.content_area);
        note_content = (TextView) view.findViewById(R.id.note_content);
    }

    @Override
    public void initData(BaseAdapter adapter, final List<NotePartModel> notePartModels, final int position) {

        // The listener is replaced on every bind, so the captured position always matches the
        // model now shown; when the host is not NoteAddActivity the click does nothing.
        content_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_area.getContext() instanceof NoteAddActivity) {
                    ((NoteAddActivity) content_area.getContext()).inputContent(position);
                }
            }
        });

        // The position indexes the list directly, so one outside its bounds throws here before any
        // view is changed.
        NotePartModel model = notePartModels.get(position);
        if (!StringUtils.isEmpty(model.getContent())) {
            note_content.setText("" + model.getContent());
        } else {
            note_content.setText("请输入内容!");
        }

        note_date.setText(model.getYear() + "/" + model.getMonth() + "/" + model.getDay());

        // Only the first path of the image list is shown; a null list, an empty list or an empty
        // first path all fall back to the view_list drawable.
        if(model.getImgLists()!=null&& model.getImgLists().size()>0){
            if(!StringUtils.isEmpty(model.getImgLists().get(0))){
                ImageLoaderUtils.displayLocalImage(model.getImgLists().get(0), note_img1);
            }else{
                note_img1.setImageResource(R.drawable.view_list);
            }
        }else{
            note_img1.setImageResource(R.drawable.view_list);
        }
        // The slot index 0 given to selectImgs matches the one image this cell shows, the first
        // entry of the image list.
        note_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(note_img1.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) note_img1.getContext()).selectImgs(position,0);
                }
            }
        });

        // A named content font is fetched from FontUtils; with no name the getDefaultygy face is
        // used.
        if (!StringUtils.isEmpty(model.getContentTtf())) {
            Typeface face = FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(face);
        } else {
            Typeface typeface = FontUtils.getInstance().getDefaultygy();
            note_content.setTypeface(typeface);
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
        // stored color must be in a form it accepts.
        if (!StringUtils.isEmpty(model.getContentColor())) {
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        } else {
            note_content.setTextColor(Color.parseColor("#797474"));
        }

        // The date font and color follow the same named-or-default scheme as the content, with
        // getDefaultfyh and black as the fallbacks.
        if (!StringUtils.isEmpty(model.getDateTtf())) {
            Typeface face = FontUtils.getInstance().getFont(model.getDateTtf());
            note_date.setTypeface(face);
        } else {
            Typeface typeface = FontUtils.getInstance().getDefaultfyh();
            note_date.setTypeface(typeface);
        }

        if (!StringUtils.isEmpty(model.getDateColor())) {
            note_date.setTextColor(Color.parseColor(model.getDateColor()));
        } else {
            note_date.setTextColor(Color.parseColor("#000000"));
        }
    }
}
