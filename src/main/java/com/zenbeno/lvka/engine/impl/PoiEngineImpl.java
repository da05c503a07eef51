/*
 * Implements the PoiEngine requests. Each method builds a map with the stored user id, under
 * userid or createUserid, plus deviceType, and sends it with get, post or upload. Endpoints come
 * from HttpAPI, except the sign-in list URL held here. Saving a sign-in has two paths: one turns a
 * single path into a File and compresses it first when the type marks an image. The other sends a
 * ready list of files. Replies reach the caller only through the callback.
 */
package com.zenbeno.lvka.engine.impl;

import android.content.Context;

import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.PoiTag;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.photo.ImageCompress;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class PoiEngineImpl extends BaseImlp implements PoiEngine {
	/**获取地点签到列表*/
	public static String URL_GET_POI_DETAIL = "http://api.travelnote.example/lkapp/app/poi/poiSign/listPageSignInfo.do";
	@Override
	public void savePoiAddress(Context context, String country, String province,
			String city, String address, double lng, double lat, String poitype,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		// Saving requests send the user id as createUserid, while queries send it as userid.
		params.put("createUserid", getUserId(context));
		params.put("country", country);
		params.put("city", city);
		// The address text passes through CommonUtil.replaceSpecial before it is sent.
		params.put("address", CommonUtil.replaceSpecial(address));
		params.put("lng", lng + "");
		params.put("lat", lat + "");
		// The poitype argument is sent under the key typeitemid.
		params.put("typeitemid", poitype);
		params.put("deviceType", deviceType);
		post(HttpAPI.URL_POI_SAVE_ADDRESS, params, callBack);
	}

	@Override
	public void getPoiTypeList(Context context, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		params.put("deviceType", deviceType);
		get(HttpAPI.URL_POI_GET_INTREST_TAG, params, callBack);
	}

	@Override
	public void getPoiAddressList(Context context, String country,
			String province, String city, String address,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		params.put("country", country);
		params.put("city", city);
		params.put("province", "");
		params.put("address", address);
		params.put("deviceType", deviceType);
		post(HttpAPI.URL_POI_GET_ADDRESS_LIST, params, callBack);
	}

	@Override
	public void getHotLabelList(Context context, String addressid,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		// Concatenation turns a null addressid into the text "null" rather than failing.
		params.put("addressid", addressid + "");
		params.put("deviceType", deviceType);
		get(HttpAPI.URL_POI_GET_HOT_ADDRESS, params, callBack);
	}

	@Override
	public void saveTag(Context context, PoiTag tag, String addressid,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("createUserid", getUserId(context));
		params.put("addressid", addressid);
		// Every saved tag is sent with labeltype 2; only its name is taken from the tag object.
		params.put("labeltype", "2");
		params.put("labelname", tag.getLabelname());
		params.put("deviceType", deviceType);
		post(HttpAPI.URL_POI_SAVE_TAG, params, callBack);
	}

	@Override
	public void getTagListByAddressid(Context context, String addressid,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		params.put("addressid", addressid);
		params.put("deviceType", deviceType);
		get(HttpAPI.URL_POI_GET_TAG_BY_ADDRESS_ID, params, callBack);
	}

	@Override
	public void savePoiSignIn(Context context, String addressid,
			String labelids, int filetype, String content, String filepath,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		params.put("addressid", addressid);
		params.put("labelids", labelids);
		params.put("type", filetype + "");
		// The content argument travels under the key fileKey, for both sign-in overloads.
		params.put("fileKey", content);
		params.put("deviceType", deviceType);
File file; 
		// Image types go through ImageCompress.bitmapToString, which yields the File to send.
		// Other types wrap the raw path, and a null path makes new File throw.
		if(filetype == Constants.POI_FILE_TYPE_IMG){
		 file = ImageCompress.bitmapToString(filepath);
		}else {
			 file = new File(filepath);
		}
		// The single-file upload places the file under the key file.
		upload(HttpAPI.URL_POI_SAVE_SIGN_IN, params, file, callBack);
	}
	@Override
	public void savePoiSignIn(Context context, String addressid,
			String labelids, int type, String content, List<File> files,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		params.put("addressid", addressid);
		params.put("labelids", labelids);
		params.put("type", type + "");
		params.put("fileKey", content);
		params.put("deviceType", deviceType);

		// Files are keyed file0, file1 and so on in list order. An empty list sends no file parts,
		// and a null list throws.
		upload(HttpAPI.URL_POI_SAVE_SIGN_IN, params, files, callBack);
	}

	@Override
	public void getPoiDetail(Context context, String addressid, int currentPage,
			int showcount, HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		// Concatenation turns a null addressid into "null", and page 1 with size 10 into "1" and
		// "10".
		params.put("addressid", addressid + "");
		params.put("currentPage", currentPage+"");
		params.put("showcount", showcount+"");
		params.put("deviceType", deviceType);
		// Posts to this class's URL_GET_POI_DETAIL field, not to an HttpAPI constant.
		post(URL_GET_POI_DETAIL, params, callBack);
	}
	@Override
	public void getPoiSignDetailV32(Context context, String signid,
			HttpCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", getUserId(context));
		// A null signid is sent as the text "null".
		params.put("signid", signid + "");
		params.put("deviceType", deviceType);
		get(HttpAPI.getPoiSignDetailV32, params, callBack);
	}
}
