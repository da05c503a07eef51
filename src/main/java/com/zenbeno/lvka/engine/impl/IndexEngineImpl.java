/*
 * Builds the parameter maps for the IndexEngine requests and posts them, either to URLs in this
 * class's static fields or to ones in HttpAPI. Most methods take the user id from stored
 * preferences through getUserId. listPageNotGzUser takes it as an argument instead, and
 * listPageTripRouteInfo reads Constants.userId. getUserState and listPageTripRouteInfo also read
 * location state from Constants. Every method uses post and returns at once, and the reply arrives
 * through the callback.
 */
package com.zenbeno.lvka.engine.impl;

import android.content.Context;

import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class IndexEngineImpl extends BaseImlp implements IndexEngine {
	/** 获取首页上面部分 */
	public static String URL_INDEX_GET_TOP = "http://api.travelnote.example/lkapp/app/system/indexV3/listPageFootMarkForZp.do";
	/** 获取首页下面部分 */
	public static String URL_INDEX_GET_BOTTOM = "http://api.travelnote.example/lkapp/app/system/indexV3/listPageAddressInfo.do";
	/** 客户搜索按照昵称 */
	public static String URL_SEARCH_USER_BY_NAME = "http://api.travelnote.example/lkapp/app/ucenter/ucenter/listUserVOPageByNickname.do";
	/** 获取用户基本功状态 */
	public static String URL_INDEX_GET_USER_STATE = "http://api.travelnote.example/lkapp//app/system/indexV3/getUserState.do";
	/** 获取行程历史列表 */
	public static String listPageTripRouteInfo = "http://api.travelnote.example/lkapp//app/trip/tripRoute/listPageTripRouteInfo.do";

	public IndexEngineImpl() {
		super();
	}

	@Override
	public void getIndexTop(Context context, String country, int page,
			int pageSize, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		// The country argument goes out under the key address, not country.
		params.put("address", country);
		// Ints become strings by concatenation, so page 2 with pageSize 10 sends currentPage "2"
		// and showcount "10".
		params.put("currentPage", page + "");
		params.put("showcount", pageSize + "");
		params.put("deviceType", deviceType);
		post(URL_INDEX_GET_TOP, params, callBack);
		String s = URL_INDEX_GET_TOP;
	}

	@Override
	public void getIndexBottom(Context context, PoiAddress poi, String typecode,
			String pagerType, int page, int pageSize, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userid", getUserId(context));
		// The typecode must be non-null or equals throws. For nearby, coordinates are sent and the
		// location names are blank; for any other code, country and city are sent and the
		// coordinates are blank. poi must be non-null on both branches.
		if (typecode.equals("nearby")) {
			params.put("country", "");
			params.put("province", "");
			params.put("city", "");
			params.put("lng", poi.getLng() + "");
			params.put("lat", poi.getLat() + "");
		} else {
			params.put("country", poi.getCountry());
			// Province is sent empty on both branches.
			params.put("province", "");
			params.put("city", poi.getCity());
			params.put("lng", "");
			params.put("lat", "");
		}

		// The pagerType argument travels under the key title, and typecode under typeItemCode.
		params.put("title", pagerType);
		params.put("typeItemCode", typecode);
		params.put("currentPage", page + "");
		params.put("showcount", pageSize + "");
		params.put("deviceType", deviceType);

		post(URL_INDEX_GET_BOTTOM, params, callBack);
	}

	@Override
	public void listPageSignInfoV33(Context context, PoiAddress poi, int type,
			int page, int pageSize, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userid", getUserId(context));
		// poi must be non-null. Country and city come from it and province stays empty.
		params.put("country", poi.getCountry());
		params.put("province", "");
		params.put("city", poi.getCity());
		params.put("type", type + "");
		params.put("currentPage", page + "");
		params.put("showcount", pageSize + "");
		params.put("deviceType", deviceType);

		post(HttpAPI.listPageSignInfoV33, params, callBack);
	}

	@Override
	public void searchUserByNickname(Context context, String key,
			int currentPage, int pageSize, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userid", getUserId(context));
		params.put("nicknameCon", key);
		params.put("currentPage", currentPage + "");
		params.put("showcount", pageSize + "");
		params.put("deviceType", deviceType);

		post(URL_SEARCH_USER_BY_NAME, params, callBack);
	}

	@Override
	public void getUserState(Context context, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		// When Constants holds no address, fixed country and city strings are sent instead, so the
		// request always has a location.
		if (Constants.address != null) {
			params.put("country", Constants.address.getCountry());
			params.put("city", Constants.address.getCity());
		} else {
			params.put("country", "中国");
			params.put("city", "北京市");
		}
		params.put("deviceType", deviceType);

		post(URL_INDEX_GET_USER_STATE, params, callBack);

	}

	@Override
	public void listPageNotGzUser(Context ctx, String userid,
			String currentPage, String showcount, HttpCallBack callBack) {
		HashMap<String, String> params 
		= new HashMap<String, String>();
		// Uses the caller's userid rather than the stored one. Because the page arguments are
		// Strings, a null becomes the text "null".
		params.put("userid", userid);
		params.put("deviceType", deviceType);
		params.put("currentPage", currentPage + "");
		params.put("showcount", showcount + "");
		post(HttpAPI.listPageNotGzUser, params, callBack);
	}
	@Override
	public void listPageTripRouteInfo(Context ctx, String queryType,
			int isQuerySum, String title, int currentPage, int showcount,
			HttpCallBack callBack) {
		HashMap<String, String> params 
		= new HashMap<String, String>();
		// Reads the user id from Constants rather than preferences. It needs Constants.CurrentCity
		// to be non-null and sends no deviceType.
		params.put("userid", Constants.userId);
		params.put("mapdictid", Constants.CurrentCity.getId() + "");
		params.put("queryType", queryType);
		params.put("isQuerySum", isQuerySum + "");
		params.put("title", title);
		params.put("currentPage", currentPage + "");
		params.put("showcount", showcount + "");
		post(listPageTripRouteInfo, params, callBack);
	}
}
