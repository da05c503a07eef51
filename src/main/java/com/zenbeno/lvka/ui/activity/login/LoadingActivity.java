/*
 * Runs the splash screen and, in a separate path, a swipeable introduction. On create it shows the
 * welcome layout, deletes any leftover lvka.apk in Constants.LKFile and creates the app's folders
 * on external storage. initWelcome starts a background thread that waits two seconds and then
 * posts message 3 to mHandler. Meanwhile the saved username is read, and mHandler uses it to open
 * either the login-choice screen or the home screen. initPage, the page listener callbacks and
 * setVisibile share buts, relatDots, butExperence and state to run a four-image guide plus a final
 * page.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.zenbeno.lvka.ui.adapter.ViewPagerAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载页面
 * 
 * @ClassName: LoadingActivity
 */
public class LoadingActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private Button butMove1;

    private Button butMove2;

    private Button butMove3;

    private Button butMove4;

    /**
     * Slots 0–3 hold the four page-indicator buttons and slots 4–7 hold b1–b4; the array is sized
     * for eight, so the bound check in onPageScrolled is eight.
     */
    private Button[] buts;

    /**
     * Number of image pages in the guide; page index len is the extra last page with the
     * "experience" button.
     */
    private int len = 4;

    private RelativeLayout relatDots;

    private Button butExperence;

    private String username;

    private Button b1;

    private Button b2;

    private Button b3;

    private Button b4;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread even
     * though message 3 comes from the sleeping worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                Intent intent = new Intent();
                // username is read in initWelcome right after the thread starts, so it is set well
                // before the two-second delay ends; an empty string means no saved login.
                if (username.equals("")) {
                    intent.setClass(LoadingActivity.this, LoginSignButtonActivity.class);
                } else {
                    intent.setClass(LoadingActivity.this, HomePagerActivity.class);
                    // A saved user also has its stored id copied into the global Constants.userId
                    // before the home screen starts; the default is "" if nothing was saved.
                    Constants.userId = SharedPreferenceUtil.getParam(LoadingActivity.this,
                            "userid", "").toString();
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);
        initWelcome();
        File file = new File(Constants.LKFile + "/lvka.apk");
        if (file.exists()) {
            file.delete();
        }
        setPath();
    }

    /**
     * 自动加载创建文件夹
     */

    public void setPath() {
        // Folders are only created when external storage is mounted; otherwise this method does
        // nothing.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            Environment.getExternalStorageDirectory(); // 获取sd路径
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The parent lvka folder is created first because mkdir does not create missing
            // parents, and each subfolder depends on it.
            File file = new File(sdCardPath + "/lvka");
            if (!file.exists()) {
                file.mkdir();
            }
            File file1 = new File(sdCardPath + "/lvka/image");
            if (!file1.exists()) {
                file1.mkdir();
            }
            File file2 = new File(sdCardPath + "/lvka/imageCache");
            if (!file2.exists()) {
                file2.mkdir();
            }

            File file3 = new File(sdCardPath + "/lvka/db");
            if (!file3.exists()) {
                file3.mkdir();
            }

        }


    }

    /**
     * 欢迎界面
     */
    private void initWelcome() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the stack trace is printed and message 3 is
                    // still sent, so navigation only happens sooner.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(3);
            }


        }.start();

        username = (String) SharedPreferenceUtil.getParam(this, "username", "");

    }

    /**
     * 初始化引导页
     *
     */
    @SuppressWarnings("deprecation")
    private void initPage() {
        int[] draw_img = new int[] {
                R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4
        };

        // The field values copied in here are only placeholders; every slot that is used is
        // overwritten by the findViewById calls below.
        buts = new Button[] {
                butMove1, butMove2, butMove3, butMove4, b1, b2, b3, b4
        };

        ViewPager mViewPager = (ViewPager)findViewById(R.id.guide_pager);
        buts[0] = (Button)findViewById(R.id.but_move1);
        buts[1] = (Button)findViewById(R.id.but_move2);
        buts[2] = (Button)findViewById(R.id.but_move3);
        buts[3] = (Button)findViewById(R.id.but_move4);
        buts[4] = (Button)findViewById(R.id.b1);
        buts[5] = (Button)findViewById(R.id.b2);
        buts[6] = (Button)findViewById(R.id.b3);
        buts[6] = (Button)findViewById(R.id.b4);

        relatDots = (RelativeLayout)findViewById(R.id.relat_dots);

        // 隐藏状态栏
        relatDots.setSystemUiVisibility(View.INVISIBLE);

        final List<View> views = new ArrayList<View>();

        for (int i = 0; i < draw_img.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(draw_img[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(iv);
        }


        // Fifth page (index 4, equal to len); its background image and its button both finish the
        // guide through onClick.
        View v = getLayoutInflater().inflate(R.layout.guide_last_layout, null);
        views.add(v);
        v.setSystemUiVisibility(View.INVISIBLE);
        butExperence = (Button)v.findViewById(R.id.button_exceperience);

        v.findViewById(R.id.bg_img).setOnClickListener(this);

        butExperence.setOnClickListener(this);


        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views);
        // 添加页卡视图

        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(this);

        // 选中第一个page
        mViewPager.setCurrentItem(0);
    }

    /**
     * Last value from onPageScrollStateChanged; it starts at -1 and is only above 0 while the
     * pager is being dragged or settling.
     */
    private int state = -1;

    private int post = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {
        this.state = arg0;
    }

    @Override
    public void onPageSelected(int position) {

        setVisibile(position);

        // On the last page setVisibile(position) first shows the dots, then setVisibile(-1) hides
        // them, so only the experience button remains.
        if (position == len) {
            setVisibile(-1);
            butExperence.setVisibility(View.VISIBLE);
        } else {
            butExperence.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // Fades and slides the indicator for the page being left. Example: at offset 0.5 the
        // button has alpha 0.5 and moves half its own width right. When idle (state 0) it is left
        // alone.
        if (position < buts.length && state > 0) {
            buts[position].setAlpha(1 - positionOffset);
            buts[position].setTranslationX(buts[position].getWidth()
                    * positionOffset);
        }

    }

    // 检查新版本,判断是否首次登陆
    public boolean hasNewVierson() {
        // Always reports no new version.
        return false;
    }

    public boolean isFristIn() {
        // Reads the "isfrist" preference, treating a missing value as a first launch (true).
        boolean fristin = (Boolean)SharedPreferenceUtil.getParam(this, "isfrist", true);
        return fristin;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_exceperience) {
            Intent intent = new Intent(this, LoginSignButtonActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.bg_img) {
            Intent intent = new Intent(this, LoginSignButtonActivity.class);
            startActivity(intent);
        }
        // Runs for every click, so any click closes this screen, whether or not it opened the
        // login page.
        finish();
    }

    public void setVisibile(int index) {
        // -1 hides the whole dot group. Otherwise dots 0–2 are hidden and dot 3 is shown, then the
        // dot for index is shown. Example: index 1 leaves dots 1 and 3 visible, and index 4 adds
        // nothing.
        if (index == -1) {
            relatDots.setVisibility(View.INVISIBLE);
        } else {
            relatDots.setVisibility(View.VISIBLE);
            for (int i = 0; i < len; i++) {
                if (i < 3) {
                    buts[i].setVisibility(View.INVISIBLE);
                } else {
                    buts[i].setVisibility(View.VISIBLE);
                }

            }

            if (index < len) {
                buts[index].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Pairs with JPushInterface.onPause below so the push SDK can follow this screen's
        // foreground time.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
}
