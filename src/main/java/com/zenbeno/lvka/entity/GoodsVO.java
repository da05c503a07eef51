/*
 * Bundles one user's display data with per-goods figures and two lists of GoodsUser records. Both
 * lists are stored and returned by reference. Nothing here derives goodsNum or userNum from the
 * list sizes, so callers set the counts and the lists separately.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class GoodsVO {
	
	//用户名称
	private String 			nickname;
	//用户头像地址
	private String 			headimgPath;
	//商品的数量
	private Integer 		goodsNum;
	//用户是否开通会员
	private Integer 		isMember;
	//查看过本商品的人数
	private Integer 		userNum;
	//查看过此商品的用户的委托数据集合
	private List<GoodsUser> goodsUsersList;
	//用户头像地址的集合
	private List<GoodsUser> headPathList;
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public Integer getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(Integer goodsNum) {
		this.goodsNum = goodsNum;
	}

	public Integer getIsMember() {
		return isMember;
	}

	public void setIsMember(Integer isMember) {
		this.isMember = isMember;
	}

	/**
	 * Set independently of goodsUsersList; e.g. a list of 3 records with userNum left unset still
	 * returns null here.
	 */
	public Integer getUserNum() {
		return userNum;
	}

	public void setUserNum(Integer userNum) {
		this.userNum = userNum;
	}

	public List<GoodsUser> getGoodsUsersList() {
		return goodsUsersList;
	}

	public void setGoodsUsersList(List<GoodsUser> goodsUsersList) {
		this.goodsUsersList = goodsUsersList;
	}

	public List<GoodsUser> getHeadPathList() {
		return headPathList;
	}

	public void setHeadPathList(List<GoodsUser> headPathList) {
		this.headPathList = headPathList;
	}
}
