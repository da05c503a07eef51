/*
 * Shows an ordered list of chosen stops on a Mapbox map and in a list, lets the user reorder them,
 * and publishes the trip. onCreate reads the stops, the distance per stop, the trip name and the
 * total distance from the Intent. init then fills the list, starts an AMap drive-route query for
 * the travel time, and adds the map fragment that initMap draws numbered markers and a line on.
 * The first tap on ok reorders the stops with CalculateSmartRoute and redraws everything. A later
 * tap, or ll_right, calls saveTripRoute. durationTime is shared between the route query and the
 * save, so it holds "0" until the query answers.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActTripsDetails extends BaseActivity {

    private TextView tv_titl;
    /**
     * Trip total from the caller. After reordering it becomes the optimizer's sum, and it is cut
     * to an int when saved.
     */
    private float Totaldistance;
    private TripsDetailsAadapter adapter;
    private PullToRefreshListView pullToRefreshLv;
    private MapboxMap mapMap;
    private SupportMapFragment mapFragment;
    private List<LatLng> list;
    /**
     * Distance per stop, index-aligned with selectAddresses. The Intent array replaces this
     * initial one.
     */
    private float[] distances = new float[10];
    private String ed_address;
    private Boolean isInCity = false, isTrueTime = false;
    private float DistancesNum = 0;
    /**
     * Driving time in whole hours, as text. It stays "0" until a route answer arrives.
     */
    private String durationTime = "0";
    /**
     * Becomes true after the first reorder, so the next ok tap publishes instead of reordering
     * again.
     */
    private boolean isOK = false;
    /**
     * Marker icons chosen by stop position: the first stop gets the first icon, the second stop
     * the second, and so on.
     */
    private int[] drawbles = {
            R.drawable.icon_mapbox_loaction_1, R.drawable.icon_mapbox_loaction_2,
            R.drawable.icon_mapbox_loaction_3, R.drawable.icon_mapbox_loaction_4,
            R.drawable.icon_mapbox_loaction_5, R.drawable.icon_mapbox_loaction_6,
            R.drawable.icon_mapbox_loaction_7, R.drawable.icon_mapbox_loaction_8};

    private List<PoiSignAddress> selectAddresses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mapbox token is registered before the layout and the map fragment are created.
        MapboxAccountManager.start(this, getString(R.string.access_token));

        setContentView(R.layout.act_trips_details);
        selectAddresses = (List<PoiSignAddress>) getIntent().getSerializableExtra("selectAddresses");
        distances = getIntent().getFloatArrayExtra("distances");
        ed_address = getIntent().getStringExtra("ed_address");
        Totaldistance = getIntent().getFloatExtra("Totaldistance", 0);

        init();

    }

    /**
     * Rebuilds the point list from the stops and draws once the map is ready. isClear removes the
     * earlier markers and line, so a reordered trip does not draw over the old one.
     */
    private void initMap(final List<PoiSignAddress> selectAddresses, final boolean isClear) {
        list = new ArrayList<>();
        for (int i = 0; i < selectAddresses.size(); i++) {
            LatLng lat = new LatLng(selectAddresses.get(i).getLat(), selectAddresses.get(i).getLng());
            list.add(lat);
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapMap = mapboxMap;
                if (isClear) {
                    mapMap.removeAnnotations();
                }
                // Adds one marker per stop, centred on its point by the 0.5, 0.5 anchor.
                for (int i = 0; i < list.size(); i++) {
                    IconFactory iconFactory = IconFactory.getInstance(ActTripsDetails.this);
                    Drawable iconDrawable = ContextCompat.getDrawable(ActTripsDetails.this, drawbles[i]);
                    Icon icon = iconFactory.fromDrawable(iconDrawable);
                    mapboxMap.addMarker(new MarkerViewOptions()
                            .position(list.get(i))
                            .icon(icon)
                            .anchor(0.5f, 0.5f));
                }
                // Now initialize and create the geometry
                mapboxMap.addPolyline(new PolylineOptions()
                        .addAll(list)
                        .color(getResources().getColor(R.color.color_yellow))
                        .width(2));

                // Any tap on the map opens ActMapBox with the same points and stops.
                mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(@NonNull LatLng point) {
                        Intent intent = new Intent(ActTripsDetails.this, ActMapBox.class);
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("selectAddresses",(Serializable) selectAddresses);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    private void init() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        title_tv.setText(ed_address);
        tv_right.setText("发布");
        tv_titl = (TextView) findViewById(R.id.tv_titl);


        findViewById(R.id.titl_rl).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);

        pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new TripsDetailsAadapter(this);
        adapter.getDate(selectAddresses, distances);
        pullToRefreshLv.setAdapter(adapter);

        // The route-query callback in getDistanceTime closes this dialog.
        progressDialog.show();
        getDistanceTime(selectAddresses);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MapboxMapOptions options = new MapboxMapOptions();
        options.styleUrl("mapbox://styles/mapbox/dark-v9");
        options.logoEnabled(false);
        options.attributionEnabled(false);
        // The camera starts on the first stop at zoom 8, so the list must hold at least one stop.
        options.camera(new CameraPosition.Builder()
                .target(new LatLng(selectAddresses.get(0).getLat(), selectAddresses.get(0).getLng()))
                .zoom(8)
                .build());
        mapFragment = SupportMapFragment.newInstance(options);
        transaction.add(R.id.container, mapFragment, "com.mapbox.map");
        transaction.commit();

        initMap(selectAddresses, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titl_rl:
                finish();
                break;
            case R.id.ll_right:
                // Publishing needs at least three stops; with fewer, only the toast appears.
                if (selectAddresses.size() > 2) {
                    saveTripRoute();
                } else {
                    Toasts.makeText(this, "至少选择三个地点");
                }
                break;
            case R.id.ok:
                if (!isOK) {
                    // The optimizer's order replaces the contents of the same list object, so
                    // later saves and clicks see the new order.
                    CalculateSmartRoute calcul = new CalculateSmartRoute(selectAddresses);
                    calcul.routeYouHuaLuXian();
                    selectAddresses.clear();
                    selectAddresses.addAll(calcul.get_models_hou_Array());
                    // Each stop's leg now comes from the new order; saveTripRoute sends these.
                    for (int i = 0; i < selectAddresses.size(); i++) {
                        // This writes into the array from the Intent, so that array needs at least
                        // as many slots as there are stops.
                        distances[i] = i == 0 ? 0 : selectAddresses.get(i).getDistance();
                    }
                    Totaldistance = calcul.get_sumDistance();
                    initMap(selectAddresses, true);
                    adapter.getDate(selectAddresses, calcul.get_sendSub());
                    // Reset so that a save made before the new route answer sends "0" rather than
                    // the old order's time.
                    durationTime = "0";
                    progressDialog.show();
                    getDistanceTime(selectAddresses);

                    tv_titl.setText("该路线已是最优路线,是否发布？");
                    isOK = true;
                } else if (selectAddresses.size() > 2) {
                    saveTripRoute();
                } else {
                    Toasts.makeText(this, "至少选择三个地点");
                }

                break;
            case R.id.no:
                // Hides the bottom bar and keeps the current order.
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds {"addressList":[{"addressid":…,"num":"1","distance":"0.0"},…]}. num is the 1-based
     * position in the current order, and distance is the float written as text.
     */
    private void saveTripRoute() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < selectAddresses.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("addressid", selectAddresses.get(i).getId());
            map.put("num", (i + 1) + "");
            map.put("distance", distances[i] + "");
            list.add(map);
        }
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("addressList", list);
        String addressList = JSONObject.toJSONString(map);

        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // The total is cut to an int, so 12345.7 is sent as 12345.
            HttpAPI.saveTripRoute(ed_address, (int) Totaldistance, durationTime, addressList, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // Code "100" means the trip was saved and closes the screen; "101" shows the
                    // server's message. The dialog is closed only when the body is not null.
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            finish();
                        } else if ("101".equals(resultBean.getCode())) {
                            Toasts.makeText(ActTripsDetails.this, resultBean.getMsg());
                        }
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Asks for a drive route that starts at the first stop, ends at the last, and passes the rest
     * as waypoints. With a single stop the route starts and ends at that stop.
     */
    public void getDistanceTime(List<PoiSignAddress> selectAddresses) {
        // getLonPoint builds a new list, so trimming it for waypoints leaves selectAddresses
        // unchanged.
        List<LatLonPoint> list = getLonPoint(selectAddresses);
        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                list.get(0), list.get(list.size() - 1));
        // Removes the start and the end, leaving the middle stops as waypoints. With A,B,C,D the
        // route goes from A to D via B and C, and with two stops no waypoints remain. With one
        // stop the first removal empties the list, so the guard skips the second.
        list.remove(0);
        if (!list.isEmpty()) {
            list.remove(list.size() - 1);
        }
        // The waypoint list is passed with no avoid areas and an empty avoid-road string.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                1, list, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                // Only rCode 0 is used, and only the first path counts. Its duration is divided by
                // 3600 with integer division, so 5400 gives "1" and anything under 3600 gives "0".
                if (rCode == 0) {
                    long time = driveRouteResult.getPaths().get(0).getDuration();
                    durationTime = (time / 60 / 60) + "";
                }
                // The dialog closes on any drive result, success or not.
                progressDialog.cancel();
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                progressDialog.cancel();
            }
        });

    }

    /**
     * Turns each stop into an AMap LatLonPoint, keeping the order.
     */
    private List<LatLonPoint> getLonPoint(List<PoiSignAddress> selectAddresses) {
        List<LatLonPoint> lonPointlist = new ArrayList<>();
        for (int i = 0; i < selectAddresses.size(); i++) {
            LatLonPoint latlngA = new LatLonPoint(selectAddresses.get(i).getLat(), selectAddresses.get(i).getLng());
            lonPointlist.add(latlngA);
        }
        return lonPointlist;
    }

}
