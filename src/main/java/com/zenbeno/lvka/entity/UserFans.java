/*
 * Holds one follow relationship between two users: the two user ids, create and update times, a
 * follow state, and display data such as nicknames, avatar paths, a mark, auth and member flags, a
 * goods count, a minute time and a delete flag. Every method is a plain getter or setter with no
 * logic, so each value is only what the caller or mapper puts in. Two getter names and two setter
 * names read and write the single avatar field headimgPath.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;

/**
 * 用户关注信息，包含粉丝信息
 *
 */
public class UserFans {
	private String id;
	private String userid;
	private String friendid;
	private Date createtime;
	private Date updatetime;
	// 关注状态
	private Integer gzstate;

	/**
	 * getHeadimgPath and getUserHeadImgPath both return headimgPath, so a value written through
	 * either setter is seen by both getters.
	 */
	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	private String headimgPath;
	private String nickname;
	private String gzzUserid;
	private String gzzNickname;
	private String gzzHeadImgPath;
	private String mark;
	/**
	 * isAuth and isMember are primitives, so they read 0 when never set, unlike the Integer fields
	 * gzstate, goodsNum and isDelete, which stay null.
	 */
	private int isAuth;
	private int isMember;
	private Integer goodsNum;
	/**
	 * minuteTime is a primitive long and reads 0 until it is set.
	 */
	private long minuteTime;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGzzUserid() {
		return gzzUserid;
	}

	public void setGzzUserid(String gzzUserid) {
		this.gzzUserid = gzzUserid;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public Integer getGzstate() {
		return gzstate;
	}

	public void setGzstate(Integer gzstate) {
		this.gzstate = gzstate;
	}
	
	/**
	 * Alias of getHeadimgPath: it reads the same field, so there is one avatar path per object,
	 * not one per user in the relationship.
	 */
	public String getUserHeadImgPath() {
		return headimgPath;
	}

	public void setUserHeadImgPath(String userHeadImgPath) {
		this.headimgPath = userHeadImgPath;
	}

	public String getGzzHeadImgPath() {
		return gzzHeadImgPath;
	}

	public void setGzzHeadImgPath(String gzzHeadImgPath) {
		this.gzzHeadImgPath = gzzHeadImgPath;
	}

	public String getGzzNickname() {
		return gzzNickname;
	}

	public void setGzzNickname(String gzzNickname) {
		this.gzzNickname = gzzNickname;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public Integer getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(Integer goodsNum) {
		this.goodsNum = goodsNum;
	}

	public long getMinuteTime() {
		return minuteTime;
	}

	public void setMinuteTime(long minuteTime) {
		this.minuteTime = minuteTime;
	}

	/**
	 * isDelete is an Integer declared apart from the other fields; it stays null when never set,
	 * so unboxing it without a check throws.
	 */
	private Integer isDelete;

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
}
