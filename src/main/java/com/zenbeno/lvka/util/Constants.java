/*
 * Holds process-wide static state and constants: request codes, paths under external storage, the
 * signed-in user's id and head path, and the country, province and city strings that
 * CityFactory.getCurrentCity reads. Its helpers store small values in the "lkshare" preferences
 * file, namely timestamps keyed per caller and a cached user name and head image. setUser finishes
 * a sign-in: it rewrites both server addresses, saves the account, reassigns HttpAPI's HTTP and
 * IMAGE fields by reflection and opens the home page. Other helpers empty the image folder and
 * build the fixed category list. All fields are plain statics and can be changed from anywhere.
 */
package com.zenbeno.lvka.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.HomePagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String noteUrlBefore = "/upload/system/notes/style/";
    public static final boolean DEBUG = false;
    public static final String CHINA = "中国";

    public static final String POI_ATTRIBUTE = "poi_attribute";
    public static final String POI_ADDRESS = "poi_address";
    public static final String POI_USER_SELECT_ADDRESS = "poi_user_select_address";
    public static final String POI_TAG_IMG = "poi_tag_img";

    public static int fensiCount;

    public static PoiAddress address;
    public static final int CODE_CITY_SELECT = 99;
    public static final int CODE_GET_POI_ATTRIBUTE = 11;
    public static final int CODE_GET_POI_ADDRESS = 12;
    public static final int CODE_POI_TAG_SAVE = 13;

    /**
     * These paths are computed once, when the class loads, from the external storage root;
     * LKImageFile is the folder that deleteALllImg empties.
     */
    public static String LKFile = Environment.getExternalStorageDirectory() + "/lvka";
    public static String LKImageFile = Environment.getExternalStorageDirectory() + "/lvka/image";
    public static String LKImageFileCache = Environment.getExternalStorageDirectory() + "/lvka/imageCache";
    public static String LKDB = Environment.getExternalStorageDirectory() + "/lvka/db";

    /**
     * Of these fields, setUser assigns only userId and userHeanPath, reading them back from
     * preferences; the rest are not written in this class.
     */
    public static String userId = "";
    public static String appServer = "";
    public static String fileServer = "";
    public static String userHeanPath = "";
    public static String nickName = "";
    public static String APPKEY = "YOUR_APP_KEY";
    public static String APPSECRET = "YOUR_APP_SECRET";
    public static int IS_LIGHTED_CURRENT_CITY;
    public static int ISVIP = 2;

    public static String POI_USER_CREATE_TAG = "puct";
    public static String POI_USER_SELECT_ADDRESS_ID;
    public static int POI_USER_SELECT_TAG_MAX_COUNT = 3;

    public static String KEY_POI_FILE_TYPE = "kpft";
    public static int POI_FILE_TYPE_IMG = 2;
    public static int POI_FILE_TYPE_VIDEO = 3;

    public static String KEY_POI_ADDRESS_OR_SIGN = "kpaors";
    public static int POI_CREATE_ADDRESS = 101;
    public static int POI_SIGN_ADDRESS = 102;
    /**
     * This field is not final and starts as POI_CREATE_ADDRESS (101), so code can switch it to
     * POI_SIGN_ADDRESS (102) while the app runs.
     */
    public static int POI_TYPE_CREATE_OR_SIGN = POI_CREATE_ADDRESS;
    public final static int INDEX = 1;
    public static String[] strings = new String[]{
            "技能：成员管理,召开party。",
            "技能：身怀摄影绝技，优先展示上传照片",
            "技能：调性玩家，城市玩乐了如指掌，无论大众小众地点如数家珍。",
            "技能：颜值爆表，身材高冷，行走天下靠脸说话。",};
    public static String[] strings1 = new String[]{
            "职责：解答响应部落成员要求，团结部落成员，领导本部落发展壮大。",
            "职责：响应部落男神女神约拍约饭请求，做个安静的花美男。",
            "职责：响应部落男神女神约游约伴请求，做个套路的城市人。",
            "职责：响应部落粉丝约饭约趴聚会请求，做个靠脸吃饭的美少女。"};
    /**
     * By default the country is 中国 with an empty PROVINCE, so CityFactory.getCurrentCity searches
     * all Chinese cities for CITY (北京市). COUNTRY must stay non-null, because that lookup calls
     * equals on it.
     */
    public static String COUNTRY = "中国";
    public static String PROVINCE = "";
    public static String CITY = "北京市";
    public static String CITY_New = "北京市";

    /**
     * CurrentCity starts as an empty model, and CityFactory returns it only once its id is set.
     */
    public static CityModel CurrentCity = new CityModel();
    public static CityModel ExerciseCity = new CityModel();

    public static String KEY_LOCATION_SUCCESS = "location_success";

    public static String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/pictures";
    public static final String notefontPath = Environment.getExternalStorageDirectory().getAbsoluteFile()
            + "/lvka/notestyle/font/";
    public static final String notestickerPath = Environment.getExternalStorageDirectory().getAbsoluteFile()
            + "/lvka/notestyle/sticker/";

    /**
     * listFiles returns null when the folder is missing or is not a directory, and the method then
     * does nothing. Only direct children are deleted and the results of delete are ignored, so a
     * non-empty subfolder stays in place.
     */
    public static void deleteALllImg() {
        File file = new File(LKImageFile);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            Logs.i(f.getAbsolutePath());
            f.delete();
        }
    }

    /**
     * The steps run in a fixed order. The config's server fields are overwritten before they are
     * saved, so the preferences and HttpAPI both get the encoded form. userId and userHeanPath are
     * then read back from the values just written. Last, HomePagerActivity starts and the calling
     * activity is finished, which takes it off the back stack.
     */
    public static void setUser(UserConfig config, Activity context) {
        try {
            // The decoded and URL-encoded result replaces the value held by config. If this line
            // throws, the file server line is skipped.
            config.setAppServer(URLEncoder.encode(Des3.decode(config.getAppServer()).replace("+", "2B%"), "utf-8"));
            config.setFileServer(URLEncoder.encode(Des3.decode(config.getFileServer()).replace("+", "2B%"), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MobclickAgent.onProfileSignIn(config.getUserid());
        SharedPreferenceUtil.setParam(context, "username", config.getUsername());
        SharedPreferenceUtil.setParam(context, "userHeanPath", config.getHeadpath());
        SharedPreferenceUtil.setParam(context, "userid", config.getUserid());
        SharedPreferenceUtil.setParam(context, "pwd", config.getPassword());
        SharedPreferenceUtil.setParam(context, "isfrist", false);
        SharedPreferenceUtil.setParam(context, "appServer", config.getAppServer());
        SharedPreferenceUtil.setParam(context, "fileServer", config.getFileServer());
        String http = config.getAppServer();
        String image = config.getFileServer();
        try {
            // getField finds only public fields. If the HTTP step throws, IMAGE is not attempted,
            // and the exception is printed while sign-in goes on.
            setFinalStatic(HttpAPI.class.getField("HTTP"), http);
            setFinalStatic(HttpAPI.class.getField("IMAGE"), image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calling toString is fine here because getParam is given "" as its default.
        userId = SharedPreferenceUtil.getParam(context, "userid", "").toString();
        userHeanPath = SharedPreferenceUtil.getParam(context, "userHeanPath", "").toString();
        Intent i = new Intent(context, HomePagerActivity.class);
        context.startActivity(i);
        context.finish();
    }

    // Clears the final modifier via reflection, where the runtime has one, so the static field can be reassigned
    static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        try {
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            // For example, a public static final field has modifiers 0x19. Masking off FINAL
            // (0x10) leaves 0x9, public static, which field.set then accepts.
            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        } catch (NoSuchFieldException e) {
            // No modifiers field on this runtime; the accessible field is set directly
        }
        field.set(null, newValue);
    }

    public static long getHpTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        // Returns 0 when no time has been cached; the value is written by cacheHpTime.
        return sharedPreferences.getLong("time", 0);
    }

    public static void cacheHpTime(Context context, long l) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putLong("time", l);
        // commit writes synchronously and returns whether it succeeded, and that result is ignored
        // here and in the other cache methods.
        e.commit();
    }

    public static long getGreetTime(Context context, String from) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        // The key is the caller's tag plus "greet". For example, from "home" reads "homegreet", so
        // each caller keeps its own time.
        return sharedPreferences.getLong(from + "greet", 0);
    }

    public static void cacheGreetTime(Context context, long l, String from) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putLong(from + "greet", l);
        e.commit();
    }

    public static String getMeetTime(Context context, String from) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        // Unlike the greet and hp times, this value is stored as a string, and "" comes back when
        // nothing was saved.
        return sharedPreferences.getString(from + "meet", "");
    }

    public static void cacheMeetTime(Context context, String l, String from) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(from + "meet", l);
        e.commit();
    }

    public static User getCachedUserInfo(Context context) {
        // Returns a fresh User with only the head path and nickname set, each "" if it was never
        // cached.
        User user = new User();
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        String img = sharedPreferences.getString("user_head", "");
        String name = sharedPreferences.getString("user_name", "");
        user.setHeadimgPath(img);
        user.setNickname(name);
        return user;
    }

    public static void cacheUserInfo(Context context, User u) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lkshare", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        // Null or empty values are skipped, so an earlier cached value is kept rather than
        // cleared.
        if (u.getHeadimgPath() != null && !u.getHeadimgPath().equals("")) {
            e.putString("user_head", u.getHeadimgPath());
        }
        if (u.getNickname() != null && !u.getNickname().equals("")) {
            e.putString("user_name", u.getNickname());
        }
        e.commit();
    }

    public static List<HotAddress> getHotDatas() {
        // A new list of twelve categories is built on each call, in the order added. The first has
        // item code "", the next three use word codes, and the last eight use six-digit codes;
        // each entry has its own drawable.
        List<HotAddress> hotaddresses = new ArrayList<HotAddress>();
        HotAddress hotAddress = new HotAddress();
        hotAddress.setDesc("热门");
        hotAddress.setItemCode("");
        hotAddress.setImg(R.drawable.btn_categary_hot);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("最新");
        hotAddress.setItemCode("new");
        hotAddress.setImg(R.drawable.btn_categary_new);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("推荐");
        hotAddress.setItemCode("isTop");
        hotAddress.setImg(R.drawable.btn_categary_recommand);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("附近");
        hotAddress.setItemCode("nearby");
        hotAddress.setImg(R.drawable.btn_categary_nearby);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("咖啡");
        hotAddress.setItemCode("001003");
        hotAddress.setImg(R.drawable.btn_categary_coffee);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("购物");
        hotAddress.setItemCode("001002");
        hotAddress.setImg(R.drawable.btn_categary_shop);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("名胜古迹");
        hotAddress.setItemCode("001008");
        hotAddress.setImg(R.drawable.btn_categary_fame);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("美食");
        hotAddress.setItemCode("001001");
        hotAddress.setImg(R.drawable.btn_categary_food);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("文艺");
        hotAddress.setItemCode("001005");
        hotAddress.setImg(R.drawable.btn_categary_art);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("户外");
        hotAddress.setItemCode("001006");
        hotAddress.setImg(R.drawable.btn_categary_outdoor);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("住宿");
        hotAddress.setItemCode("001007");
        hotAddress.setImg(R.drawable.btn_categary_hotel);
        hotaddresses.add(hotAddress);
        hotAddress = new HotAddress();
        hotAddress.setDesc("酒吧");
        hotAddress.setItemCode("001004");
        hotAddress.setImg(R.drawable.btn_categary_beer_bar);
        hotaddresses.add(hotAddress);
        return hotaddresses;
    }
}
