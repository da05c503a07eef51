/*
 * Carries one user's profile summary for display: the User object, collection, follower and
 * following counts, membership, authentication and level values, and the viewer's follow state.
 * Callers fill it through setters, and no method here computes or checks a value.
 */
package com.zenbeno.lvka.entity;

public class PersonalInfoVO {

	private User user;
	
	private int collectsSumNum; //收藏
	
	private int fansUserSumNum; //粉丝数
	
	private int gzUserSumNum;  //关注数
	
	private int kdSumNum;  //扣点数统计
	
	private int xzSumNum; //稀珍数统计
	
	private int ismember;  //是否是会员0否，1是
	
	/**
	 * Starts at 2, so a VO whose follow state is never set reports that the viewer does not follow
	 * this user.
	 */
	private int gzstate=2;  //当前登录者，是否关注该用户  1:关注  2:未关注
	
	/**
	 * Starts at 1, so a VO that never gets this value reports the user as not authenticated.
	 */
	private int isauth=1;   //是否是认证用户 0:认证  1:未认证
	
	private int level;  //级别
	
	private String levelname;  //级别名称
	
	/**
	 * Kept as a String, unlike the other counts, and nothing here parses it.
	 */
	private String visitorSumNum; //游客数/当天
	
	/**
	 * Integer rather than int, so it reads null until a caller sets it.
	 */
	private Integer poiSignAddressSumNum;  // 到过的poi个数

	public Integer getPoiSignAddressSumNum() {
		return poiSignAddressSumNum;
	}
	public void setPoiSignAddressSumNum(Integer poiSignAddressSumNum) {
		this.poiSignAddressSumNum = poiSignAddressSumNum;
	}
	public String getVisitorSumNum() {
		return visitorSumNum;
	}
	public void setVisitorSumNum(String visitorSumNum) {
		this.visitorSumNum = visitorSumNum;
	}
	public int getIsmember() {
		return ismember;
	}
	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}
	public int getIsauth() {
		return isauth;
	}
	public void setIsauth(int isauthentication) {
		this.isauth = isauthentication;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * Several setters take an Integer but store it into an int field, so passing null throws
	 * NullPointerException on unboxing. The matching getters box the int again and never return
	 * null.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
	public Integer getGzstate() {
		return gzstate;
	}
	public void setGzstate(Integer gzstate) {
		this.gzstate = gzstate;
	}
	public int getCollectsSumNum() {
		return collectsSumNum;
	}
	public void setCollectsSumNum(int collectsSumNum) {
		this.collectsSumNum = collectsSumNum;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Integer getFansUserSumNum() {
		return fansUserSumNum;
	}
	public void setFansUserSumNum(Integer fansUserSumNum) {
		this.fansUserSumNum = fansUserSumNum;
	}
	public Integer getGzUserSumNum() {
		return gzUserSumNum;
	}
	public void setGzUserSumNum(Integer gzUserSumNum) {
		this.gzUserSumNum = gzUserSumNum;
	}
	public Integer getKdSumNum() {
		return kdSumNum;
	}
	public void setKdSumNum(Integer kdSumNum) {
		this.kdSumNum = kdSumNum;
	}
	public Integer getXzSumNum() {
		return xzSumNum;
	}
	public void setXzSumNum(Integer xzSumNum) {
		this.xzSumNum = xzSumNum;
	}
	/**
	 * Lists most fields but leaves out collectsSumNum, visitorSumNum and poiSignAddressSumNum.
	 */
	@Override
	public String toString() {
		return "PersonalInfoVO [user=" + user + ", fansUserSumNum=" + fansUserSumNum + ", gzUserSumNum=" + gzUserSumNum
				+ ", kdSumNum=" + kdSumNum + ", xzSumNum=" + xzSumNum + ", ismember=" + ismember + ", gzstate="
				+ gzstate + ", isauth=" + isauth + ", level=" + level + ", levelname=" + levelname + "]";
	}
	
}
