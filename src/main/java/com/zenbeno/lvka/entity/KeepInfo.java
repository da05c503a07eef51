package com.zenbeno.lvka.entity;

/**
 * Every field is a String starting null, including counts such as pictureNumber and likeNumber.
 */
public class KeepInfo {
	//获取json解析的结果后，将结果保存在此对象中
	//背景uri
	public String backgroundUri = null;
	//背景标题
	public String backgroundTitle = null;
	//图片数量
	public String pictureNumber = null;
	//用户头像uri
	public String personImgUri = null;
	//用户名
	public String persinName = null;
	//豆的数量
	public String beanNumber = null;
	//观看数量
	public String whatchNumber = null;
	//喜欢数量
	public String likeNumber = null;
	//地点
	public String location = null;
	//发表的时间
	public String date = null;

}
