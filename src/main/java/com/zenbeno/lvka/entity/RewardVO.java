/*
 * Describes one gift record between two users. It holds the userid, nickname, mark and head image
 * of one side, the same four values prefixed with reward for the other side, the coffeeBeans
 * amount and a date.
 */
package com.zenbeno.lvka.entity;

/**
  * 获取赠送记录客户对象
 *
 */
public class RewardVO {

	private String userid;
	
	private String nickname;
	
	private String mark;
	
	private String headImgpath;
	
	/**
	 * Each reward-prefixed field must describe the same user as rewardUserid, just as the
	 * unprefixed ones describe userid.
	 */
	private String rewardUserid;
	
	/**
	 * Integer, so the amount is null until set, and no sign or range check is made.
	 */
	private Integer coffeeBeans;

	private String rewardNickname;
	
	private String rewardMark;
	
	private String rewardHeadImgpath;
	
	/**
	 * Kept as a String, so its format is whatever the caller supplied; it is not parsed or ordered
	 * here.
	 */
	private String rewardDate;
	
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getHeadImgpath() {
		return headImgpath;
	}

	public void setHeadImgpath(String headImgpath) {
		this.headImgpath = headImgpath;
	}

	public String getRewardUserid() {
		return rewardUserid;
	}

	public void setRewardUserid(String rewardUserid) {
		this.rewardUserid = rewardUserid;
	}

	public Integer getCoffeeBeans() {
		return coffeeBeans;
	}

	public void setCoffeeBeans(Integer coffeeBeans) {
		this.coffeeBeans = coffeeBeans;
	}

	public String getRewardNickname() {
		return rewardNickname;
	}

	public void setRewardNickname(String rewardNickname) {
		this.rewardNickname = rewardNickname;
	}

	public String getRewardMark() {
		return rewardMark;
	}

	public void setRewardMark(String rewardMark) {
		this.rewardMark = rewardMark;
	}

	public String getRewardHeadImgpath() {
		return rewardHeadImgpath;
	}

	public void setRewardHeadImgpath(String rewardHeadImgpath) {
		this.rewardHeadImgpath = rewardHeadImgpath;
	}

	public String getRewardDate() {
		return rewardDate;
	}

	public void setRewardDate(String rewardDate) {
		this.rewardDate = rewardDate;
	}

	/**
	 * Prints all ten fields, both user ids included, in declaration order.
	 */
	@Override
	public String toString() {
		return "RewardVO [userid=" + userid + ", nickname=" + nickname + ", mark=" + mark + ", headImgpath="
				+ headImgpath + ", rewardUserid=" + rewardUserid + ", coffeeBeans=" + coffeeBeans + ", rewardNickname="
				+ rewardNickname + ", rewardMark=" + rewardMark + ", rewardHeadImgpath=" + rewardHeadImgpath
				+ ", rewardDate=" + rewardDate + "]";
	}
}
