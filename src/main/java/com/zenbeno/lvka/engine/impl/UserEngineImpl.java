/*
 * Builds string parameter maps for user-center requests and passes each one, with the caller's
 * HttpCallBack, to the get or post method, so every method returns void and the server's answer
 * reaches the caller only through that callback. Every request carries userid and deviceType. The
 * paged calls add currentPage and showcount. The two footmark calls read the user id from the
 * Context through getUserId instead of taking it as an argument.
 */
package com.zenbeno.lvka.engine.impl;

import android.content.Context;

import com.zenbeno.lvka.engine.UserEngine;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.HashMap;

import org.kymjs.kjframe.http.HttpCallBack;

public class UserEngineImpl extends BaseImlp implements UserEngine {
	
	public static String  URL_GET_TERRITORY_LIST				="http://www.travel-app.example/lkapp/app/ucenter/ucenterV3/listPageAddressInfoForMy.do"; //个人中心版本3 足迹

	@Override
	public void getTerritoryList(Context context,String userid, String queryType, int currentPage, int showcount,
			HttpCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("deviceType", deviceType);
		map.put("queryType", queryType);
		// String concatenation turns the int into decimal text, so page 3 goes into the map as
		// "3".
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + showcount);
		post(URL_GET_TERRITORY_LIST, map, callBack);
	}

	@Override
	public void toPersonalPageDataV31(Context context,String userid, String currentPage, String showcount, HttpCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("deviceType", deviceType);
		// Here the arguments are already Strings, so the empty prefix changes nothing except that
		// a null argument becomes the text "null" in the map.
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + showcount);
		get(HttpAPI.toPersonalPageDataV31, map, callBack);
	}

	@Override
	public void listPageSignCollectsV31(Context context,String userid, String currentPage, String showcount, HttpCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("deviceType", deviceType);
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + showcount);
		get(HttpAPI.listPageSignCollectsV31, map, callBack);
	}

	//判断是否可以点亮足迹
	@Override
	public void canLightedFootmark(Context context, HttpCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", getUserId(context));
		map.put("deviceType", deviceType);
		get(HttpAPI.URL_VIP_CAN_LIGHT, map, callBack);
	}

	//保存点亮足迹
	@Override
	public void saveLightedFootmark(Context context, String address, HttpCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", getUserId(context));
		map.put("deviceType", deviceType);
		// Every save sends type fixed to "after"; callers cannot pass another value.
		map.put("type", "after");
		map.put("address", address);
		post(HttpAPI.URL_VIP_SAVE_LIGHT_FOOT, map, callBack);
	}
}
