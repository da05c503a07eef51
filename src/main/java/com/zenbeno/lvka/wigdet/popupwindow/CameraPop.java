/*
 * Full-screen popup with three radio choices. Each choice opens the sign screen through
 * JumpService with mode 0, 1 or 2 and the stored address id, then closes the popup, and also
 * finishes the host when it is an AddressCreateAct. show adds an overlay view to the activity
 * content and shows the popup centred over the decor view, or dismisses it if it is already
 * showing. A dismiss listener removes the overlay again. setAddressid should be called before a
 * choice is made, otherwise null is passed on.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.AddressCreateAct;
import com.zenbeno.lvka.util.JumpService;

public class CameraPop extends BasePopUpWindow {
    private Context context;
    private RadioGroup tabs;
    private RadioButton photo_album, camera, video;
    private RelativeLayout rl_parent;
    private String addressid;

    public CameraPop(Context context) {
        super(context);
        // This runs after the base constructor has already called initView, so the listeners read
        // this field only when clicked.
        this.context = context;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    @Override
    public int setH() {
        // Overrides the base's two-thirds width and wrap-content height so the popup covers the
        // whole screen.
        return h;
    }

    @Override
    public int setW() {
        return w;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_camera_pop;
    }

    @Override
    public void initView(View view) {
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        tabs = (RadioGroup) view.findViewById(R.id.tabs);
        photo_album = (RadioButton) view.findViewById(R.id.photo_album);
        camera = (RadioButton) view.findViewById(R.id.camera);
        video = (RadioButton) view.findViewById(R.id.video);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.photo_album:
                        /** 相册 **/
                        JumpService.getInstance().jumpToSign(context, 0, addressid);
                        dismiss();
                        // The host is finished only when it is an AddressCreateAct; other hosts
                        // stay open.
                        if (context instanceof AddressCreateAct) {
                            ((AddressCreateAct) context).finish();
                        }
                        break;
                    case R.id.camera:
                        /** 相机 **/
                        JumpService.getInstance().jumpToSign(context, 1, addressid);
                        dismiss();
                        if (context instanceof AddressCreateAct) {
                            ((AddressCreateAct) context).finish();
                        }
                        break;
                    case R.id.video:
                        /** 视频 **/
                        JumpService.getInstance().jumpToSign(context, 2, addressid);
                        dismiss();
                        if (context instanceof AddressCreateAct) {
                            ((AddressCreateAct) context).finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // A tap on the root layout, outside the choices, just closes the popup.
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //弹出
    public void showAnimal1(View view) {
        // Moves the view's y through h/2, h, 0 and back to h/2 as one keyframed animation.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "y", h / 2, h, 0, h / 2);
        anim1.start();
    }

    //弹出
    public void showAnimal2(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "y", h / 2, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "y", 0, h);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "y", h, h / 2);
        AnimatorSet animSet = new AnimatorSet();
        // anim2 plays with anim1 and anim3 with anim2, so all three start together and run for
        // 1000 ms.
        animSet.play(anim1).with(anim2);
        animSet.play(anim2).with(anim3);
        animSet.setDuration(1000);
        animSet.start();
    }

    /**
     * 显示PopUpWindow
     */
    public void show() {
        View mengCeng = null;
        // The overlay is added to the activity window before the popup is shown, so it lies under
        // the popup.
        if (!isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xe31d1c1c);
            ((Activity) context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // dismiss fires the listener left by the earlier show call, which removes that call's
            // overlay.
            this.dismiss();
        }
        // An anonymous class may capture only a final local, hence this copy.
        final View finalMengCeng = mengCeng;
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                ((ViewGroup) finalMengCeng.getParent()).removeView(finalMengCeng);
            }
        });
    }

}
