/*
 * Runs the pairing screen: four image tabs in a bottom bar swap four fragments inside
 * home_content, and a title button leaves for MateMineActivity. Each tab keeps one fragment
 * instance in a field. switchContent adds a fragment the first time it is shown, and after that it
 * only hides the previous fragment and shows the chosen one again, so each fragment keeps its
 * views across tab changes. lastFragment is the state that every switch shares. seleceTag clears
 * the selected flag on all tab icons before the chosen tab is marked.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.fragment.MateCalendarFragment;
import com.zenbeno.lvka.ui.fragment.MateChatFragment;
import com.zenbeno.lvka.ui.fragment.MateMainFragment;
import com.zenbeno.lvka.ui.fragment.MateWriteFragment;

/**
 * 结伴 Activity
 */
public class MateActivity extends BaseActivity{

    /**
     * These are the four bottom tabs plus the title button, and the selected flag on the tab icons
     * marks the current tab.
     */
    private ImageView mate_main, mate_write, mate_calendar, mate_chat,
            title_write;
    private MateMainFragment mateMain;
    private MateWriteFragment mateWrite;
    private MateCalendarFragment mateCalendar;
    private MateChatFragment mateChat;
    private LinearLayout mate_bottom;
    /**
     * Holds the fragment now shown in home_content, which switchContent hides before it shows
     * another one; it is null until the first switch.
     */
    private Fragment lastFragment;

    /**
     * It is set true at the end of switchContent, and the tab handlers ignore taps while it is
     * false.
     */
    private boolean isFragmentStatOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mate);

        mate_bottom=(LinearLayout) findViewById(R.id.mate_bottom);
        mate_main = (ImageView) findViewById(R.id.mate_main);
        mate_write = (ImageView) findViewById(R.id.mate_write);
        mate_calendar = (ImageView) findViewById(R.id.mate_calendar);
        mate_chat = (ImageView) findViewById(R.id.mate_chat);
        title_write = (ImageView) findViewById(R.id.title_write);
        initData();

    }


    /**
     * Creates all four tab fragments up front, and only the main one gets a "queryType" argument,
     * which is set to "1" here.
     */
    private void initData() {
        mateMain = new MateMainFragment();
        Bundle args = new Bundle();
        args.putString("queryType", "1");
        mateMain.setArguments(args);
        mateWrite = new MateWriteFragment();
        mateCalendar = new MateCalendarFragment();
        mateChat = new MateChatFragment();

        mate_main.setOnClickListener(this);
        mate_write.setOnClickListener(this);
        mate_calendar.setOnClickListener(this);
        mate_chat.setOnClickListener(this);
        title_write.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MateMineActivity and finishes this screen, so pressing back from there
                // does not return here.
                Intent intent=new Intent(MateActivity.this,MateMineActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Shows the main tab first, which also sets lastFragment and isFragmentStatOk; the tab
        // handlers depend on both.
        switchContent(mateMain);
        mate_main.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, and then the view id picks the tab.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mate_main:
                if (isFragmentStatOk) {
                    seleceTag();
                    mate_main.setSelected(true);
                    // If the field is null, the main fragment is rebuilt with the same "queryType"
                    // argument, so the tab always has an instance to show.
                    if (mateMain != null) {
                        switchContent(mateMain);
                    } else {
                        mateMain = new MateMainFragment();
                        Bundle args = new Bundle();
                        args.putString("queryType", "1");
                        mateMain.setArguments(args);
                        switchContent(mateMain);
                    }
                }

                break;
            case R.id.mate_write:
                if (isFragmentStatOk) {
                    seleceTag();
                    mate_write.setSelected(true);
                    // The instance is reused across taps, so switchContent adds it once and then
                    // only shows it, as the main tab does with mateMain.
                    if (mateWrite == null) {
                        mateWrite = new MateWriteFragment();
                    }
                    switchContent(mateWrite);
                }

                break;
            case R.id.mate_calendar:
                if (isFragmentStatOk) {
                    seleceTag();
                    mate_calendar.setSelected(true);
                    if (mateCalendar == null) {
                        mateCalendar = new MateCalendarFragment();
                    }
                    switchContent(mateCalendar);
                }

                break;
            case R.id.mate_chat:
                if (isFragmentStatOk) {
                    seleceTag();
                    mate_chat.setSelected(true);
                    if (mateChat == null) {
                        mateChat = new MateChatFragment();
                    }
                    switchContent(mateChat);
                }

                break;
        }
    }

    /**
     * Clears the selected flag on all four tabs, and each caller then marks exactly one.
     */
    public void seleceTag() {
        mate_main.setSelected(false);
        mate_write.setSelected(false);
        mate_calendar.setSelected(false);
        mate_chat.setSelected(false);
    }

    /**
     * Example: the first call with mateMain adds it because lastFragment is null, and tapping
     * write then hides main and adds write. Tapping main again hides write and shows main, since
     * main is already added. Passing the fragment already on screen commits nothing.
     */
    public void switchContent(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        isFragmentStatOk = false;
        if (null != lastFragment) {
            if (lastFragment != fragment) {
                if (!fragment.isAdded()) {
                    transaction.hide(lastFragment)
                            .add(R.id.home_content, fragment).commit();
                } else {
                    transaction.hide(lastFragment).show(fragment).commit();
                }
            }
        } else {
            transaction.add(R.id.home_content, fragment).commit();
        }
        lastFragment = fragment;
        isFragmentStatOk = true;
    }

    /**
     * Switches to a tab by index: 0 is main, 1 is write, 2 is calendar, and any other value is
     * chat. Unlike onClick, it always builds a new fragment, so switchContent adds that new
     * instance instead of showing the earlier one.
     */
    public void switch2taget(int index) {
        if (index == 0) {
            mateMain = new MateMainFragment();
            Bundle args = new Bundle();
            args.putString("queryType", "1");
            mateMain.setArguments(args);
            switchContent(mateMain);
            seleceTag();
            mate_main.setSelected(true);
        } else if (index == 1) {
            mateWrite = new MateWriteFragment();
            switchContent(mateWrite);
            seleceTag();
            mate_write.setSelected(true);

        } else if (index == 2) {
            mateCalendar = new MateCalendarFragment();
            switchContent(mateCalendar);
            seleceTag();
            mate_calendar.setSelected(true);
        } else {
            mateChat = new MateChatFragment();
            switchContent(mateChat);
            seleceTag();
            mate_chat.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
