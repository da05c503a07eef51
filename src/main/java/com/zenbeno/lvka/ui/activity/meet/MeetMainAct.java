/*
 * Shows a pager of sample photos inside a square, inset image area and opens MeetDetailAct when a
 * photo is tapped. initView looks up the views by id, sizes the image area and registers this
 * activity as the click listener. initData then fills the pager. initView must run first, because
 * initData uses meet_pager and imgWidth. Clicks reach onClick, which handles the back button
 * itself and leaves every other id to BaseActivity.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MeetMainAct extends BaseActivity {

    private JazzyViewPager meet_pager;
    private ImageView meet_not_like, meet_like;
    private RelativeLayout rl_img_area;
    private LinearLayout.LayoutParams params;
    private int imgWidth;
    private int screenW;
    private TextView sex_age, address, constellation, school, company;
    private List<String> urls; //设置图片数组
    private RelativeLayout title_back;
    private TextView title_tv;
    private ImageView btn_right1, btn_right2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_main);

        initView();
        initData();
    }

    private void initData() {
        urls = new ArrayList<>();
        // The pager is filled with twenty copies of one sample image address, not with user data.
        for (int i = 0; i < 20; i++) {
            urls.add("http://photo.enterdesk.com/2009-4-21/200901241609531378.png");
        }

        // The page width passed here is imgWidth, the same as the inset image area.
        MeetAdapter meetAdapter = new MeetAdapter(meet_pager, urls, imgWidth, new MeetAdapter.OnPagerItemPress() {
            @Override
            public void onItemPressed(View view, int position) {
                // No bundle is passed here. When MeetDetailAct gets no "userinfo" extra, it falls
                // back to an empty UserLikeVO.
                JumpService.getInstance().jumpToTarget(MeetMainAct.this, MeetDetailAct.class);
            }
        });
        meet_pager.setAdapter(meetAdapter);
    }

    private void initView() {
        screenW = CommonUtil.getScreenWidth(this);
        // Leaves 15dp on each side. For example, where 30dp is 90px, a 1080px-wide screen gives a
        // 990px square, and the margins set below center it.
        imgWidth = screenW - CommonUtil.dip2px(this, 30);
        rl_img_area = (RelativeLayout) findViewById(R.id.rl_img_area);
        meet_pager = (JazzyViewPager) findViewById(R.id.meet_pager);
        meet_pager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        meet_not_like = (ImageView) findViewById(R.id.meet_not_like);
        meet_like = (ImageView) findViewById(R.id.meet_like);
        params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        params.setMargins(CommonUtil.dip2px(this, 15), 0, CommonUtil.dip2px(this, 15), 0);
        rl_img_area.setLayoutParams(params);
        sex_age = (TextView) findViewById(R.id.sex_age);
        address = (TextView) findViewById(R.id.address);
        constellation = (TextView) findViewById(R.id.constellation);
        school = (TextView) findViewById(R.id.school);
        company = (TextView) findViewById(R.id.company);

        // Passing this requires BaseActivity to implement View.OnClickListener. All five listeners
        // registered here lead to the onClick below.
        meet_not_like.setOnClickListener(this);
        meet_like.setOnClickListener(this);

        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        btn_right1 = (ImageView) findViewById(R.id.btn_right1);
        btn_right2 = (ImageView) findViewById(R.id.btn_right2);

        title_back.setOnClickListener(this);
        btn_right1.setOnClickListener(this);
        btn_right2.setOnClickListener(this);
    }

    /**
     * Hides all five profile tags so that a card without data shows none of them.
     */
    public void initUserInfo() {
        //隐藏标签
        sex_age.setVisibility(View.GONE);
        address.setVisibility(View.GONE);
        constellation.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        company.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click. After that, only title_back is
        // handled here; like, not-like and the two right buttons get no action in this class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
