/*
 * Sets its layout, then at once starts MeetMainNewAct and finishes itself, so it only forwards to
 * that screen.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.content.Intent;
import android.os.Bundle;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;

public class MeetLocationAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_location);

        startActivity(new Intent(this, MeetMainNewAct.class));
        finish();
    }
}
