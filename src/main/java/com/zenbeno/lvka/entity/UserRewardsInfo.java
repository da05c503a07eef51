/*
 * Holds one reward link between the user who shared an article and the user who rewarded it, with
 * the reward amount and the rewarding user's avatar, nickname and mark. All methods are plain
 * accessors.
 */
package com.zenbeno.lvka.entity;

/**
 * @function 用户的赞赏人的个人信息
 *
 */
public class UserRewardsInfo {

	private static final long serialVersionUID = 1L;

	// 分享文章用户ID
	private String userid;
	// 赞赏文章用户ID
	private String rewardUserid;
	// 赞赏数
	private Integer coffebeans;
	//赞赏人头像
	private String rewardUserHeadImgPath;
	//赞赏人昵称
	private String rewardUserNickname;
	//赞赏人标签
	private String rewardUserMark;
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
	/**
	 * coffebeans is an Integer, so it is null when unset, and adding up rewards needs a null check
	 * before unboxing.
	 */
	public Integer getCoffebeans() {
		return coffebeans;
	}
	public void setCoffebeans(Integer coffebeans) {
		this.coffebeans = coffebeans;
	}
	public String getRewardUserHeadImgPath() {
		return rewardUserHeadImgPath;
	}
	public void setRewardUserHeadImgPath(String rewardUserHeadImgPath) {
		this.rewardUserHeadImgPath = rewardUserHeadImgPath;
	}
	public String getRewardUserNickname() {
		return rewardUserNickname;
	}
	public void setRewardUserNickname(String rewardUserNickname) {
		this.rewardUserNickname = rewardUserNickname;
	}
	public String getRewardUserMark() {
		return rewardUserMark;
	}
	public void setRewardUserMark(String rewardUserMark) {
		this.rewardUserMark = rewardUserMark;
	}

	


}
