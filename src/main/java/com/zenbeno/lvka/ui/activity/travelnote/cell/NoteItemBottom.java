/*
 * Binds the trailing row of the note list: one image that, when tapped inside NoteAddActivity,
 * asks the activity to add a new part. The image shows the model's stored background path or a
 * default chosen from the part type, and is shown or hidden according to the adapter's
 * getShowOtherView flag.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NoteCommonAdapter;
import com.zenbeno.lvka.ui.activity.travelnote.NotePartModel;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyTextUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.StringUtils;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.List;

public class NoteItemBottom extends BaseCell {

    private ImageView noteadd;

    private PercentFrameLayout fl_parent;


    @Override
    public void loadView(View view) {
        noteadd = (ImageView) view.findViewById(R.id.img_bg);
        fl_parent = (PercentFrameLayout) view.findViewById(R.id.fl_parent);


    }

    @Override
    public void loadData(BaseAdapter adapter, final List<NotePartModel> notePartModels, final int position) {
        NotePartModel model = notePartModels.get(position);
        // The click does not use the position; it only triggers addPart, and does nothing when the
        // host is not NoteAddActivity.
        noteadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteadd.getContext() instanceof NoteAddActivity) {
                    ((NoteAddActivity) noteadd.getContext()).addPart();
                }
            }
        });

        // An empty background path falls back to MyTextUtils.getDefaultImg, so the fallback
        // depends on the model's part type.
        if(!StringUtils.isEmpty(model.getBackground())){
            ImageLoaderUtils.displayLocalImage(model.getBackground(),noteadd);
        }else{
            int imgid = MyTextUtils.getDefaultImg(model.getPartType());
            noteadd.setImageResource(imgid);
        }

        // The adapter must be a NoteCommonAdapter or this cast throws ClassCastException; GONE,
        // unlike INVISIBLE, also frees the image's space while the flag is off.
        if ( ((NoteCommonAdapter) adapter).getShowOtherView()){
            noteadd.setVisibility(View.VISIBLE);
        }else {
            noteadd.setVisibility(View.GONE);
        }
    }
}
