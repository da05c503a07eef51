package com.zenbeno.lvka.engine;

import android.content.Context;

import org.kymjs.kjframe.http.HttpCallBack;

public interface UserEngine {

	/**
	 * 获取省级及颜色
	 * 
	 * @param context
	 * @param userid
	 * @param city
	 * @param type
	 *            表示行政区划分类型
	 * @param loadPageSize
	 *            每页记录数
	 * @param callBack
	 */

	public void getTerritoryList(Context context, String userid, String city,
			int type, int loadPageSize, HttpCallBack callBack);

	/**
	 * 获取个人中心列表
	 * 
	 * @param context
	 * @param userid
	 * @param sign
	 * @param gz
	 * @param client
	 */
	void toPersonalPageDataV31(Context context, String userid, String sign,
			String gz, HttpCallBack client);

	/**
	 * 获取我的收藏列表
	 * 
	 * @param context
	 * @param currentPage
	 * @param loadPageSize
	 * @param type
	 * @param callBack
	 */
	public void listPageSignCollectsV31(Context context, String currentPage,
			String loadPageSize, String type, HttpCallBack callBack);

	/**
	 * 是否可以点亮足迹
	 * 
	 * @param ctx
	 * @param cb
	 */
	public void canLightedFootmark(Context ctx, HttpCallBack cb);

	/**
	 * 保存点亮足迹
	 * 
	 * @param ctx
	 * @param addressid
	 * @param cb
	 */
	void saveLightedFootmark(Context ctx, String addressid, HttpCallBack cb);

}
