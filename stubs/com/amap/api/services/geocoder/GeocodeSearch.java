// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder; the served
// com.amap.api:search jars have a different API): reverse geocoding handed on to Android's
// Geocoder on a worker thread, the answer delivered on the main looper (province = admin area,
// city = locality, else sub-admin area, district = sub-locality). The result code is the one the
// callers test: 0 for success; a non-zero code when the Geocoder is missing or fails, or knows no
// address for the point (the result is then null).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import java.util.List;

import standin.Geo;
import standin.Worker;

public class GeocodeSearch {

    /** Success, as the app's callers test it. */
    private static final int CODE_OK = 0;
    /** The stand-in's failure codes: Geocoder missing or failing, and nothing found. */
    private static final int CODE_IO_ERROR = 21;
    private static final int CODE_NO_RESULT = 31;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Worker.run(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                try {
                    List<Address> found = Geo.fromLocation(context,
                            query.point.getLatitude(), query.point.getLongitude(), 1);
                    if (found.isEmpty()) {
                        code = CODE_NO_RESULT;
                    } else {
                        Address a = found.get(0);
                        String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                        result = new RegeocodeResult(new RegeocodeAddress(a.getAdminArea(), city, a.getSubLocality()));
                        code = CODE_OK;
                    }
                } catch (Exception e) {
                    // IOException from the Geocoder; IllegalArgumentException for a point out of range.
                    code = CODE_IO_ERROR;
                }
                final RegeocodeResult r = result;
                final int rCode = code;
                Worker.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read on delivery, so one set after the request still hears it.
                        if (listener != null) {
                            listener.onRegeocodeSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }
}
