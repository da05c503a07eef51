/*
 * Main screen that holds the tab content in R.id.home_content and switches it from a radio group.
 * On create it starts a one-shot location lookup, registers for IM connection changes, registers
 * MessageReceiver for MESSAGE_RECEIVED_ACTION, and asks the server for a newer app version. The
 * location listener reports back through a broadcast on that same action, and MessageReceiver then
 * updates the city label or shows a failure toast. Push alias registration goes through mHandler
 * and is retried a minute later on code 6002. A back press asks for confirmation, and a second
 * press within 2000 ms exits.
 */
package com.zenbeno.lvka.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.AppVersion;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiAttributes;
import com.zenbeno.lvka.ui.activity.journey.MessageActivity;
import com.zenbeno.lvka.ui.activity.login.LoginSignButtonActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.fragment.home.IndexFragment;
import com.zenbeno.lvka.ui.fragment.home3.MineFragment;
import com.zenbeno.lvka.util.CityFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.RongInit;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.zenbeno.lvka.util.photo.ImageCompress;
import com.zenbeno.lvka.wigdet.popupwindow.PopCreateAdress;
import com.zenbeno.lvka.wigdet.video.VideoPlayController;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.http.HttpCallBack;

/**主界面
 */
public class HomePagerActivity extends BaseActivity  implements RongIMClient.ConnectionStatusListener {


    /**
     * Extra keys that MessageReceiver reads from MESSAGE_RECEIVED_ACTION broadcasts.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Public static flag that is true between onResume and onPause, so any class in the process
     * can read whether this screen is in front.
     */
    public static boolean isForeground = false;

    // 主要视图
    private RelativeLayout       home_search;
    private RelativeLayout       home_message;
    private RelativeLayout       home_trip,home_me,home_2;
    private ImageView            journey_message;
    private ImageView            me_img,home_layout,search_layout;
    private TextView             trip_layout;
    /**
     * Unread badge that isaddTip shows when MessageActivity.hasNotification is set. Selecting tab
     * 3 hides it.
     */
    private TextView                 home_message_count;
    private TextView             tvTribe;
    private Button               address_add;
    private PopCreateAdress      createAdress;
    private MessageReceiver mMessageReceiver;

    private TextView               home_address;
    private AMapLocationClient     locationClient;

    private RadioGroup main_radio;
    /**
     * Read by the radio listener before it switches tabs. switchTo sets it false and then true
     * around each commit request, so after the first switchTo in init it reads true.
     */
    private boolean isFragmentStatOk;// Fragment状态是否OK
    /**
     * Fragment last passed to switchContent. switchContent compares it by identity to decide
     * whether to hide and show or to add.
     */
    private Fragment lastFragment;

    PoiAddress poiAddress;
     PoiAttributes poiAttributes;
    int unreadcount = 0;

