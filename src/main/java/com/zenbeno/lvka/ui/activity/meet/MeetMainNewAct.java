/*
 * Hosts a single CardFragment in the container view of its layout.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.os.Bundle;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.wigdet.touchpager.CardFragment;

public class MeetMainNewAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_main_new);


        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second one.
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CardFragment())
                    .commitAllowingStateLoss();
        }
    }
}
