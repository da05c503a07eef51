package com.zenbeno.lvka.engine;

import android.content.Context;

import com.zenbeno.lvka.entity.poi.PoiAddress;

import org.kymjs.kjframe.http.HttpCallBack;

/**志同道合
 * 
 */
public interface MateEngine {

	/**
	 * 志同道合 保存地图标记
	 * 
	 * @param context
	 * @param poi
	 * @param mark
	 * @param callBack
	 */
	void savePairInfoz(Context context, PoiAddress poi, String mark,
			HttpCallBack callBack);

	/**
	 * 志同道合 保存时间
	 * 
	 * @param context
	 * @param poi
	 * @param dateList
	 * @param callBack
	 */
	void savePairDate(Context context, PoiAddress poi, String dateList,
			HttpCallBack callBack);

	/**
	 * 志同道合 获取我的志同道合记录
	 * 
	 * @param context
	 * @param mapdictid
	 * @param status
	 * @param currentPage
	 * @param loadPageSize
	 * @param callBack
	 */
	void listPagePairInfoList(Context context, String mapdictid,
			String status, int currentPage, int loadPageSize,
			HttpCallBack callBack);

	/**
	 * 志同道合 获取我的志同道合分组列表
	 * 
	 * @param context
	 * @param mapdictid
	 * @param currentPage
	 * @param loadPageSize
	 * @param callBack
	 */
	void listPagePairGroupInfo(Context context, String mapdictid,
			int currentPage, int loadPageSize, HttpCallBack callBack);

	/**
	 * 志同道合 获取我的志同道合分组信息
	 * 
	 * @param context
	 * @param groupId
	 * @param currentPage
	 * @param loadPageSize
	 * @param callBack
	 */
	void listPagePairGroupMemberInfo(Context context, String groupId,
			int currentPage, int loadPageSize, HttpCallBack callBack);

	/**
	 * 志同道合 查找分组成员
	 * 
	 * @param context
	 * @param pairid
	 * @param nickname
	 * @param currentPage
	 * @param loadPageSize
	 * @param callBack
	 */
	void getPairGroupMemberByNickName(Context context, String pairid,
			String nickname, int currentPage, int loadPageSize,
			HttpCallBack callBack);

	/**
	 * 志同道合 设置为阅毕
	 * 
	 * @param ctx
	 * @param pairid
	 * @param cb
	 */
	void updatePairInfo(Context ctx, String pairid, HttpCallBack cb);

	/**
	 * 志同道合 根据年获取分享烙印
	 * 
	 * @param ctx
	 * @param year
	 * @param mapdictId
	 * @param cb
	 */
	void getPairGroupByYear(Context ctx, String year, String mapdictId,
			HttpCallBack cb);

}
