/*
 * Binds the title row of a travel note, a title text over a background image. loadView must run
 * first to set the view fields. loadData reads the model at the position, fills the title or a
 * placeholder prompt, loads the background from its local path or a part-type default, and applies
 * the title font and color with fixed fallbacks.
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
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyTextUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.StringUtils;

import java.util.List;

public class NoteItemTitle extends BaseCell {

    private TextView note_title;

    ImageView img_bg;

    @Override
    public void loadView(View view) {
        note_title = (TextView) view.findViewById(R.id.note_title);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
    }

    @Override
    public void loadData(final BaseAdapter adapter, final List<NotePartModel> notePartModels, final int position) {

        NotePartModel model = notePartModels.get(position);
        // Only the title text is clickable here; it forwards the position to
        // NoteAddActivity.inputContent, and any other host ignores the tap.
        note_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (note_title.getContext() instanceof NoteAddActivity) {
                    ((NoteAddActivity) note_title.getContext()).inputContent(position);
                }
            }
        });
        if (!StringUtils.isEmpty(model.getTitle())) {
            note_title.setText("" + model.getTitle());
        } else {
            note_title.setText("请输入标题!");
        }
        // With no stored background path, MyTextUtils.getDefaultImg picks an image resource from
        // the part type.
        if(!StringUtils.isEmpty(model.getBackground())){
            ImageLoaderUtils.displayLocalImage(model.getBackground(),img_bg);
        }else{
            int imgid = MyTextUtils.getDefaultImg(model.getPartType());
            img_bg.setImageResource(imgid);
        }

        // Without a title font name the getDefaultfyh face is applied, so a reused row never keeps
        // an earlier font.
        if (!StringUtils.isEmpty(model.getTitleTtf())) {
            Typeface face = FontUtils.getInstance().getFont(model.getTitleTtf());
            note_title.setTypeface(face);
        } else {
            Typeface typeface = FontUtils.getInstance().getDefaultfyh();
            note_title.setTypeface(typeface);
        }

        // Color.parseColor throws IllegalArgumentException on an unreadable string; setting a
        // color in both branches keeps a recycled row from showing its previous color.
        if (!StringUtils.isEmpty(model.getTitleColor())) {
            note_title.setTextColor(Color.parseColor(model.getTitleColor()));
        } else {
            note_title.setTextColor(Color.parseColor("#B83422"));
        }
    }
}