    public void addTip(){
        home_message_count.setVisibility(View.VISIBLE);
    }
    /**
     * Sets the badge to match the static MessageActivity.hasNotification flag. It is called on
     * every resume and whenever a broadcast carries unreadmsg equal to 1.
     */
    public void isaddTip(){
        if(MessageActivity.hasNotification){
            addTip();
        }else{
            home_message_count.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights one of five indicator views with bg_h_line and sets the other four to translate:
     * 0 is trip_layout, 1 home_layout, 2 search_layout, 3 journey_message, 4 me_img. Any other
     * value changes nothing.
     */
    private void selectTab(int tab){
        if(tab==0){
            me_img.setBackgroundResource(R.drawable.translate);
            search_layout.setBackgroundResource(R.drawable.translate);
            journey_message.setBackgroundResource(R.drawable.translate);
            home_layout.setBackgroundResource(R.drawable.translate);
            trip_layout.setBackgroundResource(R.drawable.bg_h_line);
        }else if(tab==1){
            home_layout.setBackgroundResource(R.drawable.bg_h_line);
            search_layout.setBackgroundResource(R.drawable.translate);
            journey_message.setBackgroundResource(R.drawable.translate);
            me_img.setBackgroundResource(R.drawable.translate);
            trip_layout.setBackgroundResource(R.drawable.translate);
        }else if(tab==2){
            home_layout.setBackgroundResource(R.drawable.translate);
            journey_message.setBackgroundResource(R.drawable.translate);
            me_img.setBackgroundResource(R.drawable.translate);
            search_layout.setBackgroundResource(R.drawable.bg_h_line);
            trip_layout.setBackgroundResource(R.drawable.translate);
        }else if(tab==3){
            home_layout.setBackgroundResource(R.drawable.translate);
            search_layout.setBackgroundResource(R.drawable.translate);
            me_img.setBackgroundResource(R.drawable.translate);
            journey_message.setBackgroundResource(R.drawable.bg_h_line);
            // Clearing the static flag means later isaddTip calls keep the badge hidden until
            // something sets the flag again.
            MessageActivity.hasNotification=false;
            home_message_count.setVisibility(View.GONE);
            trip_layout.setBackgroundResource(R.drawable.translate);
        }else if(tab==4){
            home_layout.setBackgroundResource(R.drawable.translate);
            search_layout.setBackgroundResource(R.drawable.translate);
            journey_message.setBackgroundResource(R.drawable.translate);
            me_img.setBackgroundResource(R.drawable.bg_h_line);
            trip_layout.setBackgroundResource(R.drawable.translate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView adds content, otherwise the
        // framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_pager);

        home_address  = (TextView) findViewById(R.id.home_address);
        trip_layout=(TextView) findViewById(R.id.trip_layout);
        search_layout=(ImageView) findViewById(R.id.search_layout);
        home_layout=(ImageView) findViewById(R.id.home_layout);
        journey_message=(ImageView) findViewById(R.id.journey_message);
        me_img=(ImageView) findViewById(R.id.me_img);
        home_search=(RelativeLayout) findViewById(R.id.home_search);
        home_message=(RelativeLayout) findViewById(R.id.home_message);
        home_trip=(RelativeLayout) findViewById(R.id.home_trip);
        home_me=(RelativeLayout) findViewById(R.id.home_me);

        home_message_count=(TextView) findViewById(R.id.home_message_count);
        // Passing this as the click listener compiles only because BaseActivity supplies
        // View.OnClickListener, so the clicks for all five views are handled there.
        home_address.setOnClickListener(this);
        home_2=(RelativeLayout) findViewById(R.id.home_2);

        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        // getLocation runs first and starts the asynchronous lookup. init needs main_radio to be
        // assigned already, because it installs the tab listener and commits the first
        // TripFragment.
        getLocation();init();

        home_search.setOnClickListener(this);
        home_message.setOnClickListener(this);
        home_me.setOnClickListener(this);
        home_trip.setOnClickListener(this);
        home_2.setOnClickListener(this);



        RongIM.getInstance().getRongIMClient();
        //监听连接状态
        RongIMClientWrapper.setConnectionStatusListener(this);
        // The receive listener returns false for every message without inspecting it.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i) {
                return false;
            }
        });
        // The helper gets this context and three nulls. getInfo runs before getToken.
        RongInit rongInit=new RongInit(this,null,null,null);
        rongInit.getInfo();
        rongInit.getToken();

        // The receiver registered here is unregistered in onDestroy. It receives both the location
        // result broadcasts and the unread-message broadcasts.
        registerMessageReceiver();

        getNewVersion();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the user id from preferences on each resume, defaulting to an empty string, so
        // setAlias below sends the current login.
        Constants.userId = (String)SharedPreferenceUtil.getParam(this,"userid","");


        MobclickAgent.onResume(this);
        isForeground=true;



        // hasAlias reads the "Alias" preference that mAliasCallback writes. Registration is
        // requested on every resume until a code 0 result has stored true.
        if (!hasAlias()) {
            setAlias();
        }


            // Picks up whatever the static notification flag holds now, since other screens may
            // have changed it while this one was in the background.
            isaddTip();

            Logs.i(tag,"2131559651");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isForeground=false;
    }
    /**
     * Builds a one-shot, high-accuracy location client that also returns address details. It keeps
     * the client in locationClient so onDestroy can release it, and handles the single result in
     * the listener. The outcome is broadcast as KEY_LOCATION_SUCCESS: 0 for success, 1 for
     * failure.
     */
    private void getLocation(){

        final AMapLocationClient mLocationClient;

        AMapLocationClientOption mLocationOption;//声明mLocationOption对象

        mLocationClient=new AMapLocationClient(this);
        locationClient = mLocationClient;

        mLocationOption=new AMapLocationClientOption();//初始化定位参数


        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息

        mLocationOption.setOnceLocation(true);//设置是否只定位一次

        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI

        mLocationOption.setMockEnable(false);//设置是否允许模拟位置

        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
        // The location is started before the listener is attached on the following statement.
        mLocationClient.startLocation();//启动定位


        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                    // Success needs a non-null result with error code 0. A null result or any
                    // error code goes to the failure branch.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        mLocationClient.stopLocation();
                        mLocationClient.stopAssistantLocation();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                        Date date = new Date(aMapLocation.getTime());
                        df.format(date);//定位时间
                        String country = aMapLocation.getCountry();
                        String province = aMapLocation.getProvince();
                        String city = aMapLocation.getCity();
                        double lon = aMapLocation.getLongitude();//获取经度
                        double lat = aMapLocation.getLatitude();//获取纬度

                      PoiAddress  address = new PoiAddress();
                        address.setCountry(country);
                        address.setCity(city);
                        address.setLng(lon);
                        address.setLat(lat);
                        // Publishes the result into static Constants fields that other code reads.
                        // CITY and CITY_New both get the city name. The PoiAddress holds country,
                        // city, lng and lat, but not the province.
                        Constants.CITY = city;
                        Constants.CITY_New = city;
                        Constants.COUNTRY = country;
                        Constants.PROVINCE = province;
                        Constants.address=address;
                        // MessageReceiver gets code 0 and copies Constants.CITY into home_address.
                        Intent tip = new Intent(MESSAGE_RECEIVED_ACTION);
                        tip.putExtra(Constants.KEY_LOCATION_SUCCESS, 0);
                        sendBroadcast(tip);

                        // The city lookup runs on a background thread, so Constants.CurrentCity
                        // keeps its old value until the thread finishes. An unknown city yields a
                        // CityModel whose id is the empty string.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (CityFactory.getInstance().getCurrentCity(Constants.CITY) != null) {
                                    Constants.CurrentCity =   CityFactory.getInstance().getCurrentCity(Constants.CITY);

                                } else {
                                    CityModel  cityModel = new CityModel();
                                    cityModel.setId("");

                                    Constants.CurrentCity = cityModel;
                                }
                            }
                        }).start();


                    } else {
                        mLocationClient.stopLocation();
                        Intent tip = new Intent(MESSAGE_RECEIVED_ACTION);
                        tip.putExtra(Constants.KEY_LOCATION_SUCCESS, 1);
                        sendBroadcast(tip);
                        // On failure, CITY still holds whatever was stored before. Only when it
                        // equals that literal name is CurrentCity replaced with a fixed model
                        // whose id is "25".
                        if (Constants.CITY.equals("北京市")) {
                            CityModel  cityModel = new CityModel();
                            cityModel.setId("25");
                            cityModel.setName("北京市");
                            cityModel.setPy("beijing");
                            cityModel.setCode("beijing");
                            Constants.CurrentCity = cityModel;
                        }
                        // On failure the label is set here directly, while the code 1 broadcast
                        // makes the receiver show the failure toast.
                        home_address.setText(Constants.CITY);
                    }
            }
        });

    }
    /**
     * Installs the tab listener and then shows a TripFragment as the first content, before any tab
     * has been tapped.
     */
    private void init() {

        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The earth button only opens a screen and is not a tab, so only the other ids are
                // remembered as the tab to return to.
                if(checkedId!= R.id.rb_home_earth)
                lastCheckId=checkedId;

                switch (checkedId) {
                    case R.id.rb_home_main:

                        if(isFragmentStatOk)
                        switchTo(new TripFragment());
                        break;
                    case R.id.rb_home_earth:
                        // Re-checking the remembered id fires this listener again for that tab.
                        // Example: on the mine tab, tapping earth calls check(rb_home_mine), which
                        // runs switchTo(new MineFragment()), and then NoteAddActivity opens.
                        main_radio.check(lastCheckId);

                        JumpService.getInstance().jumpToTarget(HomePagerActivity.this,NoteAddActivity.class);
                        break;

                    case R.id.rb_home_mine:
                        if(isFragmentStatOk)
                        switchTo(new MineFragment());
                        break;

                    default:

                        break;
                }
            }
        });

        switchTo(new TripFragment());

    }

    /**
     * replace removes whatever is in home_content and adds f. commit only schedules the
     * transaction; the FragmentManager applies it later on the main thread.
     */
    public void switchTo(Fragment f) {
        isFragmentStatOk = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, f).commit();
        isFragmentStatOk = true;
    }

    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;

    /**
     * Keeps fragments added and toggles their visibility instead of replacing them. The first
     * call, when lastFragment is null, adds target. Passing the current fragment again commits
     * nothing. A new target is added if it is not yet added, otherwise it is shown, and the
     * previous fragment is hidden in both cases.
     */
    public void switchContent(Fragment target) {


        boolean isOk = false;
        if (lastFragment!= target)
            isOk = true;

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        if (lastFragment!= null) {
            if ((lastFragment!= target) && isOk) {
                if (!target.isAdded()) {
                    transaction.hide(lastFragment).add(R.id.home_content, target)
                            .commit();

                }else {

                    transaction.hide(lastFragment).show(target).commit();
                }
            }
        }else {

            transaction.add(R.id.home_content, target).commit();
        }
        lastFragment = target;


    }


    /**
     * Back is consumed by exit and returns false without calling super. Every other key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean b;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
                b = false;
            } else {
                b = super.onKeyUp(keyCode, event);
            }


        return b;
    }


    public void exit() {
        // Example: exitTime 0 and a press at 10000 ms gives a difference of 10000, which is over
        // 2000, so the toast shows and exitTime becomes 10000. A press at 11500 gives 1500, which
        // clears the image cache, exits the app, disconnects IM and finishes. A press at 12500
        // instead would prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ImageCompress.clearCache();
            LKApp.getInstance().exit();
            if(RongIM.getInstance() != null)
                RongIM.getInstance().disconnect();
            finish();
        }
    }


    /**
     * Starts at the home tab, so tapping earth before choosing any other tab re-checks home.
     */
    private int lastCheckId = R.id.rb_home_main;
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * One broadcast action carries three kinds of data: title, message and extras text, an
     * unreadmsg flag, and a location result code. Each is read independently from the same intent.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

                String title = intent.getStringExtra(KEY_TITLE);

                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);

                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_TITLE + ":" + title +  "--");
                showMsg.append(KEY_MESSAGE + " : " + messge +  "--");
                if (!isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras);
                }
            }
              // These checks sit outside the action test, but the filter only admits
              // MESSAGE_RECEIVED_ACTION, so in practice they run for the same intents. The default
              // of 0 leaves the badge alone when the extra is absent.
              int unreadmsg=  intent.getIntExtra("unreadmsg",0);
                              if(unreadmsg==1){

                 isaddTip();

                              }
            // The default of 2 means broadcasts without a location code change neither the label
            // nor show a toast.
            int islocation =  intent.getIntExtra(Constants.KEY_LOCATION_SUCCESS,2);
            if(islocation==0){
                home_address.setText(Constants.CITY);
            }else if(islocation==1){
                PromptManager.showToast(context, "定位失败");
            }

        }
    }


    /**
     * Returns true for null, "" or whitespace-only text. Example: "  " trims to "" and gives true,
     * while " a " gives false.
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        if (s.trim().length() == 0)
            return true;
        return false;
    }

    /*
	 * 用于子fragment中实现了OnTouchListener接口,同时获取不到父类控件事件的问题
	 * 
	 */
    // 声明一个接口
    public interface MyOnTouchListener {
        /**
         * Lets child fragments see every touch on the activity before normal view dispatch, even
         * when a child view would otherwise consume it.
         */
        public boolean onTouch(MotionEvent ev);
    }

    // 保存MyOnTouchListener接口的列表
    private ArrayList<MyOnTouchListener> onTouchListeners =
            new ArrayList<MyOnTouchListener>(10);


    // 用于注册touch事件观察者
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // Listeners are kept in registration order and duplicates are allowed. unregister removes
        // only the first matching entry.
        onTouchListeners.add(myOnTouchListener);
    }

    // 用于移除touch事件观察者
    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener gets the event and their return values are ignored, so the event always
        // continues to super. Adding or removing a listener inside onTouch would make the iterator
        // throw ConcurrentModificationException.
        Iterator<MyOnTouchListener> iterator = onTouchListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }



    public interface LocationCallBack {
        public void OnLocationSuccess();
    }

    // *************************************************************************************************
    // 极光推送
    // *************************************************************************************************
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
    public static boolean isConnect = false;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Created with the activity on the main thread, so push library calls and their delayed
     * retries run on the main looper. MSG_SET_ALIAS sends only an alias, and MSG_SET_TAGS sends
     * only tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:

                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);

                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);

                    break;
            }
        }
    };

    /**
     * Code 0 stores "Alias" as true, which stops onResume from requesting again. Code 6002 stores
     * false and, if the network is up, posts the same alias again after 60000 ms. Every other code
     * stores false and waits for the next resume.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferenceUtil.setParam(HomePagerActivity.this, "Alias", true);
                    break;
                case 6002:
                    SharedPreferenceUtil.setParam(HomePagerActivity.this, "Alias", false);
                    if (Utility.isNetworkAvailable(HomePagerActivity.this)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    SharedPreferenceUtil.setParam(HomePagerActivity.this, "Alias", false);


            }

        }
    };


    /**
     * Only code 6002 acts: it re-posts the same tag set after one minute if the network is up.
     * Other codes record nothing.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {


            switch (code) {

                case 6002:
                    if (Utility.isNetworkAvailable(HomePagerActivity.this)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }

                    break;

                default:
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate and releases the location client that
        // getLocation created.
        unregisterReceiver(mMessageReceiver);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Logs the id and posts it to mHandler, which performs the push call. The id is the empty
     * string when no user id is stored.
     */
    private void setAlias() {
        Logs.i(Constants.userId);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, Constants.userId));

    }
    public boolean hasAlias(){
        // The cast assumes getParam returns a Boolean when the default passed is a Boolean.
        return (Boolean) SharedPreferenceUtil.getParam(this, "Alias", false);
    }



    /**
     * Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled. It stops push, clears all shared preferences
     * (so "Alias" and "userid" are reset), disconnects and logs out of IM, starts the login screen
     * with CLEAR_TOP and a message extra, and then exits the app.
     */
    @Override
    public void onChanged(final ConnectionStatus connectionStatus) {


        switch (connectionStatus) {

            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                Intent intent = new Intent(this,LoginSignButtonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info","您的帐号已在其他设备登陆，您已被迫下线");
                JPushInterface.stopPush(getApplicationContext());
                SharedPreferenceUtil.cleanShare(this);
                if(RongIM.getInstance() != null){
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().logout();
                }
                startActivity(intent);
                LKApp.getInstance().exit();
                break;
        }
    }



    /**
     * Without a network it only shows the no_net toast. Otherwise it shows progressDialog and
     * fetches the version JSON; the dialog is cancelled on both success and failure. A result code
     * of "100" parses data into AppVersion. Example: installed version 12 and server 13 shows the
     * update dialog, while equal values do nothing.
     */
    private void getNewVersion(){
        if (Utility.isNetworkAvailable(HomePagerActivity.this)) {
            progressDialog.show();
            HttpAPI.getNewVersion(new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progressDialog.cancel();
                    if (t != null) {
                        Logs.e(t);
                        ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                        if("100".equals(resultBean.getCode())){
                            AppVersion appVersion = JSON.parseObject(resultBean.getData(),AppVersion.class);
                            // getVersionCode returns 0 when the lookup fails, so in that case any
                            // positive server version triggers the dialog.
                            if (getVersionCode() < appVersion.getVersionNum()){
                                showUpdataDialog(appVersion.getDownloadPath(),appVersion);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    super.onFailure(errorNo, strMsg);
                }
            });
        }else {
            Toasts.makeText(HomePagerActivity.this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Splits the release notes on the full-width semicolon and joins the parts with newlines, with
     * none after the last part. Example: "a；b；c" becomes "a\nb\nc", and notes with no semicolon
     * stay as one line.
     */
    protected void showUpdataDialog(final String url,AppVersion appVersion) {
        String[] str = null;
        if (!appVersion.getBeizhu().contains("；")) {
            str = new String[]{appVersion.getBeizhu()};
        }else{
            str  = appVersion.getBeizhu().split("；");
        }
        StringBuffer stringBuffer=new StringBuffer();
        for (int i = 0; i < str.length; i++) {


            if (i == str.length - 1) {
                stringBuffer.append(str[i]);
            } else {
                stringBuffer.append(str[i]).append("\n");
            }
        }
        final Dialog dialog = new Dialog(HomePagerActivity.this, R.style.CustomProgressDialog);

        View contextView = LayoutInflater.from(HomePagerActivity.this)
                .inflate(R.layout.index_dialog, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
       dialog.addContentView(contextView, layoutParams);
        // Any non-zero isForce hides the cancel button and blocks back-key dismissal, so the only
        // way out is the download button.
        if (appVersion.getIsForce()!=0){
            dialog.setCancelable(false);
            contextView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }else{
            dialog.setCancelable(true);
            contextView.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The dialog is 80% of the device width, cast down to an int. Example: 1080 px gives 864.
        lp.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8); // 宽度

        dialog.onWindowAttributesChanged(lp);

        TextView tvTitle = (TextView) contextView.findViewById(R.id.tv_title);
        tvTitle.setText("版本升级");
        TextView tvcontext = (TextView) contextView.findViewById(R.id.tv_context);
        tvcontext.setText(stringBuffer.toString());

        View btn = contextView.findViewById(R.id.middle_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // progressDialog tracks the download with max and progress cast to int. The update
                // dialog is dismissed as soon as the download starts, not when it ends.
                progressDialog.show();
                HttpAPI.kjHttp.download(Constants.LKFile + "/lvka.apk", url,
                        new HttpCallBack() {
                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                                progressDialog.setMax((int) count);
                                progressDialog.setProgress((int) current);
                            }

                            @Override
                            public void onSuccess(String t) {
                                // The file path matches the download target, so the installer
                                // receives the APK that was just written.
                                installApk(new File(Constants.LKFile + "/lvka.apk"));
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                Toasts.makeText(HomePagerActivity.this, "下载失败");
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.cancel();
                                super.onFinish();
                            }
                        });
                dialog.dismiss();
            }
        });
        contextView.findViewById(R.id.cancel_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Opens the system package installer with ACTION_VIEW, the APK MIME type and a file Uri.
     * NEW_TASK is set, and this app's process is killed right after the installer is started.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 获取版本信息
     * @return
     */
    public  int getVersionCode(){

        // Reads the installed versionCode from PackageManager. Any exception is printed and 0 is
        // returned.
        int  versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;

            Logs.i("版本----》"+versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Pager adapter over a fixed fragment list. Pages leaving the window are hidden rather than
     * removed, and returning pages are shown again, so every fragment stays added to fm.
     */
    class MyFragmentPager extends FragmentPagerAdapter {
    private List<Fragment> listFragments;
        private FragmentManager fm;
        public MyFragmentPager(FragmentManager fm, List<Fragment> listFragments){
        super(fm);
        this.listFragments = listFragments;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int i) {
            return listFragments.get(i);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            // Each instantiation commits its own transaction to make the fragment visible again
            // after destroyItem hid it.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = listFragments.get(position);
            // Any page other than an IndexFragment stops the shared video controller when it
            // leaves, before being hidden.
            if(!(fragment instanceof IndexFragment))
                VideoPlayController.getInstance().stop();
            fm.beginTransaction().hide(fragment).commit();
        }
    }
}
