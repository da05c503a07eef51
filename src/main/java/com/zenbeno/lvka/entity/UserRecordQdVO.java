/*
 * Extends UserSimple with one user's sign-in summary: a day count, a sign-in type, a long total,
 * and the sign-in dates as strings. It declares its own userid field with accessors. toString
 * prints these five fields and none of the inherited ones.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class UserRecordQdVO extends UserSimple {
	
	/*用户ID*/
	private String userid;
	
	/*用户签到天数*/
	private int sumQdNum;
	
	public int getSumQdNum() {
		return sumQdNum;
	}

	public void setSumQdNum(int sumQdNum) {
		this.sumQdNum = sumQdNum;
	}

	/*用户签到类型*/
	private int qdtype;
	
	/**
	 * sumCdnum is a long while sumQdNum is an int; both read 0 until set.
	 */
	private long sumCdnum;
	
	/*签到日期列表*/
	private List<String> datelist;
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getQdtype() {
		return qdtype;
	}

	public void setQdtype(int qdtype) {
		this.qdtype = qdtype;
	}

	public long getSumCdnum() {
		return sumCdnum;
	}

	public void setSumCdnum(long sumCdnum) {
		this.sumCdnum = sumCdnum;
	}

	/**
	 * Returns the stored list object itself, or null when it was never set, so changes made
	 * through the returned list show up in this object.
	 */
	public List<String> getDatelist() {
		return datelist;
	}

	public void setDatelist(List<String> datelist) {
		this.datelist = datelist;
	}

	@Override
	public String toString() {
		return "UserRecordQdVO [userid=" + userid + ", sumQdNum=" + sumQdNum + ", qdtype=" + qdtype + ", sumCdnum="
				+ sumCdnum + ", datelist=" + datelist + "]";
	}
	
	
}
