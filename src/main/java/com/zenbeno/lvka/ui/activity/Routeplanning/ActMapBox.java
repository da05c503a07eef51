/*
 * Shows a planned trip on a Mapbox map. The points passed in the starting Intent become markers
 * joined by a yellow line, and a list below shows each leg between consecutive addresses. When the
 * map is ready, onMapReady either draws at once or first opens a dialog that can make the user's
 * current location both the start and the end and reorder the stops. The activity keeps list
 * (marker positions) and getTripRouteAddressVOList (address records) aligned by index. Each
 * marker's title is its index, and the info window adapters parse it back to look up the record.
 * Lifecycle calls are forwarded to the MapView.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity1;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.wigdet.RoundImageView;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowPoi;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ActMapBox extends BaseActivity {
    private MapView mapView;
    /**
     * Marker positions in route order, read from the "list" extra. ShowMap reads element 0, so it
     * needs at least one point.
     */
    private List<LatLng> list;
    private float[] distances = new float[10];
    private ListView listview;
    /**
     * Index i here matches index i of list and marker title i. The same list object is handed to
     * the list adapter through setDate.
     */
    private List<TripRouteAddressVO> getTripRouteAddressVOList; //存放地址信息
    private boolean isMe = false;
    /**
     * Read from the "isShow" extra. True turns the location layer on and may offer the round-trip
     * dialog; false draws the route with location off.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox access token is configured here. This needs to be called either in your application
        // object or in the same activity which contains the mapview.
        MapboxAccountManager.start(this, getString(R.string.access_token));
        setContentView(R.layout.act_map_box);
        // Created once and reused by both info window adapters and their dismiss listeners.
        showPoi = new PopShowPoi(this);
        // The popup's two buttons only close it, whichever list opened it.
        View.OnClickListener closePop = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoi.dismiss();
            }
        };
        showPoi.pop_address_create.setOnClickListener(closePop);
        showPoi.pop_complete.setOnClickListener(closePop);
        list = (List<LatLng>) getIntent().getSerializableExtra("list");
        selectAddresses = (List<PoiSignAddress>) getIntent().getSerializableExtra("selectAddresses");
        getTripRouteAddressVOList = (List<TripRouteAddressVO>) getIntent().getSerializableExtra("getTripRouteAddressVOList");
        // Defaults to an empty list so the size checks in onMapReady, ShowMap and the adapter
        // still work when the extra is absent.
        if (getTripRouteAddressVOList == null) {
            getTripRouteAddressVOList = new ArrayList<>();
        }
        isShow = getIntent().getBooleanExtra("isShow", false);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate before init calls getMapAsync on it.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new ActMapBoxListAdapter(this);
        adapter.setDate(getTripRouteAddressVOList);
        listview.setAdapter(adapter);
        // Drawing waits until the map has loaded; myMapCall continues from there.
        mapView.getMapAsync(new myMapCall());
    }

    class myMapCall implements OnMapReadyCallback {
        @Override
        public void onMapReady(MapboxMap mapboxMap) {
            mapboxMap.setMyLocationEnabled(true); //设置定位模式
            if (isShow) {
                // With isShow set, nothing is drawn unless Constants.CITY equals
                // Constants.CITY_New.
                if (Constants.CITY.equals(Constants.CITY_New)) {
                    // With fewer than 8 addresses the dialog is offered first; with 8 or more the
                    // route is drawn unchanged.
                    if (getTripRouteAddressVOList.size() < 8) {
                        showUpdataDialog(mapboxMap);
                    } else {
                        ShowMap(mapboxMap);
                    }
                }
            } else {
                mapboxMap.setMyLocationEnabled(false); //设置定位模式
                ShowMap(mapboxMap);
            }
        }
    }

    /**
     * Numbered icons for routes that do not start at the user. Marker i takes entry i, and there
     * are eight entries, for indexes 0 to 7.
     */
    private int[] drawbles = {R.drawable.icon_mapbox_loaction_1, R.drawable.icon_mapbox_loaction_2,
            R.drawable.icon_mapbox_loaction_3, R.drawable.icon_mapbox_loaction_4, R.drawable.icon_mapbox_loaction_5,
            R.drawable.icon_mapbox_loaction_6, R.drawable.icon_mapbox_loaction_7, R.drawable.icon_mapbox_loaction_8};

    /**
     * Used when the route starts at the user's point: entry 0 is the start icon, followed by
     * numbers 1 to 8. ShowMap also gives the last marker the start icon.
     */
    private int[] drawbless = {R.drawable.icon_mapbox_loaction_start, R.drawable.icon_mapbox_loaction_1,
            R.drawable.icon_mapbox_loaction_2,
            R.drawable.icon_mapbox_loaction_3, R.drawable.icon_mapbox_loaction_4, R.drawable.icon_mapbox_loaction_5,
            R.drawable.icon_mapbox_loaction_6, R.drawable.icon_mapbox_loaction_7, R.drawable.icon_mapbox_loaction_8,
            R.drawable.icon_mapbox_loaction_start};

    private void ShowMap(MapboxMap mapboxMap) {
        // Centres the camera on the first point at zoom level 8.
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 8));
        //方式3：设置图标的图片
        //方式4：同时设置标题栏和内容
        for (int i = 0; i < list.size(); i++) {
            IconFactory iconFactory = IconFactory.getInstance(this);
            Drawable iconDrawable;
            // Start icons are used only when isShow is true and the first record is the user's
            // point, as after the round-trip choice. Example: 4 stops plus the user at both ends
            // gives 6 points, drawn as start, 1, 2, 3, 4, start.
            if (getTripRouteAddressVOList.size() > 0 && getTripRouteAddressVOList.get(0).isMe() && isShow) {
                iconDrawable = ContextCompat.getDrawable(this, drawbless[i]);
                if (i == list.size() - 1) {
                    iconDrawable = ContextCompat.getDrawable(this, R.drawable.icon_mapbox_loaction_start);
                }
            } else {
                iconDrawable = ContextCompat.getDrawable(this, drawbles[i]);
            }
            Icon icon = iconFactory.fromDrawable(iconDrawable);
            // The title carries the index i, so the info window adapters can parse it back into a
            // record index.
            mapboxMap.addMarker(new MarkerViewOptions()
                    .position(list.get(i)).icon(icon).anchor(0.5f, 0.5f).title("" + i));
        }
        //添加折线
        mapboxMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .color(getResources().getColor(R.color.color_yellow))
                .width(2));
        // If both lists have entries, myWindows replaces myWindow because it is set last.
        if (getTripRouteAddressVOList.size() > 0) {
            mapboxMap.setInfoWindowAdapter(new myWindow());
        }
        if (selectAddresses != null && selectAddresses.size() > 0) {
            mapboxMap.setInfoWindowAdapter(new myWindows());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback below is passed on to the MapView, which the Mapbox SDK needs in
        // order to run and release its resources.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Builds a dialog at 80% of the screen width that offers to make the user's position both the
     * start and the end.
     */
    protected void showUpdataDialog(MapboxMap mapboxMap) {
        final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View updataView = inflater.inflate(R.layout.index_dialog, null);
        ViewGroup.LayoutParams vps = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(updataView, vps);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
        dialog.onWindowAttributesChanged(lp);
        ((TextView) updataView.findViewById(R.id.tv_title)).setText("是否回到起点");
        // Cancel draws the route as received, with the location layer on.
        updataView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mapboxMap.setMyLocationEnabled(true); //设置定位模式
                ShowMap(mapboxMap);
                dialog.dismiss();
            }
        });
        // 以当前位置为起点和终点重新规划路线
        updataView.findViewById(R.id.middle_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a location fix, only a toast is shown and the dialog stays open.
                if (mapboxMap.getMyLocation() == null) {
                    Toasts.makeText(ActMapBox.this, "正在定位，请稍后再试");
                    return;
                }
                LatLng lng = new LatLng(mapboxMap.getMyLocation().getLatitude(), mapboxMap.getMyLocation().getLongitude());
                // The user is put first before the route calculation. The records are then
                // replaced by the calculator's result, and the user is appended again so the route
                // closes on the same point.
                getTripRouteAddressVOList.add(0, getMyselfPoint(lng));
                CalculateSmartRoute1 calcul = new CalculateSmartRoute1(getTripRouteAddressVOList, true);
                calcul.routeYouHuaLuXian();
                getTripRouteAddressVOList.clear();
                getTripRouteAddressVOList.addAll(calcul.get_models_hou_Array());
                getTripRouteAddressVOList.add(getMyselfPoint(lng));
                // list is rebuilt in the same new order, so marker i (and the line) stays on entry i
                // of getTripRouteAddressVOList, with the user's point at both ends.
                list.clear();
                for (TripRouteAddressVO vo : getTripRouteAddressVOList) {
                    list.add(new LatLng(vo.getLat(), vo.getLng()));
                }
                adapter.setDate(getTripRouteAddressVOList);
                ShowMap(mapboxMap);
                // The location layer is switched off once the user's point is drawn as a marker.
                mapboxMap.setMyLocationEnabled(false); //设置定位模式
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Info window for routes passed as selectAddresses. The marker title indexes that list, so it
     * needs an entry for every marker.
     */
    class myWindows implements MapboxMap.InfoWindowAdapter {

        @Nullable
        @Override
        public View getInfoWindow(@NonNull Marker marker) {
            View contentView = LayoutInflater.from(ActMapBox.this).inflate(R.layout.dilag_trip_details, null);
            // Stored in the activity field img rather than a local variable.
            img = (RoundImageView) contentView.findViewById(R.id.index_img);
            int x = Integer.parseInt(marker.getTitle());
            if (selectAddresses.get(x).getPoiSignList() != null && selectAddresses.get(x).getPoiSignList().size() > 0) {
                PoiSignVO poiSignVO = (PoiSignVO) selectAddresses.get(x).getPoiSignList().get(0);
                String imgHath;
                // Entries of type 3 go through CommonUtil.video2img before the thumbnail lookup;
                // the others use the path directly.
                if (poiSignVO.getType() != null && poiSignVO.getType() == 3) {
                    imgHath = CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath());
                } else {
                    imgHath = "http://203.0.113.10:8899" + poiSignVO.getHrefpath();
                }
                Glide.with(ActMapBox.this).load(Utility.getBigThImage(imgHath))
                        .placeholder(R.drawable.ic_home_min1).into(img);
            }

            contentView.findViewById(R.id.isGo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isGo();
                }
            });
            contentView.findViewById(R.id.tv_adrress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full-window dark overlay is added over the content and removed from its
                    // parent when the popup is dismissed.
                    final View mengCeng = new View(ActMapBox.this);
                    mengCeng.setBackgroundColor(0xE31D1C1C);
                    getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    showPoi.show();
                    showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //关闭蒙层
                            ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
                        }
                    });
                }
            });
            return contentView;
        }
    }

    /**
     * Shows the progress dialog and asks the server for the group of Constants.COUNTRY and
     * Constants.CITY. On code "100" it opens TribeActivity1 with that group's id, name and map
     * dict id plus the current user id; any other code shows the server message. The request does
     * not depend on which marker was tapped.
     */
    private void isGo() {
        progressDialog.show();
        HttpAPI.getGroupBlInfo(Constants.COUNTRY, "", Constants.CITY, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(resultBean.getCode())) {
                        PoiGroupBl poiGroupSq = JSON.parseObject(resultBean.getData(), PoiGroupBl.class);
                        String groupId = poiGroupSq.getGroupid();
                        String addressid= String.valueOf(poiGroupSq.getMapdictid());
                        Intent Intent1 = new Intent(ActMapBox.this, TribeActivity1.class);
                        Intent1.putExtra("groupId", groupId);
                        Intent1.putExtra("groupname", poiGroupSq.getGroupname());
                        Intent1.putExtra("addressid", addressid);
                        Intent1.putExtra("userid", Constants.userId);
                        startActivity(Intent1);
                    } else {
                        Toasts.makeText(ActMapBox.this, resultBean.getMsg());
                    }
                    // Dismissed after either branch of a non-null response.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                Toasts.makeText(ActMapBox.this, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Info window for address records. Entries marked as the user's point show the layout without
     * address or image, and their buttons do nothing.
     */
    class myWindow implements MapboxMap.InfoWindowAdapter {

        @Nullable
        @Override
        public View getInfoWindow(@NonNull Marker marker) {
            // Read once for each window and captured by the click listeners below.
            int x = Integer.parseInt(marker.getTitle());
            View contentView = LayoutInflater.from(ActMapBox.this).inflate(R.layout.dilag_trip_details, null);
            if (!getTripRouteAddressVOList.get(x).isMe()) {
                RoundImageView img = (RoundImageView) contentView.findViewById(R.id.index_img);
                TextView tv = (TextView) contentView.findViewById(R.id.tvadrress);
                tv.setText(getTripRouteAddressVOList.get(x).getAddress());
                if (getTripRouteAddressVOList.get(x).getPoiSignList() != null && getTripRouteAddressVOList.get(x).getPoiSignList().size() > 0) {
                    PoiSignVO poiSignVO = (PoiSignVO) getTripRouteAddressVOList.get(x).getPoiSignList().get(0);
                    String imgHath;
                    if (poiSignVO.getType() != null && poiSignVO.getType() == 3) {
                        imgHath = CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath());
                    } else {
                        imgHath = "http://203.0.113.10:8899" + poiSignVO.getHrefpath();
                    }
                    Glide.with(ActMapBox.this).load(Utility.getBigThImage(imgHath)).into(img);
                }
            }
            contentView.findViewById(R.id.isGo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getTripRouteAddressVOList.get(x).isMe()) {
                        isGo();
                    }
                }
            });
            contentView.findViewById(R.id.tv_adrress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getTripRouteAddressVOList.get(x).isMe()) {
                        // Same overlay-and-popup handling as in myWindows, but skipped for the
                        // user's point.
                        final View mengCeng = new View(ActMapBox.this);
                        mengCeng.setBackgroundColor(0xE31D1C1C);
                        getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        showPoi.show();
                        showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                //关闭蒙层
                                ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
                            }
                        });
                    }
                }
            });
            return contentView;
        }
    }

    private ActMapBoxListAdapter adapter;
    private PopShowPoi showPoi;
    RoundImageView img;
    private List<PoiSignAddress> selectAddresses;

    /**
     * 获取自己定位的点
     *
     * @param lng
     */
    public TripRouteAddressVO getMyselfPoint(LatLng lng) {
        // Flagged with setMe(true), so ShowMap picks the start icons and myWindow leaves this
        // entry's content empty.
        TripRouteAddressVO myselfPoint = new TripRouteAddressVO();
        myselfPoint.setMe(true);
        myselfPoint.setAddress("我");
        myselfPoint.setLat(lng.getLatitude());
        myselfPoint.setLng(lng.getLongitude());
        return myselfPoint;
    }

    /**
     * 保存视图的当前状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can keep its own state across recreation.
        mapView.onSaveInstanceState(outState);
    }
}
