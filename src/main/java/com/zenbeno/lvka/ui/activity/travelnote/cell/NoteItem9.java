/*
 * Shows a note part with one image, a date and a content text, binding the same view ids and
 * applying the same rules as NoteItem8. initView stores the views in fields; initData, which needs
 * them set, takes the model at the position and fills every view. Its listeners send that position
 * to NoteAddActivity for editing the text or choosing the image. Fonts and colors get a fallback
 * when the model leaves them empty, so reused rows are fully restyled.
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

public class NoteItem9 extends BaseCommenCell {

    private PercentLinearLayout ll_parent;

    private ImageView note_img1;

    private TextView note_date;

    private TextView note_content;

    private LinearLayout content_area;

    /**
     * A missing id leaves the matching field null, and initData then fails on first use of that
     * field.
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

        // Set again on every bind so a recycled row reports its current position; hosts other than
        // NoteAddActivity ignore the tap.
        content_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_area.getContext() instanceof NoteAddActivity) {
                    ((NoteAddActivity) content_area.getContext()).inputContent(position);
                }
            }
        });

        // List.get throws for a position outside the list, before any view is touched.
        NotePartModel model = notePartModels.get(position);
        if (!StringUtils.isEmpty(model.getContent())) {
            note_content.setText("" + model.getContent());
        } else {
            note_content.setText("请输入内容!");
        }

        note_date.setText(model.getYear() + "/" + model.getMonth() + "/" + model.getDay());

        // Just the first image path counts: a null or empty list, or a blank first path, shows the
        // view_list drawable instead.
        if(model.getImgLists()!=null&& model.getImgLists().size()>0){
            if(!StringUtils.isEmpty(model.getImgLists().get(0))){
                ImageLoaderUtils.displayLocalImage(model.getImgLists().get(0), note_img1);
            }else{
                note_img1.setImageResource(R.drawable.view_list);
            }
        }else{
            note_img1.setImageResource(R.drawable.view_list);
        }
        // Slot 0 refers to the single image this cell displays.
        note_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(note_img1.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) note_img1.getContext()).selectImgs(position,0);
                }
            }
        });

        // With no font name on the model, the content text uses the getDefaultygy face from
        // FontUtils.
        if (!StringUtils.isEmpty(model.getContentTtf())) {
            Typeface face = FontUtils.getInstance().getFont(model.getContentTtf());
            note_content.setTypeface(face);
        } else {
            Typeface typeface = FontUtils.getInstance().getDefaultygy();
            note_content.setTypeface(typeface);
        }

        // A color string that Color.parseColor cannot read makes it throw
        // IllegalArgumentException, so stored colors must be valid for it.
        if (!StringUtils.isEmpty(model.getContentColor())) {
            note_content.setTextColor(Color.parseColor(model.getContentColor()));
        } else {
            note_content.setTextColor(Color.parseColor("#797474"));
        }

        // The date line takes its own font and color, falling back to getDefaultfyh and black.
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
