/*
 * Hosts the face-score screen: a title bar, two tab buttons and a content frame whose fragment is
 * swapped through switchContent, with lastFragment holding the one currently shown. onCreate and
 * the first tab show a FaceScoreLvkaFragment built with an "area" argument copied from the address
 * text. The second tab shows a FaceScoreManFragment and hides the address. Tapping the address
 * opens AreaSelectActivity, and a successful result writes the new area into that text and
 * rebuilds the Lvka fragment. The right button sends FaceType, which the tabs set, to
 * getActivityUserState, and the reply decides between opening FaceScoreApplyAct and showing a tip.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.wigdet.popupwindow.PopCommonTip;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 颜值主界面
 */

public class FaceScoreMainAct extends BaseActivity {


    /**
     * Set to 1 by the first tab and 2 by the second. It starts at 1 to match the fragment onCreate
     * shows. It is sent as a string in the state query and passed on as "FaceType" to
     * FaceScoreApplyAct.
     */
    private int FaceType = 1;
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
    @InjectView(R.id.face_scroe_address)
    TextView faceScroeAddress;
    @InjectView(R.id.face_scroe_lvka)
    RadioButton faceScroeLvka;
    @InjectView(R.id.face_scroe_man)
    RadioButton faceScroeMan;
    @InjectView(R.id.main_radio)
    RadioGroup mainRadio;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.face_score_content)
    FrameLayout faceScoreContent;
    /**
     * Fragment currently shown in face_score_content. switchContent removes or hides it before the
     * next one is shown.
     */
    private Fragment lastFragment;
    /**
     * Request code for AreaSelectActivity; onActivityResult acts only on results that carry it.
     */
    private int AREA_SELECT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_score);
        // Must follow setContentView, because the injector looks the ids up in the content view
        // just set.
        ButterKnife.inject(this);
        tvRight.setText("申请");
        tvRight.setTextColor(Color.parseColor("#ffd600"));
        titleTv.setText("颜值旅咖");
        FaceScoreLvkaFragment faceScoreLvkaFragment = new FaceScoreLvkaFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the area as a string taken at this moment. Later changes to the
        // address text only reach a fragment built afterwards.
        bundle.putString("area", faceScroeAddress.getText().toString());
        faceScoreLvkaFragment.setArguments(bundle);
        switchContent(faceScoreLvkaFragment);

    }

    /**
     * Receives clicks from the five views the injector wires up and branches on the view id.
     */
    @Override
    @OnClick({R.id.back_layout, R.id.face_scroe_address, R.id.face_scroe_lvka, R.id.face_scroe_man, R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_right:
                getActivityUserState();
                break;
            case R.id.face_scroe_address:
                // The result comes back through onActivityResult with request code AREA_SELECT
                // (10).
                Intent intent = new Intent(this, AreaSelectActivity.class);
                startActivityForResult(intent, AREA_SELECT);
                break;
            case R.id.face_scroe_lvka: {
                // The address is visible only on this tab. The second tab sets it to GONE, so it
                // cannot be tapped there.
                faceScroeAddress.setVisibility(View.VISIBLE);
                FaceType = 1;
                // Checked state and fake bold are set by hand on both buttons so that only the
                // selected tab is drawn bold.
                faceScroeLvka.setChecked(true);
                faceScroeMan.setChecked(false);
                faceScroeMan.getPaint().setFakeBoldText(false);
                faceScroeLvka.getPaint().setFakeBoldText(true);
                titleTv.setText("颜值");
                // A new fragment is built on every tap so it picks up the current area text. The
                // previous one is removed.
                FaceScoreLvkaFragment faceScoreLvkaFragment = new FaceScoreLvkaFragment();
                Bundle bundle = new Bundle();
                bundle.putString("area", faceScroeAddress.getText().toString());
                faceScoreLvkaFragment.setArguments(bundle);
                switchContent(faceScoreLvkaFragment);
            }
            break;
            case R.id.face_scroe_man:
                faceScroeAddress.setVisibility(View.GONE);
                FaceType = 2;
                faceScroeMan.setChecked(true);
                faceScroeMan.getPaint().setFakeBoldText(true);
                faceScroeLvka.setChecked(false);
                faceScroeLvka.getPaint().setFakeBoldText(false);
                titleTv.setText("颜值");
                // Each tap builds a new FaceScoreManFragment, so it is never already added.
                // switchContent takes the remove-and-add path, and the list reloads from the first
                // page.
                switchContent(new FaceScoreManFragment());
                break;
        }
    }


    /**
     * Shows progressDialog, asks the server for the user's state for the current FaceType and
     * reacts to the reply. The dialog is dismissed in both callbacks.
     */
    public void getActivityUserState() {
        progressDialog.show();
        // FaceType goes as text: with the second tab selected, 2 is sent as "2".
        HttpAPI.getActivityUserState(FaceType + "", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();

                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Only code "100" leads anywhere; any other code just closes the dialog.
                if (resultBean.getCode().equals("100")) {
                    // data is read as an integer. 0 and 1 both open FaceScoreApplyAct with
                    // FaceType in the bundle, 2 and 3 each show a PopCommonTip, and any other
                    // value does nothing.
                    switch (Integer.parseInt(resultBean.getData())) {

                        case 0:
                            Bundle bundle = new Bundle();
                            bundle.putInt("FaceType", FaceType);
                            JumpService.getInstance().jumpToTarget(FaceScoreMainAct.this, FaceScoreApplyAct.class, bundle);
                            break;
                        case 1:
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("FaceType", FaceType);
                            JumpService.getInstance().jumpToTarget(FaceScoreMainAct.this, FaceScoreApplyAct.class, bundle1);
                            break;
                        case 2://已通过
                            PopCommonTip popCommonTip1 = new PopCommonTip(FaceScoreMainAct.this);
                            popCommonTip1.setText("您的信息已经审核通过\n请勿重复申请!");
                            popCommonTip1.show();
                            break;
                        case 3://审核中
                            PopCommonTip popCommonTip = new PopCommonTip(FaceScoreMainAct.this);
                            popCommonTip.setText("您的信息正在审核当中\n请耐心等待!");
                            popCommonTip.show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Shows a fragment in face_score_content. The first call adds it. Later calls remove the
     * previous fragment and add the new one, or hide the previous one and show the new one if it
     * is already added. Passing the fragment already shown commits nothing but still records it.
     * Hidden fragments stay attached to the manager.
     */
    public void switchContent(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Example: in onCreate lastFragment is null, so the Lvka fragment is added. A tap on the
        // second tab then passes a new, unadded FaceScoreManFragment, so the Lvka fragment is
        // removed and the Man fragment added.
        if (lastFragment != null) {
            if (lastFragment != to) {
                if (!to.isAdded()) {
                    transaction.remove(lastFragment)
                            .add(R.id.face_score_content, to).commit();
                } else {
                    transaction.hide(lastFragment).show(to).commit();
                }
            }
        } else {
            transaction.add(R.id.face_score_content, to).commit();
        }
        lastFragment = to;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass. A cancelled pick or a null Intent leaves the address and the
        // content untouched.
        if (requestCode == AREA_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            faceScroeAddress.setText(data.getStringExtra("area"));
            // The Lvka fragment is rebuilt so that the text just written reaches its "area"
            // argument. switchContent then removes the fragment shown before.
            FaceScoreLvkaFragment faceScoreLvkaFragment = new FaceScoreLvkaFragment();
            Bundle bundle = new Bundle();
            bundle.putString("area", faceScroeAddress.getText().toString());
            faceScoreLvkaFragment.setArguments(bundle);
            switchContent(faceScoreLvkaFragment);
        }
    }
}
