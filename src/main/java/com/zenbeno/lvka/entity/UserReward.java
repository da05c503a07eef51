/*
 * Holds one reward a user received: the receiver's id, the rewarder's id, nickname and head image,
 * the amount, and the rewarder's level. Both ids are kept, so one record names both sides of the
 * reward.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 用户收到的打赏。
 */
public class UserReward implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String rewardUserid;
	private String rewardNickname;
	private String rewardHeadImgpath;
	/**
	 * Both counts are boxed Integers and are null when absent, so unboxing them without a check
	 * throws NullPointerException.
	 */
	private Integer coffeebeans;
	private Integer rewardUserKdLevel;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRewardUserid() {
		return rewardUserid;
	}

	public void setRewardUserid(String rewardUserid) {
		this.rewardUserid = rewardUserid;
	}

	public String getRewardNickname() {
		return rewardNickname;
	}

	public void setRewardNickname(String rewardNickname) {
		this.rewardNickname = rewardNickname;
	}

	public String getRewardHeadImgpath() {
		return rewardHeadImgpath;
	}

	public void setRewardHeadImgpath(String rewardHeadImgpath) {
		this.rewardHeadImgpath = rewardHeadImgpath;
	}

	public Integer getCoffeebeans() {
		return coffeebeans;
	}

	public void setCoffeebeans(Integer coffeebeans) {
		this.coffeebeans = coffeebeans;
	}

	public Integer getRewardUserKdLevel() {
		return rewardUserKdLevel;
	}

	public void setRewardUserKdLevel(Integer rewardUserKdLevel) {
		this.rewardUserKdLevel = rewardUserKdLevel;
	}
}
