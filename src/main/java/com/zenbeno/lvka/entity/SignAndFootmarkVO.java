/*
 * Holds one entry of a feed that mixes footmarks and sign-ins, with ywtype telling which kind it
 * is. Each entry carries its record id, author, place and region codes, a media link, four counts,
 * and whether the current user has liked it. All fields are plain values with accessors. No
 * parsing happens here, so splitting title on its separator and reading createtime as a date are
 * left to callers.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 签到与足迹的混合动态；ywtype 1 足迹，2 签到。
 */
public class SignAndFootmarkVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of the underlying record; which kind of record it names depends on ywtype.
	 */
	private String ywid;
	/**
	 * Kept as a String, so compare it with "1" or "2" as text, not as numbers.
	 */
	private String ywtype;
	private String userid;
	private String nickname;
	private String headimgPath;
	private String title; // 以“|”分隔
	private String address;
	private String country;
	private String city;
	private String countrycode;
	private String provincecode;
	private String citycode;
	/**
	 * Link to the entry's media; its kind is given by hreftype.
	 */
	private String hrefpath;
	private String hreftype; // 2 图片，3 视频
	private String typeitemcode;
	/**
	 * Kept as text in the noted pattern, so comparing two values as strings gives time order only
	 * while that pattern holds.
	 */
	private String createtime; // yyyy-MM-dd HH:mm:ss
	/**
	 * The four counts are boxed Integers and are null when absent, so unboxing them without a
	 * check throws NullPointerException.
	 */
	private Integer cdSumNum;
	private Integer viewSumNum;
	private Integer zanSumNum;
	private Integer plSumNum;
	/**
	 * Primitive boolean, so it reads false until it is set.
	 */
	private boolean zanflag;

	public String getYwid() {
		return ywid;
	}

	public void setYwid(String ywid) {
		this.ywid = ywid;
	}

	public String getYwtype() {
		return ywtype;
	}

	public void setYwtype(String ywtype) {
		this.ywtype = ywtype;
	}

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

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}

	public String getHreftype() {
		return hreftype;
	}

	public void setHreftype(String hreftype) {
		this.hreftype = hreftype;
	}

	public String getTypeitemcode() {
		return typeitemcode;
	}

	public void setTypeitemcode(String typeitemcode) {
		this.typeitemcode = typeitemcode;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Integer getCdSumNum() {
		return cdSumNum;
	}

	public void setCdSumNum(Integer cdSumNum) {
		this.cdSumNum = cdSumNum;
	}

	public Integer getViewSumNum() {
		return viewSumNum;
	}

	public void setViewSumNum(Integer viewSumNum) {
		this.viewSumNum = viewSumNum;
	}

	public Integer getZanSumNum() {
		return zanSumNum;
	}

	public void setZanSumNum(Integer zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

	public Integer getPlSumNum() {
		return plSumNum;
	}

	public void setPlSumNum(Integer plSumNum) {
		this.plSumNum = plSumNum;
	}

	public boolean isZanflag() {
		return zanflag;
	}

	public void setZanflag(boolean zanflag) {
		this.zanflag = zanflag;
	}
}
