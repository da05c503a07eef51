/*
 * Date picker popup anchored to the bottom of the host Activity, full base width and one third of
 * the base height. Confirm reads the picker's date, hands it to the optional DateCallBack, then
 * dismisses, while cancel only dismisses. show toggles visibility.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.zenbeno.lvka.R;

/**
 * 日期选择的弹出框
 */
public class PopDataSelect extends BasePopUpWindow {

    private Button confirm, cancel;
    private DatePicker select_date;
    private DateCallBack dateCallBack;

    public PopDataSelect(Context context) {
        super(context);
    }

    public PopDataSelect(Context context, DateCallBack dateCallBack) {
        super(context);
        this.dateCallBack = dateCallBack;
    }

    @Override
    public int getLayout() {
        return R.layout.pop_date_select;
    }

    @Override
    public void initView(View contentView) {
        cancel = (Button) contentView.findViewById(R.id.cancel);
        confirm = (Button) contentView.findViewById(R.id.confirm);
        select_date = (DatePicker) contentView.findViewById(R.id.select_date);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int year = select_date.getYear();
                // DatePicker months are zero-based, so adding one gives the calendar month: March
                // comes back as 2 and is delivered as 3.
                int month = (select_date.getMonth() + 1);
                int day = select_date.getDayOfMonth();

                // With the one-argument constructor there is no callback, and confirm only closes
                // the popup.
                if (dateCallBack != null) {
                    dateCallBack.getDate(year, month, day);
                }
                dismiss();
            }
        });
    }

    @Override
    public int setH() {
        return h / 3;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Receives the chosen date with a one-based month, just before the popup dismisses.
     */
    public interface DateCallBack {
        void getDate(int year, int month, int day);
    }

}
