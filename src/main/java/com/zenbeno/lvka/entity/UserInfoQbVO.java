/*
 * Extends UserSimple with seven primitive int state flags and counts, each with a plain getter and
 * setter. Because every added field is an int, any value that is never set reads 0, not null.
 */
package com.zenbeno.lvka.entity;

public class UserInfoQbVO extends UserSimple{
	
	private int wszlState;
	
	public int getWszlState() {
		return wszlState;
	}
	public void setWszlState(int wszlState) {
		this.wszlState = wszlState;
	}
	
	/*认证状态*/
	private int rzState;
	public int getRzState() {
		return rzState;
	}
	public void setRzState(int rzState) {
		this.rzState = rzState;
	}
	
	/*会员状态*/
	private int hyState;
	public int getHyState() {
		return hyState;
	}
	public void setHyState(int hyState) {
		this.hyState = hyState;
	}
	
	private int yhdCdnum;
	
	private int yhqCdKind;
	

	public int getYhdCdnum() {
		return yhdCdnum;
	}
	public void setYhdCdnum(int yhdCdnum) {
		this.yhdCdnum = yhdCdnum;
	}
	public int getYhqCdKind() {
		return yhqCdKind;
	}
	public void setYhqCdKind(int yhqCdKind) {
		this.yhqCdKind = yhqCdKind;
	}


	/**
	 * whqCdKind and hpState are declared apart from their accessors below; like the other added
	 * fields, they default to 0.
	 */
	private int whqCdKind; 


	private int hpState;
	
	
	public int getWhqCdKind() {
		return whqCdKind;
	}
	public void setWhqCdKind(int whqCdKind) {
		this.whqCdKind = whqCdKind;
	}
	public int getHpState() {
		return hpState;
	}
	public void setHpState(int hpState) {
		this.hpState = hpState;
	}
	
}
