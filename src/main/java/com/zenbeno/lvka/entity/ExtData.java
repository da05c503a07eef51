/*
 * Carries six string values (title, link, article id, article user id, article type, face image)
 * for one extension record. Each field is public and also has a getter and setter, so code may
 * read or write it either way. Neither path validates, trims or converts anything, and every field
 * starts as null.
 */
package com.zenbeno.lvka.entity;

public class ExtData {
	public String title;
	public String href;
	public String article_id;
	public String article_userid;
	public String article_type;

	public String article_faceimg;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_userid() {
		return article_userid;
	}

	public void setArticle_userid(String article_userid) {
		this.article_userid = article_userid;
	}

	public String getArticle_type() {
		return article_type;
	}

	public void setArticle_type(String article_type) {
		this.article_type = article_type;
	}

	public String getArticle_faceimg() {
		return article_faceimg;
	}

	public void setArticle_faceimg(String article_faceimg) {
		this.article_faceimg = article_faceimg;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset field as the text null, e.g. title=null.
		return "ExtData [title=" + title + ", href=" + href + ", article_id="
				+ article_id + ", article_userid=" + article_userid
				+ ", article_type=" + article_type + ", article_faceimg="
				+ article_faceimg + "]";
	}
	
	
	
}
