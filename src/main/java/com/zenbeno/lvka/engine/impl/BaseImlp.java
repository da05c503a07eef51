/*
 * Provides shared request plumbing for the engine implementations. Each subclass method fills a
 * string map, and get, post or upload here copies it into HttpParams. The request then goes
 * through the shared HttpAPI.kjHttp client, and the reply reaches the caller's HttpCallBack. The
 * class also reads the stored user id.
 */
package com.zenbeno.lvka.engine.impl;

import android.content.Context;

import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.SharedPreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BaseImlp {

	/**
	 * Subclasses send this as the deviceType parameter.
	 */
	public String deviceType = "0";
	private String charset = "UTF-8";

	// 调用get方法
	public void get(String url, Map<String, String> params,
			HttpCallBack httpCallBack) {
		HttpParams xparams = map2HttpParams(params);
		HttpAPI.kjHttp.get(url, xparams, false, httpCallBack);
	}

	// 调用post方法
	public void post(String url, Map params, HttpCallBack httpCallBack) {
		HttpParams xparams = map2HttpParams(params);
		HttpAPI.kjHttp.post(url, xparams, false, httpCallBack);
	}

	// 调用post方法提交文件
	public void upload(String url, Map params, File file,
			HttpCallBack httpCallBack) {
		HttpParams map = map2HttpParams(params);
		map.put("file", file);
		HttpAPI.kjHttp.post(url, map, false, httpCallBack);
	}

	// 调用post方法一次提交多个文件
	public void upload(String url, Map params, File file0, File file1,
			HttpCallBack httpCallBack) {
		HttpParams map = map2HttpParams(params);
		map.put("file", file0);
		map.put("file1", file1);
		HttpAPI.kjHttp.post(url, map, false, httpCallBack);
	}

	// 调用post方法一次提交多个文件
	public void upload(String url, Map params, List<File> files,
			HttpCallBack httpCallBack) {
		HttpParams map = map2HttpParams(params);
		for (int i = 0; i < files.size(); i++) {
			// Keys here start at file0, unlike the two-file overload, which uses file and file1;
			// three files go out as file0, file1 and file2.
			map.put("file" + i, files.get(i));
		}
		HttpAPI.kjHttp.post(url, map, false, httpCallBack);
	}

	public String getUserId(Context ctx) {
		// Passes an empty string as the default for a missing userid entry.
		return SharedPreferenceUtil.getParam(ctx, "userid", "").toString();
	}

	// Map转HttpParams
	public HttpParams map2HttpParams(Map<String, String> map) {
		HttpParams httpParams = new HttpParams();
		// A null map throws NullPointerException here; an empty map yields empty params.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			httpParams.put(entry.getKey(), entry.getValue());
		}
		return httpParams;
	}

	public String convertCharset(String str) {
		System.out.println("编码转换之前：" + str);
		try {
			// Encodes the trimmed text back to ISO-8859-1 bytes and decodes them as UTF-8,
			// recovering UTF-8 text that was read as Latin-1. On the exception the original,
			// untrimmed string is returned.
			str = new String(str.trim().getBytes("iso-8859-1"), charset);

		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}
}
