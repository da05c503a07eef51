/*
 * Gathers one user's head image, nickname, id, mark and coffee-bean total, together with a list of
 * UserRewardsInfo entries.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

/**
 * 获取登录客户咖币信息明细对象
 *
 */
public class UCenterCoffebeansVO {

	private static final long serialVersionUID = 1L;
	
	private String userHeadImgPath;
	
	private String userNickname;
	
	private String userid;
	
	private String userMark;
	
	/**
	 * A primitive int, so it reads 0 when unset. It is stored as given and not summed from
	 * userRewardsList, so the two can disagree.
	 */
	private int userTotalCoffebeans;
	
	/**
	 * Null until set, and the setter keeps the caller's list object.
	 */
	private List<UserRewardsInfo> userRewardsList;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadImgPath() {
		return userHeadImgPath;
	}

	public void setUserHeadImgPath(String userHeadImgPath) {
		this.userHeadImgPath = userHeadImgPath;
	}

	public String getUserMark() {
		return userMark;
	}

	public void setUserMark(String userMark) {
		this.userMark = userMark;
	}

	public int getUserTotalCoffebeans() {
		return userTotalCoffebeans;
	}

	public void setUserTotalCoffebeans(int userTotalCoffebeans) {
		this.userTotalCoffebeans = userTotalCoffebeans;
	}

	public List<UserRewardsInfo> getUserRewardsList() {
		return userRewardsList;
	}

	public void setUserRewardsList(List<UserRewardsInfo> userRewardsList) {
		this.userRewardsList = userRewardsList;
	}
	
}
