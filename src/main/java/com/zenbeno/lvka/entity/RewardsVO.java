/*
 * Groups a reward summary: the rewarded user's head image and nickname, a total count, and the
 * ArticleRewards entries for each person who gave a reward.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 打赏汇总：作者、所获咖豆总数和打赏人列表。
 */
public class RewardsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userHeadimgPath;
	private String userNickname;
	/**
	 * Integer, not int, so the total is null when the reply leaves it out; nothing here checks it
	 * against the entries in listRewarder.
	 */
	private Integer totalCoffeBeans;
	/**
	 * The setter stores the given list reference, so later changes made by a caller show up in
	 * this object.
	 */
	private List<ArticleRewards> listRewarder;

	public String getUserHeadimgPath() {
		return userHeadimgPath;
	}

	public void setUserHeadimgPath(String userHeadimgPath) {
		this.userHeadimgPath = userHeadimgPath;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public Integer getTotalCoffeBeans() {
		return totalCoffeBeans;
	}

	public void setTotalCoffeBeans(Integer totalCoffeBeans) {
		this.totalCoffeBeans = totalCoffeBeans;
	}

	public List<ArticleRewards> getListRewarder() {
		return listRewarder;
	}

	public void setListRewarder(List<ArticleRewards> listRewarder) {
		this.listRewarder = listRewarder;
	}
}
