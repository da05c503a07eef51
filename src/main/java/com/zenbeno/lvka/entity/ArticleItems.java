/*
 * Serializable holder for one entry of an article's content, linked to its article by articleid.
 * An entry may carry text, an image given by both an id and a path, a time and an address. Nothing
 * here checks which of these are set, so callers decide how to show an entry from the fields
 * present.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 游记内容条目（文字、图片或系统条目）。
 */
public class ArticleItems implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String articleid;
	private String contentText;
	private String contentImgid;
	private String contentImgpath;
	/**
	 * Kept as a string and never parsed here.
	 */
	private String dateTime;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getContentImgid() {
		return contentImgid;
	}

	public void setContentImgid(String contentImgid) {
		this.contentImgid = contentImgid;
	}

	public String getContentImgpath() {
		return contentImgpath;
	}

	public void setContentImgpath(String contentImgpath) {
		this.contentImgpath = contentImgpath;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
