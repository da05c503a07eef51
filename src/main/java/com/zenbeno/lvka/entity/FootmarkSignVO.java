/*
 * Serializable holder for one check-in place: its id and address, how many check-ins it has and
 * whether it is checked in. Both counters are plain ints, so an unset value reads as 0, meaning no
 * check-ins and not checked in; no field is validated here.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 足迹签到地点。
 */
public class FootmarkSignVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String addressid;
	private String address;
	private int signCount; // 签到次数
	private int isSign; // 0 未签到，1 已签到

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
}
