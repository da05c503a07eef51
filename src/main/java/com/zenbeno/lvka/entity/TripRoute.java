/*
 * Describes one route as plain fields with accessors: its id, title, creator, total length,
 * country, city and creation time.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 路线。
 */
public class TripRoute implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String createuserid;
	/**
	 * An int holds up to about 2.1 billion metres, and a missing value reads as 0.
	 */
	private int distance; // 总长，米
	private String country;
	private String city;
	/**
	 * A java.util.Date, unlike the text times in some sibling classes, so the reply must give a
	 * form that the JSON parser can turn into a Date.
	 */
	private Date createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateuserid() {
		return createuserid;
	}

	public void setCreateuserid(String createuserid) {
		this.createuserid = createuserid;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
