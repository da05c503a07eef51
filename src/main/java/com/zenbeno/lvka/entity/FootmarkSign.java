/*
 * Serializable holder for one photo check-in: who made it, the photo and avatar paths, when it was
 * made, how many likes it has and whether it is liked. The two counters are plain ints, so an
 * unset value reads as 0, the same as no likes and not liked.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 足迹签到（照片）。
 */
public class FootmarkSign implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String imgpath;
	private String headimgPath;
	/**
	 * Stored as text and not parsed here.
	 */
	private String createtime;
	private int qdZansSum; // 点赞数
	/**
	 * Only 0 and 1 have a meaning; other values are not rejected.
	 */
	private int isZaned; // 0 未赞，1 已赞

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

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getQdZansSum() {
		return qdZansSum;
	}

	public void setQdZansSum(int qdZansSum) {
		this.qdZansSum = qdZansSum;
	}

	public int getIsZaned() {
		return isZaned;
	}

	public void setIsZaned(int isZaned) {
		this.isZaned = isZaned;
	}
}
