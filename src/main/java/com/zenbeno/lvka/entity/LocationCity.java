/*
 * Serializable holder of the country, province and city strings for one place; the three are
 * stored as given, and nothing checks that they agree or are set.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 照片位置解析出的国家、省和市。
 */
public class LocationCity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String country;
	private String province;
	private String city;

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
}
