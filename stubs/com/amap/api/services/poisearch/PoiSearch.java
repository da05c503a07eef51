// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch; the served
// com.amap.api:search jars have a different API): a keyword search handed on to Android's
// Geocoder (getFromLocationName, the city added to the name) on a worker thread, the page asked
// for delivered on the main looper. Pages count from 0 and hold the query's page size (20 unless
// set). Each place becomes a PoiItem: title = feature name (else the first address line),
// snippet = the address lines, cityName = locality (else sub-admin area). The POI type is
// ignored. The result code is the one the caller tests: 0 for success (also when nothing was
// found: an empty page); a non-zero code when the Geocoder is missing or fails.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.Geo;
import standin.Worker;

public class PoiSearch {

    private static final int CODE_OK = 0;
    /** The stand-in's failure code: Geocoder missing or failing. */
    private static final int CODE_IO_ERROR = 21;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        Worker.run(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = CODE_OK;
                try {
                    result = new PoiResult(q, search(q));
                } catch (Exception e) {
                    code = CODE_IO_ERROR;
                }
                final PoiResult r = result;
                final int rCode = code;
                Worker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    private ArrayList<PoiItem> search(Query q) throws Exception {
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        String keyword = q.keyword == null ? "" : q.keyword.trim();
        if (keyword.length() == 0) {
            return page;
        }
        String name = q.city == null || q.city.length() == 0 || keyword.contains(q.city)
                ? keyword : keyword + " " + q.city;
        int size = Math.max(1, q.pageSize);
        int from = Math.max(0, q.pageNum) * size;
        // The Geocoder has no paging: ask for everything up to the end of the page, keep the page.
        List<Address> found = Geo.fromLocationName(context, name, from + size);
        for (int i = from; i < found.size() && i < from + size; i++) {
            Address a = found.get(i);
            if (!a.hasLatitude() || !a.hasLongitude()) {
                continue;
            }
            StringBuilder address = new StringBuilder();
            for (int l = 0; l <= a.getMaxAddressLineIndex(); l++) {
                if (address.length() > 0) {
                    address.append(' ');
                }
                address.append(a.getAddressLine(l));
            }
            String title = a.getFeatureName() != null ? a.getFeatureName() : address.toString();
            PoiItem item = new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()), title,
                    address.toString());
            item.setCityName(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            page.add(item);
        }
        return page;
    }
}
