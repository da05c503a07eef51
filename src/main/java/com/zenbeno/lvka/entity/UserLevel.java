/*
 * Holds one user's level record: id, user id, level number and name, a note, avatar path,
 * nickname, current points, points needed for the next level, and four int state flags. Every
 * method is a plain accessor, so nothing is computed here; nextLevelNeedJf is stored as given, and
 * nothing ties it to currentJf or level. The long and int fields read 0 when unset, while level is
 * an Integer and stays null.
 */
package com.zenbeno.lvka.entity;

public class UserLevel {

	private String id;
	
	private String userid;
	
	/**
	 * level is an Integer rather than an int, so getLevel returns null when it was never set, and
	 * unboxing that result into an int throws.
	 */
	private Integer level;
	
	private String levelname;
	
	private String beizhu;
	
	private String headimgPath;
	
	private String nickname;

	//当前积分
	private long currentJf;
	
	public long getCurrentJf() {
		return currentJf;
	}


	public void setCurrentJf(long currentJf) {
		this.currentJf = currentJf;
	}
	//下一等级需要的积分
	private long nextLevelNeedJf;
	
	public long getNextLevelNeedJf() {
		return nextLevelNeedJf;
	}


	public void setNextLevelNeedJf(long nextLevelNeedJf) {
		this.nextLevelNeedJf = nextLevelNeedJf;
	}


	public int getWszlState() {
		return wszlState;
	}


	public void setWszlState(int wszlState) {
		this.wszlState = wszlState;
	}


	public int getRzState() {
		return rzState;
	}


	public void setRzState(int rzState) {
		this.rzState = rzState;
	}


	public int getHyState() {
		return hyState;
	}


	public void setHyState(int hyState) {
		this.hyState = hyState;
	}

	/**
	 * These four state flags share their names with fields in UserInfoQbVO, but here they are
	 * separate fields of this class, which has no superclass.
	 */
	private int wszlState;

	private int rzState;

	private int hyState;

	private int hpState;

	public int getHpState() {
		return hpState;
	}


	public void setHpState(int hpState) {
		this.hpState = hpState;
	}


	public String getNickname() {
		return nickname;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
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


	public Integer getLevel() {
		return level;
	}


	public void setLevel(Integer level) {
		this.level = level;
	}


	public String getLevelname() {
		return levelname;
	}


	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}


	public String getBeizhu() {
		return beizhu;
	}


	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}


	public String getHeadimgPath() {
		return headimgPath;
	}


	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}
	
	
}
