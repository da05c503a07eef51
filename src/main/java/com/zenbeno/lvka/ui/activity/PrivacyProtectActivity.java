/*
 * An Activity subclass with no members, adding nothing to Activity.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.Activity;

public class PrivacyProtectActivity extends Activity {
	
}
