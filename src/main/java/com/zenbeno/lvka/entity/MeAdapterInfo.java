package com.zenbeno.lvka.entity;

public class MeAdapterInfo {
	/**
	 * Only this field starts as an empty string; every other field starts null.
	 */
	public String imgBackgroundUri = "";
	//图片标题
	public String textTtile = null;
	//图片数量
	public String picNumber = null;
	//地方
	public String location = null;
	//发表时间
	public String date = null;
	//头像uri
	public String imgUri = null;
	//用户昵称
	public String nickName = null;
	//咖啡豆数量
	public String beanNumber = null;
	//评论数量
	public String whatchNumber = null;
	//喜欢人数
	public String likeNumber = null;
}
