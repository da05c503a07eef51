/*
 * Holds a user's profile: identity, contact details, personal details, location, a completeness
 * flag, whether the viewer follows them, and an album of UserDocument images. Fields are plain
 * values with accessors and no checks.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料。
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String headimgPath;
	private String phone;
	private String email;
	/**
	 * Boxed, so an unset sex stays null and is not confused with 0.
	 */
	private Integer sex; // 0 女，1 男
	/**
	 * Kept as text, not a Date, so callers must parse it with the noted pattern.
	 */
	private String birthday; // yyyy-MM-dd HH:mm:ss
	private String college;
	private String work;
	/**
	 * Primitive, so an absent value reads as 0, which is the not-complete case.
	 */
	private int ws; // 资料是否完善：1 是，0 否
	private String mark; // 签名
	private String country;
	private String province;
	private String city;
	/**
	 * Primitive, so it reads false when it is not set.
	 */
	private boolean gz; // 是否已关注
	/**
	 * The setter keeps the caller's list reference, and the field is null when no album was
	 * supplied.
	 */
	private List<UserDocument> userDocuments; // 相册

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public int getWs() {
		return ws;
	}

	public void setWs(int ws) {
		this.ws = ws;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isGz() {
		return gz;
	}

	public void setGz(boolean gz) {
		this.gz = gz;
	}

	public List<UserDocument> getUserDocuments() {
		return userDocuments;
	}

	public void setUserDocuments(List<UserDocument> userDocuments) {
		this.userDocuments = userDocuments;
	}
}
