/*
 * Serializable record of one reward: who gave it, shown by id, nickname and avatar path, and how
 * many coffee beans were given.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 游记/足迹的打赏记录。
 */
public class ArticleRewards implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rewardUserid; // 打赏人id
	private String rewardNickname;
	private String rewardHeadImgpath;
	/**
	 * Boxed, so it can be null; summing rewards by unboxing would then throw, and no range such as
	 * a positive count is enforced.
	 */
	private Integer coffeebeans; // 打赏咖豆数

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
}
