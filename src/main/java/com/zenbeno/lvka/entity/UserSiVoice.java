/*
 * Holds one voice clip: its id, link and length, the author's id, nickname and head image, the
 * author's like count, bean count and like level, and whether the current user liked it.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 语音。
 */
public class UserSiVoice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String herfpath;
	private int herfsize; // 时长，秒
	private String yyUserid;
	private String yyUserNickname;
	private String yyUserHeadImgPath;
	/**
	 * The three author counts are primitives, so missing values read as 0 rather than null.
	 */
	private int yyUserZanNum;
	private int yyUserKdNum;
	private int yyUserZanLevel;
	/**
	 * An int rather than a boolean, unlike zanflag in SignAndFootmarkVO, so tests must compare it
	 * with 1; any other value counts as not liked only if callers treat it that way.
	 */
	private int isZanFlag; // 0 未赞，1 已赞

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHerfpath() {
		return herfpath;
	}

	public void setHerfpath(String herfpath) {
		this.herfpath = herfpath;
	}

	public int getHerfsize() {
		return herfsize;
	}

	public void setHerfsize(int herfsize) {
		this.herfsize = herfsize;
	}

	public String getYyUserid() {
		return yyUserid;
	}

	public void setYyUserid(String yyUserid) {
		this.yyUserid = yyUserid;
	}

	public String getYyUserNickname() {
		return yyUserNickname;
	}

	public void setYyUserNickname(String yyUserNickname) {
		this.yyUserNickname = yyUserNickname;
	}

	public String getYyUserHeadImgPath() {
		return yyUserHeadImgPath;
	}

	public void setYyUserHeadImgPath(String yyUserHeadImgPath) {
		this.yyUserHeadImgPath = yyUserHeadImgPath;
	}

	public int getYyUserZanNum() {
		return yyUserZanNum;
	}

	public void setYyUserZanNum(int yyUserZanNum) {
		this.yyUserZanNum = yyUserZanNum;
	}

	public int getYyUserKdNum() {
		return yyUserKdNum;
	}

	public void setYyUserKdNum(int yyUserKdNum) {
		this.yyUserKdNum = yyUserKdNum;
	}

	public int getYyUserZanLevel() {
		return yyUserZanLevel;
	}

	public void setYyUserZanLevel(int yyUserZanLevel) {
		this.yyUserZanLevel = yyUserZanLevel;
	}

	public int getIsZanFlag() {
		return isZanFlag;
	}

	public void setIsZanFlag(int isZanFlag) {
		this.isZanFlag = isZanFlag;
	}
}
