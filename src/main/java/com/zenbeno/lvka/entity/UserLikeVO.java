/*
 * Describes one user shown on a meet card: identity, sex, birthday, city, college, work, star
 * sign, a state code, auth and member flags, and a list of image paths. The class is plain data
 * with accessors.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * “遇见”卡片中的用户。
 */
public class UserLikeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String nickname;
	private String headimgPath;
	private Integer sex; // 0 女，1 男
	/**
	 * A Date here, while User keeps birthday as text, so code that moves data between the two must
	 * convert it.
	 */
	private Date birthday;
	private String city;
	private String college;
	private String work;
	private String star; // 星座
	/**
	 * Primitive int, so a missing state reads as 0; no meaning is given to its values here.
	 */
	private int state;
	/**
	 * isAuth and isMember are boxed and are null when absent, so check them before unboxing.
	 */
	private Integer isAuth;
	private Integer isMember;
	/**
	 * Plain path strings rather than UserDocument objects; the setter keeps the given list
	 * reference.
	 */
	private List<String> filePathList;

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

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Integer getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}

	public Integer getIsMember() {
		return isMember;
	}

	public void setIsMember(Integer isMember) {
		this.isMember = isMember;
	}

	public List<String> getFilePathList() {
		return filePathList;
	}

	public void setFilePathList(List<String> filePathList) {
		this.filePathList = filePathList;
	}
}
