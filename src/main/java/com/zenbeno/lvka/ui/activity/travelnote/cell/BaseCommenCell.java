/*
 * Base row for note sections that binds the parts every layout shares (background, address, time
 * and the type/delete icon), then hands over to subclasses. loadView finds the shared views before
 * calling initView. loadData attaches edit handlers, renders the shared fields of the
 * NotePartModel at the given position, and calls initData last. The date picker, time picker and
 * delete handlers write straight into the shared model list and call notifyDataSetChanged so every
 * row is rebound. Address editing is delegated to NoteAddActivity by position.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NoteCommonAdapter;
import com.zenbeno.lvka.ui.activity.travelnote.NotePartModel;
import com.zenbeno.lvka.ui.activity.travelnote.utils.FontUtils;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyTextUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.wigdet.popupwindow.PopDataSelect;
import com.zenbeno.lvka.wigdet.popupwindow.PopTimeSelect;

import java.util.List;

/*
    所有单元折叠界面的基类（时间和地点是不变的）
 */

public abstract class BaseCommenCell extends BaseCell {
    ImageView img_bg;//背景图
    TextView note_address;//地点
    ImageView type_delete;//类型或者删除
    LinearLayout date_area;//获取日期的区域
    RelativeLayout time_area;//选择时间
    TextView note_time;//当前时间

    @Override
    public void loadView(View view) {
        img_bg=(ImageView)view.findViewById(R.id.img_bg);
        note_address=(TextView)view.findViewById(R.id.note_address);
        type_delete=(ImageView)view.findViewById(R.id.type_delete);
        date_area=(LinearLayout)view.findViewById(R.id.date_area);
        time_area=(RelativeLayout)view.findViewById(R.id.time_area);
        note_time=(TextView)view.findViewById(R.id.note_time);
        // Called after the shared lookups, so subclasses can rely on these fields being set.
        initView(view);
    }

    @Override
    public void loadData(final BaseAdapter baseAdapter, final List<NotePartModel> notePartModels, final  int position) {
        //选择地址
        note_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a NoteAddActivity host can pick an address. In any other context the tap is
                // ignored.
                if(note_address.getContext() instanceof NoteAddActivity){
                    ((NoteAddActivity) note_address.getContext()).selectAddress(position);
                }
            }
        });
       //选择日期
        date_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopDataSelect dataSelect=new PopDataSelect(date_area.getContext(), new PopDataSelect.DateCallBack() {
                    @Override
                    public void getDate(int year, int month, int date) {
                        // The picked year, month and day are stored as strings, and the month is
                        // kept exactly as the picker passes it.
                        notePartModels.get(position).setYear(""+year);
                        notePartModels.get(position).setMonth(""+month);
                        notePartModels.get(position).setDay(""+date);
                        baseAdapter.notifyDataSetChanged();
                    }
                });
                dataSelect.show();
            }
        });
        //选择时间
        time_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopTimeSelect timeSelect=new PopTimeSelect(time_area.getContext(), new PopTimeSelect.TimeCallBack() {
                    @Override
                    public void getTime(String time) {
                        notePartModels.get(position).setTime(time);
                        baseAdapter.notifyDataSetChanged();
                    }
                });
                timeSelect.show();
            }
        });
        //删除当前元素
        type_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when this row was bound, then
                // refreshes so the remaining rows rebind with their new indexes.
                notePartModels.remove(position);
                baseAdapter.notifyDataSetChanged();
            }
        });
       // Rendering starts only after all listeners are attached, and reads the same model item the
       // handlers change.
       NotePartModel model= notePartModels.get(position);
        if(!StringUtils.isEmpty(model.getAddressName())){
            note_address.setText(model.getAddressName());
        }else{
            note_address.setText("请选择地址");
        }
      // The time is shown as stored, with no placeholder when it is empty.
      note_time.setText(model.getTime());
        //背景
        if(!StringUtils.isEmpty(model.getBackground())){
            ImageLoaderUtils.displayLocalImage((model.getBackground()),img_bg);
        }else{//使用默认图片
            int imgid=MyTextUtils.getDefaultImg(model.getPartType());
            img_bg.setImageResource(imgid);
        }
        // The adapter must be a NoteCommonAdapter. When its flag is on, the delete icon and
        // address are always shown. When it is off, the icon is removed and an empty address is
        // made INVISIBLE, which keeps its space so the layout does not shift.
        if(((NoteCommonAdapter)baseAdapter).getShowOtherView()){
            type_delete.setVisibility(View.VISIBLE);//显示类型
            note_address.setVisibility(View.VISIBLE);//显示地址
        }else{//隐藏其他
            type_delete.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(model.getAddressName())){
                note_address.setVisibility(View.VISIBLE);
            }else{
                note_address.setVisibility(View.INVISIBLE);
            }
        }
        //地点文本颜色
        if(!StringUtils.isEmpty(model.getAddressColor())){
            // Stored colors must be strings Color.parseColor accepts, such as "#17AF8C". A
            // malformed value throws IllegalArgumentException.
            note_address.setTextColor(Color.parseColor(model.getAddressColor()));
        }else{
            note_address.setTextColor(Color.parseColor("#17AF8C"));
        }
        //时间文本颜色
        if(!StringUtils.isEmpty(model.getDateTtf())){
            // The date font is looked up by its stored name in FontUtils. With no name, the
            // default date font is used.
            Typeface face=FontUtils.getInstance().getFont(model.getDateTtf());
            note_time.setTypeface(face);
        }else{
            Typeface typeface=FontUtils.getInstance().getDefaultfyh();
            //设置默认字体
            note_time.setTypeface(typeface);
        }
        if(!StringUtils.isEmpty(model.getDateColor())){
            note_time.setTextColor(Color.parseColor(model.getDateColor()));
        }else{
            note_time.setTextColor(Color.parseColor("#000000"));
        }

        // The subclass hook runs last, so it can override any shared styling set above.
        initData(baseAdapter,notePartModels,position);
    }

    public abstract void initView(View view);
    public abstract void initData(final BaseAdapter baseAdapter, final List<NotePartModel>data, final  int position);
}
