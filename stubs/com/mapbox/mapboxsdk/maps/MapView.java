// Stand-in for Mapbox Android SDK 4.x's MapView (com.mapbox.mapboxsdk.maps): the SDK renders with
// a native library that cannot load on the JVM, so this view draws only a plain light background
// (no tiles, markers or lines; its MapboxMap keeps those). The lifecycle calls do nothing.
// getMapAsync answers on the main looper. A tap (touch down and up without moving) goes to the
// MapboxMap, which opens the info window of a marker near the tap or reports a map click; an open
// info window is a child view placed above its marker.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xfff2efe9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapboxMap map;
    private boolean destroyed;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        init(null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        init(options);
    }

    private void init(MapboxMapOptions options) {
        setBackgroundColor(BACKGROUND);
        map = new MapboxMap(this, options == null ? null : options.cameraPosition);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Adds the info window with its bottom centre at (x, y), kept inside this view. */
    void showInfoWindow(View window, float x, float y) {
        window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int left = Math.round(x - window.getMeasuredWidth() / 2f);
        int top = Math.round(y - window.getMeasuredHeight());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.leftMargin = Math.max(0, Math.min(left, getWidth() - window.getMeasuredWidth()));
        params.topMargin = Math.max(0, top);
        addView(window, params);
    }

    void hideInfoWindow(View window) {
        removeView(window);
    }
}
