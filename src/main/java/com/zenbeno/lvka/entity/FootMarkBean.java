/*
 * Serializable holder of two independent lists of place names, countries and cities; nothing pairs
 * a city with its country, and either list may be null.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户去过的地方（article/getTravelledPlaces）。
 */
public class FootMarkBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<String> country;
	private List<String> city;

	public List<String> getCountry() {
		return country;
	}

	public void setCountry(List<String> country) {
		this.country = country;
	}

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}
}
