/*
 * Serializable holder for one event listing: title and summary, where it is held (country, city,
 * address), its time, fee and contact, a file path, and its type as both a code and a name. Every
 * field is text and nothing is checked, so callers show or parse the fee and time as they stand.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 活动。
 */
public class HdContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String summary;
	private String country;
	private String city;
	private String address;
	private String dateTime;
	/**
	 * A string rather than a number, so any arithmetic on it needs parsing first.
	 */
	private String fee;
	private String contact;
	private String filePath;
	/**
	 * The code and name are stored apart and are not kept in step here; setting one does not
	 * change the other.
	 */
	private String typeitemcode;
	private String typeitemname;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTypeitemcode() {
		return typeitemcode;
	}

	public void setTypeitemcode(String typeitemcode) {
		this.typeitemcode = typeitemcode;
	}

	public String getTypeitemname() {
		return typeitemname;
	}

	public void setTypeitemname(String typeitemname) {
		this.typeitemname = typeitemname;
	}
}
