// Stand-in for Alipay's PayTask (com.alipay.sdk.app; the served SDK versions lack pay(String)):
// a billing stand-in written from the app's call. No payment can be made here: pay() always
// answers "not paid" (status 6001, user cancelled), never 9000, in the key={value} form that
// AssociatorActivity's PayResult reads.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread by the app; returns at once. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
