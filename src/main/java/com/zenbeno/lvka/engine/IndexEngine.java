/*
 * Declares requests for footmark, address, sign-in, user-search, user-state and trip-route lists.
 * Each method returns nothing and hands its reply to the given HttpCallBack.
 */
package com.zenbeno.lvka.engine;

import android.content.Context;

import com.zenbeno.lvka.entity.poi.PoiAddress;

import org.kymjs.kjframe.http.HttpCallBack;

public interface IndexEngine {
	/**
	 * IndexEngineImpl sends the first int as currentPage and the second as showcount, so callers
	 * pass page then page size.
	 */
	void getIndexTop(Context context, String country, int type,
			int currentPage, HttpCallBack callBack);

	/**
	 * In the implementation the two ints also go out as currentPage and showcount, in that order.
	 */
	void getIndexBottom(Context context, PoiAddress poi, String typeitemcode,
			String pagerType, int type, int currentPage, HttpCallBack callBack);

	void listPageSignInfoV33(Context context, PoiAddress poi, int type,
			int currentPage, int loadPageSize, HttpCallBack callBack);

	void searchUserByNickname(Context context, String key, int currentPage,
			int loadPageSize, HttpCallBack callBack);


	void getUserState(Context context, HttpCallBack callBack);

	void listPageNotGzUser(Context ctx, String userid, String currentPage,
			String showcount, HttpCallBack cb);

	void listPageTripRouteInfo(Context ctx, String queryType,
			int isQuerySum, String title, int currentPage, int showcount,
			HttpCallBack cb);
}
