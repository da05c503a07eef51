/*
 * Bundles a face image path, a UserVO and an ArticleInfoVO for one published article, as public
 * fields with accessors.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

public class PublishArticleBean implements Serializable{

	/**
	 * Java serialization of a filled instance also needs UserVO and ArticleInfoVO to be
	 * serializable. Stream checks compare this fixed UID, so changing it rejects streams written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	public String faceimgPath;
	
	public UserVO user;
	
	public ArticleInfoVO articleInfo;
	
	

	public String getFaceimgPath() {
		return faceimgPath;
	}

	public void setFaceimgPath(String faceimgPath) {
		this.faceimgPath = faceimgPath;
	}

	public UserVO getUser() {
		return user;
	}

	public void setUser(UserVO user) {
		this.user = user;
	}

	public ArticleInfoVO getArticleInfo() {
		return articleInfo;
	}

	public void setArticleInfo(ArticleInfoVO articleInfo) {
		this.articleInfo = articleInfo;
	}

	@Override
	public String toString() {
		return "PublishArticleBean [faceimgPath=" + faceimgPath + ", user=" + user + ", articleInfo=" + articleInfo
				+ "]";
	}


	
	
}
