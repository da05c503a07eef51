/*
 * Popup with a radio group of note tools. Choosing either of the two handled buttons only closes
 * the popup; nothing else happens here. Its width and height are the inherited w and h, and
 * getLayout names the layout that initView searches for the group. show toggles the popup in the
 * same way as the share popup: on opening it adds a translucent full-screen view over the
 * activity, and the dismiss listener removes that view again.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.popupwindow.BasePopUpWindow;

public class PopShowNoteUtils extends BasePopUpWindow {
    public PopShowNoteUtils(Context context) {
        super(context);
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_show_note_utils_pop;
    }

    @Override
    public void initView(View view) {
        // tabs is declared below this method; Java field order does not matter, so it is in scope
        // here.
        tabs = (RadioGroup) view.findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener fires only when the checked button changes, so tapping the button
                // that is already checked does not close the popup; any other id is ignored.
                switch (checkedId) {
                    case R.id.note_util_model:
                        dismiss();
                        break;

                    case R.id.note_util_sticker:
                        dismiss();
                        break;
                }
            }
        });
    }
    private RadioGroup tabs;
    @Override
    public void show() {
        // Stays null when this call closes a popup that is already showing.
        View mengCeng = null;
        // 判断如果当前PopupWindow不显示的话，则设置颜色并显示，反之则取消
        if (!isShowing()) {
            mengCeng = new View(context);
            // ARGB colour with alpha 0xe3 (227 of 255), a mostly opaque dark layer.
            mengCeng.setBackgroundColor(0xe31d1c1c);// 半透明度
            ((Activity) context).getWindow().addContentView(mengCeng,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // The dark view covers the activity content; the popup is centred over the decor view.
            showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);

        } else {
            dismiss();
        }

        // The final copy lets the listener remove exactly the view that this call added.
        final View finalMengCeng = mengCeng;
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Taking the parent from the view itself detaches it from whatever container
                // addContentView used.
                ViewGroup scense = (ViewGroup) finalMengCeng.getParent();
                scense.removeView(finalMengCeng);

            }
        });
    }


}
