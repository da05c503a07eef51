/*
 * Hosts three swipeable pages (visits, comments and likes) for the signid and userid passed in the
 * intent, with a tab row, a sliding cursor under the tabs and a title that follows the selected
 * page. onCreate reads the intent extras first, because InitViewPager passes signid, userid and
 * type into the fragment factories and uses selectFragment as the starting page. InitTextView must
 * run before InitImage and InitViewPager, since both use the cursor and viewpager views it looks
 * up. Tab clicks and page swipes both end in setIndex, which recolours the tabs and posts the page
 * index to mHandler, which sets the title.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.fragment.MyFragmentPagerAdapter;
import com.zenbeno.lvka.ui.fragment.TribeCommentFragment;
import com.zenbeno.lvka.ui.fragment.TribeLikeFragment;
import com.zenbeno.lvka.ui.fragment.TribeLookFragment;

import java.util.ArrayList;

/**
 * 访问 评论 喜欢
 */
public class TribeTwoActivity extends FragmentActivity implements View.OnClickListener {
    private TextView textMid; // 显示的标题
    private LinearLayout linearBack; // 后退
    private RelativeLayout titl_rl; // 标题rl
    private ImageView left_img; // 后退图标
    private Activity context;
    /**
     * Starting page from the selectFragment extra, 0 when absent; only 0, 1 and 2 change the tab
     * colours and the title.
     */
    private int indexs;// 第几个fragment
    /**
     * Passed unchanged to the visit and like fragments; defaults to 2 when the extra is missing.
     */
    private int type;// 虚拟域种类
    private String userid, signid;

    /**************** 页卡 & ViewPager ********************/
    private TextView tvTitl1, tvTitl2, tvTitl3; // 文字
    private ImageView cursor; // 滑动的view
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentList; // 要加载的fragment
    /**
     * Left margin that centres the cursor within one third of the screen width; set by InitImage.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the cursor was last animated to; onPageSelected uses it as the animation start and then
     * updates it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tribe_two);
        context = this;
        indexs = getIntent().getIntExtra("selectFragment", 0);
        type = getIntent().getIntExtra("type", 2);
        userid = getIntent().getStringExtra("userid");
        signid = getIntent().getStringExtra("signid");
        InitTextView();
        InitImage();
        InitViewPager();
    }

    /**
     * 初始化标题
     */
    private void InitTextView() {

        textMid = (TextView) findViewById(R.id.title_tv);
        linearBack = (LinearLayout) findViewById(R.id.back_layout);
        titl_rl = (RelativeLayout) findViewById(R.id.titl_rl);
        left_img = (ImageView) findViewById(R.id.left_img);
        // 左上角的返回按钮
        left_img.setBackgroundResource(R.drawable.ic_left);
        textMid.setTextColor(getResources().getColor(R.color.white));
        titl_rl.setBackgroundResource(R.color.black);
        linearBack.setOnClickListener(this);
        // 页卡文字
        tvTitl1 = (TextView) findViewById(R.id.tvTitl1);
        tvTitl2 = (TextView) findViewById(R.id.tvTitl2);
        tvTitl3 = (TextView) findViewById(R.id.tvTitl3);

        cursor = (ImageView) findViewById(R.id.cursor);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Each tab listener carries its fixed page index, 0 to 2 from left to right.
        tvTitl1.setOnClickListener(new txListener(0));
        tvTitl2.setOnClickListener(new txListener(1));
        tvTitl3.setOnClickListener(new txListener(2));
    }

    /**
     * 初始化动画
     */
    public void InitImage() {
        DisplayMetrics dm = new DisplayMetrics();
        int bmpW = cursor.getWidth();// 获取图片宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: a 1080-pixel-wide screen and a 60-pixel cursor give (360 - 60) / 2 = 150.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Shifts the drawn image right by offset pixels so it starts centred under the first tab.
        matrix.postTranslate(offset, 0);
        // 将动画图片平移到这个位置
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 加载viewpager
     */
    private void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();
        // List order fixes the page indexes (0 visits, 1 comments, 2 likes), matching the switches
        // in setIndex and mHandler.
        Fragment fragmentFist = TribeLookFragment.newInstance(signid, type);// 访问
        Fragment fragmentTwo = TribeCommentFragment.newInstance(signid, userid);// 评论
        Fragment fragmentThird = TribeLikeFragment.newInstance(signid, userid,
                type);// 喜欢
        fragmentList.add(fragmentFist);
        fragmentList.add(fragmentTwo);
        fragmentList.add(fragmentThird);
        viewpager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        // The listener computes its step width when constructed, so offset must already be set by
        // InitImage at this point.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewpager.setCurrentItem(indexs);
        cursor.setBackgroundResource(R.color.color_yellow);
        // Called directly because setCurrentItem reports no page change when indexs is already the
        // current page 0.
        setIndex(indexs);
    }

    /******* 页卡文字选择 ********/
    private void setIndex(int index) {
        switch (index) {
            case 0:
                setTextColor(tvTitl1, true, index);
                setTextColor(tvTitl2, false, index);
                setTextColor(tvTitl3, false, index);
                break;
            case 1:
                setTextColor(tvTitl1, false, index);
                setTextColor(tvTitl2, true, index);
                setTextColor(tvTitl3, false, index);
                break;
            case 2:
                setTextColor(tvTitl1, false, index);
                setTextColor(tvTitl2, false, index);
                setTextColor(tvTitl3, true, index);
                break;
        }
        mHandler.sendEmptyMessage(index);
    }

    /**
     * Created on the UI thread, so the title update runs there; values outside 0 to 2 leave the
     * title unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    textMid.setText("访问");
                    break;
                case 1:
                    textMid.setText("评论");
                    break;
                case 2:
                    textMid.setText("喜欢");
                    break;
            }
        }
    };

    /**
     * index is not read; only selected picks the colour.
     */
    private void setTextColor(TextView view, boolean selected, int index) {
        if (selected) {
            view.setTextColor(getResources().getColor(R.color.color_yellow));
        } else {
            view.setTextColor(getResources().getColor(R.color.text_gary));
        }
    }

    /**
     * 头标点击监听
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // setIndex updates tabs and title at once; setCurrentItem then also triggers
            // onPageSelected when the page changes, which animates the cursor.
            setIndex(index);
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance in pixels between two adjacent cursor positions, fixed at construction as two
         * margins plus the cursor width. Example: offset 150 and bmpW 60 give 360, so page 2 sits
         * 720 pixels right of page 0.
         */
        private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Animates the cursor from the previous page's x (currIndex * one) to the new page's x.
         * Example: going from page 0 to page 2 with one = 360 slides from 0 to 720.
         */
        public void onPageSelected(int arg0) {
            Animation animation = new TranslateAnimation(currIndex * one, one
                    * arg0, 0, 0);
            // Updated only after the animation is built, since the start x needs the old value.
            currIndex = arg0;
            // The animation does not move the view itself, so without fillAfter the cursor would
            // jump back when it ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            int index = currIndex + 1;
            // currentIndex 是从 0 开始，所以index 要加1
            setIndex(arg0);
            mHandler.sendEmptyMessage(arg0);
            viewpager.setCurrentItem(arg0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener; tapping it closes the screen.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
