/*
 * Holds the update record used to tell whether a newer package exists. It only stores data, so
 * comparing versionNum and splitting beizhu are left to callers.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 应用版本信息（system/appUpdate 返回）。
 */
public class AppVersion implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it can be null; comparing it by unboxing would then throw a NullPointerException.
	 */
	private Integer versionNum; // 版本号，与本地 versionCode 比较
	private String downloadPath; // 安装包完整下载地址
	private int isForce; // 0 非强制更新，其它为强制更新
	private String beizhu; // 更新说明，多条以全角分号“；”分隔

	public Integer getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getIsForce() {
		return isForce;
	}

	public void setIsForce(int isForce) {
		this.isForce = isForce;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
}
