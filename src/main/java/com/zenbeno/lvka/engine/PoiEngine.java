package com.zenbeno.lvka.engine;

import android.content.Context;

import com.zenbeno.lvka.entity.poi.PoiTag;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * POI接口 包含poi标记，标签，签到
 * 
 */
public interface PoiEngine {
	/**
	 * 保存地址
	 * 
	 * @param context
	 * @param country 国家
	 * @param province 省份
	 * @param city 城市
	 * @param address 地址
	 * @param lng 经度
	 * @param lat 纬度
	 * @param poitype poi地点类型
	 * @param callBack
	 */
	public void savePoiAddress(Context context, String country,
			String province, String city, String address, double lng,
			double lat, String poitype, HttpCallBack callBack);

	/**
	 * 取地点类型列表
	 * 
	 * @param context
	 * @param callBack
	 */
	public void getPoiTypeList(Context context, HttpCallBack callBack);
	
	/**
	 * 根据地址取poi列表
	 * 
	 * @param context
	 * @param country
	 * @param province
	 * @param city
	 * @param address
	 * @param callBack
	 */
	public void getPoiAddressList(Context context, String country,String province,
	    String city,String address, HttpCallBack callBack);
	
	/**
	 * 根据地址id取热门标签列表
	 * 
	 * @param context
	 * @param addressid
	 * @param callBack
	 */
    void getHotLabelList(Context context, String addressid, HttpCallBack callBack);
    
	/**
	 * 保存标签
	 * 
	 * @param context
	 * @param tag
	 * @param addressid
	 * @param callBack
	 */
    void saveTag(Context context, PoiTag tag,String addressid, HttpCallBack callBack);
    
	/**
	 * 根据地址id取此人对此地点打的标签
	 * 
	 * @param context
	 * @param addressid
	 * @param callBack
	 */
    void getTagListByAddressid(Context context, String addressid, HttpCallBack callBack);
    
	/**
	 * poi保存签到
	 * 
	 * @param context
	 * @param addressid
	 * @param labelids
	 * @param type
	 * @param content
	 * @param files
	 * @param callBack
	 */
    void savePoiSignIn(Context context, String addressid, String labelids, int type, String content, String files, HttpCallBack callBack);
    
	/**
	 * poi保存签到
	 * 
	 * @param context
	 * @param addressid
	 * @param labelids
	 * @param type
	 * @param content
	 * @param files
	 * @param callBack
	 */
    void savePoiSignIn(Context context, String addressid, String labelids, int type, String content, List<File> files,
        HttpCallBack callBack);

	void getPoiDetail(Context context, String addressid, int currentPage,
			int showcount, HttpCallBack callBack);

	/**
	 * 获取签到详情
	 * 
	 * @param context
	 * @param signid
	 * @param callBack
	 */
void getPoiSignDetailV32(Context context, String signid, HttpCallBack callBack);
}
