/*
 * Shows a place's detail screen: a title bar with back, navigation and introduction actions, above
 * a frame that swaps between PoiImgsFragment and PoiCommentsFragment through two radio tabs.
 * onCreate reads the addressid extra and passes it to each new fragment as an argument. The hosted
 * fragment calls back setTitle, setLatLng and setIntroduction once its data loads, and onClick
 * reads the stored values. Until that happens, the navigation action does nothing and the
 * introduction action shows a toast. switchContent tracks the visible fragment in lastFragment.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActNavimap;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.wigdet.popupwindow.PopPoiIntroduction;

public class PoiDetailActivity extends BaseActivity {

    /**
     * Holds the fragment currently shown in poi_frame, and stays null until the first
     * switchContent call.
     */
    private Fragment lastFragment;
    private String addressid;

    /**
     * The coordinates and introduction are pushed in by the hosted fragment, stay null until then,
     * and are never overwritten by empty values.
     */
    private String lat;
    private String lng;
    private String introduction;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.sign_detail_collect)
    ImageView signDetailCollect;
    @InjectView(R.id.sign_detail_share)
    ImageView signDetailShare;
    @InjectView(R.id.poi_imgs)
    RadioButton poiImgs;
    @InjectView(R.id.poi_comments)
    RadioButton poiComments;
    @InjectView(R.id.tabs)
    RadioGroup tabs;
    @InjectView(R.id.poi_frame)
    FrameLayout poiFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because inject looks up the
        // @InjectView ids in it.
        setContentView(R.layout.activity_poi_detail_3);
        ButterKnife.inject(this);
        addressid = getIntent().getStringExtra("addressid");
        initData();
    }

    private void initData() {
        // The picture fragment is shown directly, and the listener is attached afterwards, so this
        // first display does not depend on a checked-change event.
        PoiImgsFragment poiImg = new PoiImgsFragment();
        Bundle buddle = new Bundle();
        buddle.putString("addressid", addressid);
        poiImg.setArguments(buddle);
        switchContent(poiImg);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change builds a fresh fragment with its own copy of addressid, so the
                // state a tab had before is not reused.
                switch (checkedId) {
                    case R.id.poi_imgs:
                        PoiImgsFragment poiImg = new PoiImgsFragment();
                        Bundle buddle = new Bundle();
                        buddle.putString("addressid", addressid);
                        poiImg.setArguments(buddle);
                        switchContent(poiImg);
                        break;
                    case R.id.poi_comments:
                        PoiCommentsFragment poiCommentsFragment = new PoiCommentsFragment();
                        Bundle buddle2 = new Bundle();
                        buddle2.putString("addressid", addressid);
                        poiCommentsFragment.setArguments(buddle2);
                        switchContent(poiCommentsFragment);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.title_back, R.id.sign_detail_collect, R.id.sign_detail_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sign_detail_collect:
                // Navigation needs both coordinates, which arrive only after the fragment's first
                // successful load; before that the tap is ignored.
                if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
                    TripRouteAddressVO startbean = new TripRouteAddressVO();
                    // The start point is the shared current address in Constants when one is set,
                    // otherwise the fixed fallback coordinates below.
                    if (Constants.address != null) {
                        startbean.setLat(Constants.address.getLat());
                        startbean.setLng(Constants.address.getLng());
                    }else{
                        //北京天安门
                        startbean.setLat(39.90960456049752);
                        startbean.setLng(116.3972282409668);
                    }
                    TripRouteAddressVO endbean = new TripRouteAddressVO();
                    // lat and lng hold decimal strings built from doubles, so Double.valueOf
                    // parses them. The two beans reach ActNavimap as the mEndLatlng and
                    // mStartLatlng extras.
                    endbean.setLat(Double.valueOf(lat));
                    endbean.setLng(Double.valueOf(lng));
                    Intent intent = new Intent(PoiDetailActivity.this, ActNavimap.class);
                    intent.putExtra("mEndLatlng", endbean);
                    intent.putExtra("mStartLatlng", startbean);
                    startActivity(intent);
                }
                break;
            case R.id.sign_detail_share:
                // The popup is created on every tap but shown only when an introduction has been
                // received.
                PopPoiIntroduction poiIntroduction = new PopPoiIntroduction(PoiDetailActivity.this);
                if (!StringUtils.isEmpty(introduction)) {
                    poiIntroduction.setInduction(introduction);
                    poiIntroduction.show();
                }else{
                    PromptManager.showToast(PoiDetailActivity.this,"该地点暂无简介!");
                }
                break;
        }
    }

    public void switchContent(Fragment target) {
        // A transaction is begun on every call but committed only when the frame's content
        // changes.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // A new fragment replaces whatever the frame holds; one already added is only shown again.
        if (lastFragment != null) {
            // Passing the fragment already shown commits nothing. The tab listener always passes
            // new, unadded instances, so tab switches take the replace branch.
            if (lastFragment != target) {
                if (!target.isAdded()) {
                    fragmentTransaction.replace(R.id.poi_frame, target).commit();
                } else {
                    fragmentTransaction.hide(lastFragment).show(target)
                            .commit();
                }
            }
        } else {
            fragmentTransaction.replace(R.id.poi_frame, target).commit();
        }
        // lastFragment is recorded even when nothing was committed, so the next call compares
        // against this fragment.
        lastFragment = target;
    }

    /**
     * A null or empty title is ignored, which keeps any title already shown.
     */
    public void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * Both values must be non-empty or neither is stored, so lat and lng are always set as a pair.
     */
    public void setLatLng(String lat, String lng) {
        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Empty text leaves the earlier introduction in place.
     */
    public void setIntroduction(String introduction) {
        if (!StringUtils.isEmpty(introduction)) {
            this.introduction = introduction;
        }
    }

}
