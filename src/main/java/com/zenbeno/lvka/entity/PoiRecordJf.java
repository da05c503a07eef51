/*
 * Serializable wrapper holding a single text field, beizhu, with no id, time or score.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 部落公告（积分记录）。
 */
public class PoiRecordJf implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beizhu;

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
}
