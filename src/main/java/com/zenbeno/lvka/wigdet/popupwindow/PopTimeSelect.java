/*
 * Bottom-anchored popup with a 24-hour TimePicker that passes the chosen time to an optional
 * TimeCallBack as an "hour:minute" string. The change listener keeps the latest picked time in the
 * time field. The confirm button sends that value, or the current clock time if the picker was
 * never changed. Both buttons close the popup.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.StringUtils;

import java.util.Date;

/**
 * 自定义选时间弹窗
 */

public class PopTimeSelect extends BasePopUpWindow {

    private TimePicker time_picker;
    private Button cancel;
    private Button confirm;
    /**
     * Holds the last picked time; it stays null until the picker reports a change.
     */
    private String time;

    public PopTimeSelect(Context context){
        super(context);
    }


    /**
     * Only this constructor sets the callback. With the other constructor, confirm just closes the
     * popup.
     */
    public PopTimeSelect(Context context, TimeCallBack timeCallBack){
        super(context);
        this.timeCallBack=timeCallBack;
    }


    @Override
    public int getLayout() {
        return R.layout.pop_time_select;
    }

    @Override
    public void initView(View view) {
        time_picker = (TimePicker) view.findViewById(R.id.time_picker);
        time_picker.setIs24HourView(true);
        cancel = (Button) view.findViewById(R.id.cancel);
        confirm = (Button) view.findViewById(R.id.confirm);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Numbers are not zero-padded, so 9:05 becomes "9:5".
                time = hourOfDay+":"+minute;
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if(timeCallBack!=null){
                    // If the user never moved the picker, time is still empty, so the current hour
                    // and minute from Date are sent instead, in the same unpadded form.
                    if(!StringUtils.isEmpty(time)){
                        timeCallBack.getTime(time);
                    }else{
                        Date date= new Date();
                        int h = date.getHours();
                        int m = date.getMinutes();
                        time = h+":"+m;
                        timeCallBack.getTime(time);
                    }
                }
                dismiss();
            }
        });

    }



    @Override
    public int setH() {
        // Full width of w and one third of h, with integer division; for example, an h of 1000
        // gives 333.
        return h / 3;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public void show() {
        // Calling show again while the popup is open closes it instead.
        if (!isShowing()){
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }else{
            dismiss();
        }
    }

    public interface TimeCallBack{
        public void getTime(String time);
    }
    private TimeCallBack timeCallBack;
}
