/*
 * Offers ten note part layouts in a grid and returns the one the user taps. onCreate builds the
 * fixed list of NoteType entries, types 1 to 10, each paired with its icon. It hands the list to
 * MyPartAdapter for display and installs the tap handler. A tap puts that entry in the result
 * under part_item with RESULT_OK and closes the screen; the back button closes it without setting
 * a result.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotePartSelectAct extends BaseActivity {

    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.titl_rl)
    LinearLayout titlRl;
    @InjectView(R.id.part_select_list)
    GridView partSelectList;

    /**
     * Fixed at ten entries in onCreate. A grid position maps straight to its entry, with position
     * 0 being type 1.
     */
    private List<NoteType> noteTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_part_select);
        ButterKnife.inject(this);
        // The done label is set and colored here, but only grid taps return a result.
        titleTv.setText("选择添加模块");
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#ffd600"));
        noteTypes=new ArrayList<>();
        // Type numbers follow the list order, so each type equals its position plus one.
        NoteType noteType=new NoteType();
        noteType.setType(1);
        noteType.setImg(R.drawable.icon_layout_one_g);
        noteTypes.add(noteType);

        NoteType noteType2=new NoteType();
        noteType2.setType(2);
        noteType2.setImg(R.drawable.icon_layout_two_g);
        noteTypes.add(noteType2);

        NoteType noteType3=new NoteType();
        noteType3.setType(3);
        noteType3.setImg(R.drawable.icon_layout_three_g);
        noteTypes.add(noteType3);


        NoteType noteType4=new NoteType();
        noteType4.setType(4);
        noteType4.setImg(R.drawable.icon_layout_four_g);
        noteTypes.add(noteType4);

        NoteType noteType5=new NoteType();
        noteType5.setType(5);
        noteType5.setImg(R.drawable.icon_layout_five_g);
        noteTypes.add(noteType5);

        NoteType noteType6=new NoteType();
        noteType6.setType(6);
        noteType6.setImg(R.drawable.icon_layout_six_g);
        noteTypes.add(noteType6);

        NoteType noteType7=new NoteType();
        noteType7.setType(7);
        noteType7.setImg(R.drawable.icon_layout_seven_g);
        noteTypes.add(noteType7);

        NoteType noteType8=new NoteType();
        noteType8.setType(8);
        noteType8.setImg(R.drawable.icon_layout_eight_g);
        noteTypes.add(noteType8);

        NoteType noteType9=new NoteType();
        noteType9.setType(9);
        noteType9.setImg(R.drawable.icon_layout_nine_g);
        noteTypes.add(noteType9);

        NoteType noteType10=new NoteType();
        noteType10.setType(10);
        noteType10.setImg(R.drawable.icon_layout_ten_g);
        noteTypes.add(noteType10);


        //信息填充
        MyPartAdapter adapter=new MyPartAdapter(this,noteTypes);
        partSelectList.setAdapter(adapter);
        // The tapped entry is cast to Serializable for the extra, so NoteType must implement it or
        // the cast throws at tap time.
        partSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("part_item",(Serializable) noteTypes.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Grid adapter that shows each entry's icon in a square sized from the screen width.
     */
    class MyPartAdapter extends MyBaseAdapter {

        private int screenW;
        public MyPartAdapter(Context context, List datas) {
            super(context, datas,R.layout.activity_note_part_select_item);
            screenW=CommonUtil.getScreenWidth(context);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            NoteType noteType= (NoteType) datas.get(position);
            ImageView img= (ImageView) viewHolder.getView(R.id.part_img);

            // Integer division keeps the side whole: on a 1080 pixel screen, 1080 / 5 * 2 = 432
            // pixels per side; on a 1000 pixel screen, 400.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenW/5*2,screenW/5*2);
            img.setLayoutParams(params);

            // The stored int is used as a drawable resource id.
            img.setImageResource(noteType.getImg());

        }
    }

    /**
     * Bound to the back area only. Finishing without setResult leaves the caller with the default
     * canceled result.
     */
    @OnClick(R.id.back_layout)
    public void onClick() {
        finish();
    }
}
