/*
 * Plain serializable holder for one administrative division; a city is linked to its province only
 * by matching the city's pcode with the province's code.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 省市区划（省 pcode 为空，市的 pcode 为所属省的 code）。
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String pcode; // 上级区划编码

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
