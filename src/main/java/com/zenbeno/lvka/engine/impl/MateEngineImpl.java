/*
 * Implements the MateEngine requests by filling a parameter map for each call and posting it to an
 * HttpAPI endpoint. Every call carries the stored user id from getUserId and deviceType. Each call
 * returns before the reply, which arrives through the callback.
 */
package com.zenbeno.lvka.engine.impl;

import android.content.Context;

import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.HashMap;

import org.kymjs.kjframe.http.HttpCallBack;

public class MateEngineImpl extends BaseImlp implements MateEngine {

	@Override
	public void savePairInfoz(Context context, PoiAddress poi, String mark,
			HttpCallBack callBack) {
		HashMap<String, String> map 
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));
		map.put("deviceType", deviceType);
		map.put("country", poi.getCountry());
		// Province comes from Constants.PROVINCE, not from poi. The poi id travels as mapdictId,
		// so poi must be non-null.
		map.put("province", Constants.PROVINCE);
		map.put("city", poi.getCity());
		map.put("mapdictId", poi.getId());
		map.put("mark", mark);
		post(HttpAPI.savePairInfo, map, callBack);
	}

	@Override
	public void savePairDate(Context context, PoiAddress poi, String dateList,
			HttpCallBack callBack) {
		HashMap<String, String> map 
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));

		map.put("deviceType", deviceType);
		map.put("country", poi.getCountry());
		map.put("province", Constants.PROVINCE);
		map.put("city", poi.getCity());
		map.put("mapdictId", poi.getId());
		// The date list is forwarded as one string, unchanged, so its format is set by the caller.
		map.put("dateList", dateList);
		post(HttpAPI.savePairDate, map, callBack);
	}

	@Override
	public void listPagePairInfoList(Context context, String mapdictid,
			String status, int currentPage, int loadPageSize,
			HttpCallBack callBack) {
		HashMap<String, String> map 
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));
		// Key spelling differs by request: here mapdictid is lower case, while savePairInfoz,
		// savePairDate and getPairGroupByYear send mapdictId.
		map.put("mapdictid", mapdictid);
		// The status argument is sent under the key queryType.
		map.put("queryType", status);
		map.put("deviceType", deviceType);
		// Ints become strings by concatenation, so page 3 with size 20 sends "3" and "20".
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + loadPageSize);
		post(HttpAPI.listPagePairInfoList, map, callBack);
	}

	@Override
	public void listPagePairGroupInfo(Context context, String mapdictid,
			int currentPage, int loadPageSize, HttpCallBack callBack) {
		HashMap<String, String> map
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));
		map.put("mapdictid", mapdictid);
		map.put("deviceType", deviceType);
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + loadPageSize);
		post(HttpAPI.listPagePairGroupInfo, map, callBack);
	}

	@Override
	public void listPagePairGroupMemberInfo(Context context, String groupId,
			int currentPage, int loadPageSize, HttpCallBack callBack) {
		HashMap<String, String> map 
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));
		// The group id goes out under groupId, the same key used by getPairGroupMemberByNickName.
		map.put("groupId", groupId);
		map.put("deviceType", deviceType);
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + loadPageSize);
		post(HttpAPI.listPagePairGroupMemberInfo, map, callBack);
	}

	@Override
	public void getPairGroupMemberByNickName(Context context, String groupId,
			String nickname, int currentPage, int loadPageSize,
			HttpCallBack callBack) {
		HashMap<String, String> map 
		= new HashMap<String, String>();
		map.put("userid", getUserId(context));
		// The interface calls this argument pairid, but it is sent under the key groupId. The
		// nickname goes out as nickName with a capital N.
		map.put("groupId", groupId);
		map.put("nickName", nickname);
		map.put("deviceType", deviceType);
		map.put("currentPage", "" + currentPage);
		map.put("showcount", "" + loadPageSize);
		post(HttpAPI.getPairGroupMemberByNickName, map, callBack);
	}

	@Override
	public void updatePairInfo(Context ctx, String pairid, HttpCallBack cb) {
		HashMap<String, String> map
		= new HashMap<String, String>();
		map.put("userid", getUserId(ctx));
		// Only the pair id, the user id and deviceType are sent; the update itself is decided by
		// the endpoint.
		map.put("pairid", pairid);
		map.put("deviceType", deviceType);
		post(HttpAPI.updatePairInfo, map, cb);
	}

	@Override
	public void getPairGroupByYear(Context ctx, String year, String mapdictId,
			HttpCallBack cb) {
		HashMap<String, String> map
		= new HashMap<String, String>();
		map.put("userid", getUserId(ctx));
		map.put("year", year);
		// The mapdictId here is camel-cased like savePairInfoz, not lower case like the list
		// requests.
		map.put("mapdictId", mapdictId);
		map.put("deviceType", deviceType);
		post(HttpAPI.getPairGroupByYear, map, cb);
	}
}
