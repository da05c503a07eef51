// Stand-in for Google Play services' Api (com.google.android.gms.common.api), which no registry
// serves: a plain stand-in; the app only passes AppIndex.API to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
