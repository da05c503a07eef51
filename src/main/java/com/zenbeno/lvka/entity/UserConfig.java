/*
 * Carries the account data returned by login or registration: id, username, password, head image
 * path and two server addresses. appServer and fileServer are stored exactly as received, still
 * encrypted, so callers must decrypt them before use.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 登录/注册返回；appServer 与 fileServer 为 Des3 加密文本。
 */
public class UserConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String password;
	private String headpath;
	/**
	 * The getter returns the encrypted text unchanged, and no decryption happens in this class.
	 */
	private String appServer;
	private String fileServer;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getAppServer() {
		return appServer;
	}

	public void setAppServer(String appServer) {
		this.appServer = appServer;
	}

	public String getFileServer() {
		return fileServer;
	}

	public void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}
}
