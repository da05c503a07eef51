/*
 * Serializable pair of a country name and its dialling code; the code is kept as text and is not
 * checked or normalised.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 国家及其电话区号。
 */
public class AreaCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String country;
	private String code; // 电话区号，如 86

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
