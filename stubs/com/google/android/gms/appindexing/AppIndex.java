// Stand-in for Google Play services' AppIndex (com.google.android.gms.appindexing), which no
// registry serves: a plain stand-in; the app only reads AppIndex.API.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    private AppIndex() {
    }
}
