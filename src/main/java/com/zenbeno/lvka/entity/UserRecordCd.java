/*
 * Holds one coffee-bean record as a note and an update time stored as text.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 咖豆收支记录。
 */
public class UserRecordCd implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beizhu;
	/**
	 * Text, not a Date, so sorting these values as strings gives time order only while the noted
	 * pattern holds.
	 */
	private String updatetime; // yyyy-MM-dd HH:mm:ss

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
