/*
 * Lets the user pick a route of three to eight places on a Mapbox map, chosen from points of
 * interest fetched for the configured city, and tracks the straight-line distance of each leg.
 * onCreate starts the Mapbox account and view, then initRecommand fetches the places. On success,
 * init turns them into coordinates and asks for the map, and myMapCall adds one grey marker per
 * place, titled with its index in signAddresses. Tapping a marker builds its info window in
 * myWindow, which also toggles the place in selectAddresses, swaps the marker icon and updates
 * distances and Totaldistance. Additions are refused once the total would reach 100 km. The finish
 * button checks the count and opens a dialog that names the trip and passes the selection to
 * ActTripsDetails.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.PoiGroupBl;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity1;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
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
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

//行程地图
public class ActEstabiusMap extends BaseActivity {
    /**
     * Created once in onCreate and reused; it is shown from the info window's address link, and
     * its two buttons route back to onClick, which only dismisses it.
     */
    private PopShowPoi showPoi;
    private MapView mapView;
    /**
     * Built from signAddresses in the same order, so list index i, marker title i and
     * signAddresses.get(i) all refer to the same place.
     */
    private List<LatLng> list;
    /**
     * Marker titles are indexes into this list, so it must not be reordered or shrunk once markers
     * exist.
     */
    private List<PoiSignAddress> signAddresses;
    /**
     * Order is route order: index 0 is the first place picked, and each later entry adds one leg.
     */
    private List<PoiSignAddress> selectAddresses; // 保存已选的地点
    /**
     * Sent as the category filter of the place request; it is only assigned here, so the request
     * always uses the empty value.
     */
    private String currentCategaryId = "";
    private Dialog dialog; //弹框
    /**
     * Held in metres and divided by 1000 only for display.
     */
    private float Totaldistance = 0; //两地之间总距离
    /**
     * Slot k holds the metres from selected place k-1 to place k, and slot 0 stays 0; for example,
     * picks A, B, C give {0, |AB|, |BC|, 0, ...}. The eight slots match the cap of eight
     * selections.
     */
    private float[] distances=new float[8];//存放地址间的距离

    //定义切换的图标
    private int drawbles[] = {R.drawable.icon_mapbox_loaction_1, R.drawable.icon_mapbox_loaction_2, R.drawable.icon_mapbox_loaction_3,
                    R.drawable.icon_mapbox_loaction_4, R.drawable.icon_mapbox_loaction_5, R.drawable.icon_mapbox_loaction_6,
                    R.drawable.icon_mapbox_loaction_7, R.drawable.icon_mapbox_loaction_8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox access token is configured here. This needs to be called either in your application
        // object or in the same activity which contains the mapview.
        MapboxAccountManager.start(this, getString(R.string.access_token));
        // This contains the MapView in XML and needs to be called after the access token is configured.
        setContentView(R.layout.act_estabius_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive the activity's lifecycle; this call and the overrides below
        // forward it, passing the saved state on.
        mapView.onCreate(savedInstanceState);
        TextView mTitle= (TextView) findViewById(R.id.title_tv);
        mTitle.setText("选择地点");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_yellow));
        tv_right.setText("完成");
        findViewById(R.id.titl_rl).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        showPoi = new PopShowPoi(this);

       // The lists must exist before initRecommand, because its callback appends to signAddresses
       // and init appends to list.
       list = new ArrayList<>();
       signAddresses = new ArrayList<>();
        selectAddresses = new ArrayList<>();
        initRecommand(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titl_rl:
                finish();
                break;
            case R.id.ll_right:
                // At least three places are needed, so with two selected only a toast appears and
                // no dialog opens.
                if(selectAddresses.size()>2){
                    setDialogChoice();
                }else {
                    Toasts.makeText(ActEstabiusMap.this,"至少选择3个地点");
                }
                break;
            // Both popup buttons share this listener and only close the popup.
            case R.id.pop_address_create:
            case R.id.pop_complete:
                showPoi.dismiss();
                break;
        }
    }

    private void setDialogChoice() {
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.trip_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl =  window.getAttributes();
        // The dialog is 70% of the screen width; for example, a 1080 px wide device gives 756 px.
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.7);
        dialog.onWindowAttributesChanged(wl);

        // The total is rebuilt from the per-leg slots so it matches what is passed on; unused
        // slots hold 0 and add nothing.
        Totaldistance = 0;
        for (int i = 0; i < distances.length; i++) {
            Totaldistance=Totaldistance + distances[i];
        }
        // Shows one decimal place; for example, 23460 m becomes 23.46 and is shown as "23.5km".
        DecimalFormat df = new DecimalFormat("######0.0");
        double distance = Totaldistance / 1000;
        TextView tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        tv_distance.setText(df.format(distance) + "km");
        EditText ed_address = (EditText) contentView.findViewById(R.id.ed_address);
        contentView.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trip name is required; with an empty field a toast appears and the dialog
                // stays open.
                if(!ed_address.getText().toString().equals("")){
                    Intent intent =new Intent(ActEstabiusMap.this,ActTripsDetails.class);
                    // The extras carry the ordered selection, the per-leg distances array, the
                    // total in metres and the typed name.
                    intent.putExtra("selectAddresses", (Serializable) selectAddresses); //传入当前选中的地址
                    intent.putExtra("distances", distances);
                    intent.putExtra("Totaldistance", Totaldistance);
                    intent.putExtra("ed_address", ed_address.getText().toString());
                    startActivity(intent);
                    // The dialog is cancelled only after the next screen has been started, so an
                    // empty name never closes it.
                    dialog.cancel();
                }else {
                    Toasts.makeText(ActEstabiusMap.this,"请输入地点名称");
                }

            }
        });
        dialog.show();
    }

    private void init(Bundle savedInstanceState) {
        // Coordinates are appended in signAddresses order, which keeps marker indexes aligned with
        // the place list.
        for (int i = 0; i < signAddresses.size(); i++) {
            LatLng lat = new LatLng(signAddresses.get(i).getLat(), signAddresses.get(i).getLng());
            list.add(lat);
        }
        //调节地图显示的比例
        mapView.getMapAsync(new myMapCall());
    }

    public void setDialogdistance(float distance) {
        Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.trip_distance, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, params);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.7);
        dialog.onWindowAttributesChanged(wl);
        DecimalFormat df = new DecimalFormat("######0.0");
        // This reads Totaldistance rather than the argument; at the call site it still includes
        // the rejected leg, so the dialog shows the total the tap would have produced.
        double distances = Totaldistance / 1000;
        TextView tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        tv_distance.setText(df.format(distances) + "km"); //弹框
        contentView.findViewById(R.id.btn_finish_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //加入圈子
    private void isGo() {
        // Uses the progress dialog inherited from the base class; it is dismissed in both
        // callbacks.
        progressDialog.show();
        // Requests group information for the configured country and city, with an empty second
        // argument.
        HttpAPI.getGroupBlInfo(Constants.COUNTRY, "", Constants.CITY, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    // Only a result code of "100" opens the group screen; any other code toasts
                    // the message returned with it.
                    if ("100".equals(resultBean.getCode())) {
                        PoiGroupBl poiGroupSq = JSON.parseObject(resultBean.getData(), PoiGroupBl.class);
                        String groupId = poiGroupSq.getGroupid();
                        // The map dictionary id is converted to a string before it is put in the
                        // extras.
                        String addressid = String.valueOf(poiGroupSq.getMapdictid());
                        Intent Intent1 = new Intent(ActEstabiusMap.this, TribeActivity1.class);
                        Intent1.putExtra("groupId", groupId);
                        Intent1.putExtra("groupname", poiGroupSq.getGroupname());
                        Intent1.putExtra("addressid", addressid);
                        Intent1.putExtra("userid", Constants.userId);
                        startActivity(Intent1);

                    } else {
                        Toasts.makeText(ActEstabiusMap.this, resultBean.getMsg());
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Toasts.makeText(ActEstabiusMap.this, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * This and the next four overrides forward each lifecycle step to the MapView so the map
     * starts, pauses, frees memory, is destroyed and saves state along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Used after a removal, because taking out a middle place merges two legs into one. For
     * example, with A, B, C selected and B removed, every slot is zeroed, then distances[1] = |AC|
     * and the total equals |AC|.
     */
    private void recomputeDistances() {
        Totaldistance = 0;
        for (int k = 0; k < distances.length; k++) {
            distances[k] = 0;
        }
        for (int k = 1; k < selectAddresses.size(); k++) {
            PoiSignAddress a = selectAddresses.get(k - 1);
            PoiSignAddress b = selectAddresses.get(k);
            // The straight-line distance in metres comes from AMapUtils, which needs its own
            // LatLng type rather than the Mapbox one.
            float d = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(a.getLat(), a.getLng()),
                    new com.amap.api.maps.model.LatLng(b.getLat(), b.getLng()));
            distances[k] = d;
            Totaldistance = Totaldistance + d;
        }
    }

    /**
     * The local progress dialog shadows the inherited one and covers only this request; it asks
     * for page 1 with up to 100 places for the city.
     */
    public void initRecommand(final Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        PoiAddress address = new PoiAddress();
        address.setCity(Constants.CITY);
        address.setCountry(Constants.COUNTRY);
        BeanFactory.getImpl(IndexEngine.class).getIndexBottom(this, address, currentCategaryId, "", 1, 100, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logs.i(tag, t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Markers are requested only for code "100" with a non-empty list; otherwise the
                // progress dialog is already gone and the map stays empty.
                if ("100".equals(resultBean.getCode())) {
                    List<PoiSignAddress> addresses = JSON.parseArray(resultBean.getData(), PoiSignAddress.class);
                    if (addresses != null && addresses.size() > 0) {
                        signAddresses.addAll(addresses);
                        init(savedInstanceState);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
                PromptManager.showToast(ActEstabiusMap.this, "连接服务器失败!");
            }
        });
    }

    // 自定义弹框
    class myWindow implements MapboxMap.InfoWindowAdapter {
        /**
         * Mapbox calls this whenever a marker's info window opens, so building the window doubles
         * as the tap handler: a first tap selects the place and a second tap deselects it.
         */
        @Nullable
        @Override
        public View getInfoWindow(@NonNull Marker marker) {
            View contentView = LayoutInflater.from(ActEstabiusMap.this).inflate(R.layout.dilag_trip_details, null);
            RoundImageView img = (RoundImageView) contentView.findViewById(R.id.index_img);
            // The title is the string index set in onMapReady, parsed back to find the place.
            int x = Integer.parseInt(marker.getTitle());
            PoiSignAddress bean = signAddresses.get(x);
            float distance=0;
            boolean i=true;
            // If the place is already selected, it is removed, its marker turns grey and the
            // distances are rebuilt; setting i to false stops the same tap from adding it again.
            for (int j = 0; j < selectAddresses.size(); j++) {
                if(selectAddresses.get(j).getId().equals(bean.getId())){
                    selectAddresses.remove(selectAddresses.get(j));
                    Drawable iconDrawable = ContextCompat.getDrawable(ActEstabiusMap.this, R.drawable.icon_mapbox_greyloaction);
                    IconFactory iconFactory = IconFactory.getInstance(ActEstabiusMap.this);
                    Icon icon = iconFactory.fromDrawable(iconDrawable);
                    marker.setIcon(icon);
                    i=false;
                    recomputeDistances();
                }
            }
            // Adding is allowed only while fewer than eight are selected, which also keeps
            // drawbles[size] and the distances slot inside their eight entries.
            if(selectAddresses.size()<8 && i==true){
                if(selectAddresses.size()>0){ //计算两地的距离
                    // The leg runs from the last selected place to the tapped one, and it is added
                    // to the total on trial before the limit check.
                    PoiSignAddress beanss = selectAddresses.get(selectAddresses.size() - 1);
                     com.amap.api.maps.model.LatLng latLng1 = new com.amap.api.maps.model.LatLng(beanss.getLat(), beanss.getLng());
                    com.amap.api.maps.model.LatLng latLng2 = new com.amap.api.maps.model.LatLng(bean.getLat(), bean.getLng());
                     distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                    Totaldistance=Totaldistance+distance;
                }else{
                    // The first pick has no previous place, so distance stays 0 and slot 0 is 0.
                    distances[0] =0;
                }
                // The place is accepted only while the trial total is under 100 000 m. For
                // example, at 95 km a 7 km leg gives 102 km, so it is refused, the dialog appears
                // and the 7 km is subtracted again.
                if(Totaldistance<100*1000){  //当总距离小于100Km时
                    // The icon is numbered by position, taken before adding, so the first pick
                    // gets drawbles[0] and the eighth gets drawbles[7].
                    Drawable iconDrawable = ContextCompat.getDrawable(ActEstabiusMap.this, drawbles[selectAddresses.size()]);
                    Icon icon = IconFactory.getInstance(ActEstabiusMap.this).fromDrawable(iconDrawable);
                    marker.setIcon(icon);
                    selectAddresses.add(signAddresses.get(x));
                    // The leg is stored under the new place's position; for example, the third
                    // pick writes distances[2].
                    distances[(selectAddresses.size()-1)<0? 0:(selectAddresses.size()-1)]=distance;
                }else{ //点击后不加入行程等路
                    setDialogdistance(distance);
                    Totaldistance=Totaldistance-distance;
                }
            }
            // The thumbnail comes from the place's first sign entry. Type 3 is passed through
            // CommonUtil.video2img to get an image from the video path; other types load the path
            // directly, with a placeholder shown while Glide loads.
            if (signAddresses.get(x).getPoiSignList() != null && signAddresses.get(x).getPoiSignList().size() > 0) {
                PoiSignVO poiSignVO = signAddresses.get(x).getPoiSignList().get(0);
                String imgHath = "";
                if (poiSignVO.getType() != null && poiSignVO.getType() == 3) {
                    imgHath = CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath());
                } else {
                    imgHath = "http://203.0.113.10:8899" + poiSignVO.getHrefpath();
                }
                Glide.with(ActEstabiusMap.this).load(Utility.getBigThImage(imgHath)).placeholder(R.drawable.ic_home_min1).into(img);
            }
            // The go button requests this city's group and opens it.
            contentView.findViewById(R.id.isGo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isGo();
                }
            });

            contentView.findViewById(R.id.tv_adrress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A full-screen view with that background colour is added over the activity
                    // while the popup shows, and the dismiss listener removes it so it does not
                    // remain after the popup closes.
                    final View mengCeng = new View(ActEstabiusMap.this);
                    mengCeng.setBackgroundColor(0xe31d1c1c);
                    getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    showPoi.show();
                    showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        public void onDismiss() {
                            ((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
                        }
                    });

                    // The listeners are rebound on every open so the popup buttons reach this
                    // activity's onClick.
                    showPoi.pop_address_create.setOnClickListener(ActEstabiusMap.this);
                    showPoi.pop_complete.setOnClickListener(ActEstabiusMap.this);
                }
            });

            // The view returned here is what Mapbox shows as the marker's info window.
            return contentView;
        }
    }

    //数据回调
    class myMapCall implements OnMapReadyCallback {
        @Override
        public void onMapReady(MapboxMap mapboxMap) {
            // list is never empty here, because init runs only after a non-empty fetch; the camera
            // centres on the first place at zoom 8.
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 8));
            for (int i = 0; i < list.size(); i++) {
                Drawable iconDrawable = ContextCompat.getDrawable(ActEstabiusMap.this, R.drawable.icon_mapbox_greyloaction);
                IconFactory iconFactory = IconFactory.getInstance(ActEstabiusMap.this);
                Icon icon = iconFactory.fromDrawable(iconDrawable);
                // The title "" + i is the index that myWindow parses to find the place; every
                // marker starts grey, as unselected.
                mapboxMap.addMarker(new MarkerViewOptions().position(list.get(i)).icon(icon).anchor(0.5f, 0.5f).title("" + i));
            }
            // The adapter is set once the markers exist, so marker taps start the selection logic.
            if (signAddresses.size() > 0) {
                mapboxMap.setInfoWindowAdapter(new myWindow());
            }
        }
    }
}
