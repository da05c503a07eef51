/*
 * Wraps one album image as its file path string, and is used in the userDocuments list of User.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 用户相册图片。
 */
public class UserDocument implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
