/*
 * Bundles a user's visitor figures: a total visit count, today's visit count, and a list of
 * UserVisitor entries, each with a plain getter and setter.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

/**
 * @function 用户的具体访客信息
 *
 */
public class UserVisitorVO {

	// 总访客量
	private Integer visitSumNum;

	// 今日访客量
	private Integer todayVisitNum;

	// 访客列表
	List<UserVisitor> userVisitorList;

	public Integer getVisitSumNum() {
		return visitSumNum;
	}

	public void setVisitSumNum(Integer visitSumNum) {
		this.visitSumNum = visitSumNum;
	}

	public Integer getTodayVisitNum() {
		return todayVisitNum;
	}

	public void setTodayVisitNum(Integer todayVisitNum) {
		this.todayVisitNum = todayVisitNum;
	}

	/**
	 * userVisitorList has package-private access, so classes in this package can read and replace
	 * it directly as well as through these accessors.
	 */
	public List<UserVisitor> getUserVisitorList() {
		return userVisitorList;
	}

	public void setUserVisitorList(List<UserVisitor> userVisitorList) {
		this.userVisitorList = userVisitorList;
	}

	

}
