// Stand-in for AMap search's Inputtips (com.amap.api.services.help; the served
// com.amap.api:search jars have a different API): suggestions for a typed keyword, handed on to
// Android's Geocoder (getFromLocationName) on a worker thread and delivered on the main looper.
// Each place found becomes a Tip named by its feature name, or by its first address line. The
// result code is the one the caller tests: 0 for success (also when nothing was found: an empty
// list); a non-zero code when the Geocoder is missing or fails.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

import standin.Geo;
import standin.Worker;

public class Inputtips {

    private static final int CODE_OK = 0;
    /** The stand-in's failure code: Geocoder missing or failing. */
    private static final int CODE_IO_ERROR = 21;
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** The city narrows the search when given: it is added to the name the Geocoder looks up. */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        Worker.run(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int code = CODE_OK;
                try {
                    String name = city == null || city.length() == 0 || keyword.contains(city)
                            ? keyword : keyword + " " + city;
                    for (Address a : Geo.fromLocationName(context, name, MAX_TIPS)) {
                        String tipName = a.getFeatureName();
                        if (tipName == null && a.getMaxAddressLineIndex() >= 0) {
                            tipName = a.getAddressLine(0);
                        }
                        if (tipName != null) {
                            Tip tip = new Tip();
                            tip.setName(tipName);
                            tips.add(tip);
                        }
                    }
                } catch (Exception e) {
                    code = CODE_IO_ERROR;
                }
                final int rCode = code;
                Worker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, rCode);
                        }
                    }
                });
            }
        });
    }
}
