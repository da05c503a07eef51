/*
 * Serializable holder for one journal: its id and owner, title, country and city, a link path, the
 * owner's nickname and avatar path, and its list of images. The fields are independent; nothing
 * here keeps nickname and headImgPath in step with userid.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 手账（游记笔记）。
 */
public class Notes implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String title;
	private String country;
	private String city;
	/**
	 * Stored on its own, apart from the image list below; it is not derived from the first image.
	 */
	private String hrefpath;
	private String nickname;
	private String headImgPath;
	/**
	 * Can be null or empty; each element holds only an image path.
	 */
	private List<NotesModelDocument> modelDocuments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadImgPath() {
		return headImgPath;
	}

	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
	}

	public List<NotesModelDocument> getModelDocuments() {
		return modelDocuments;
	}

	public void setModelDocuments(List<NotesModelDocument> modelDocuments) {
		this.modelDocuments = modelDocuments;
	}
}
