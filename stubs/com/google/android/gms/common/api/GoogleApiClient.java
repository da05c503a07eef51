// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which no
// registry serves: a plain stand-in written from the app's one call
// (new GoogleApiClient.Builder(context).addApi(AppIndex.API).build()); it connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
