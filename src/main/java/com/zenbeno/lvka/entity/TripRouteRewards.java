/*
 * Holds one reward on a route: the rewarding user's id, nickname and head image, and the amount
 * given.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 路线的打赏记录。
 */
public class TripRouteRewards implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rewardUserid;
	private String nickname;
	private String headimg;
	/**
	 * Primitive int, so a missing amount reads as 0 rather than null.
	 */
	private int coffeebeans;

	public String getRewardUserid() {
		return rewardUserid;
	}

	public void setRewardUserid(String rewardUserid) {
		this.rewardUserid = rewardUserid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getCoffeebeans() {
		return coffeebeans;
	}

	public void setCoffeebeans(int coffeebeans) {
		this.coffeebeans = coffeebeans;
	}
}
