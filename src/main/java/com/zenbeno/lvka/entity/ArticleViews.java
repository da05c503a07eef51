/*
 * Holds one view record for a travel article: the article owner, article and viewer ids with
 * timestamps, plus nickname and head-image fields for both a viewer and a liking user, a boolean
 * flag and the follow state. It is a serializable plain bean; toString prints most of these
 * fields.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 游记浏览信息
 */
public class ArticleViews implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String userid;// 游记用户id

	private String articleid;// 游记id

	private String viewUserid;// 浏览用户id

	/**
	 * Both timestamps are kept as text here, unlike ArticleComments, whose updatetime is a Date.
	 */
	private String createtime;
	private String updatetime;
	private String zanHeadimgPath;
	private String viewNickname;
	private String viewHeadimgPath;
	private String zanNickname;
	
	/**
	 * zanUserid pairs with zanNickname and zanHeadimgPath; setting one does not set the others.
	 */
	private String zanUserid;
	
	/**
	 * Defaults to false; this class gives the flag no further meaning.
	 */
	private boolean flag;
	
	/**
	 * Starts at 2, the "no" state in the comment, so a record whose source never sets it reads as
	 * not followed rather than null.
	 */
	private Integer gzstate = 2;//用户关注状态(1是,2否,3自己)

	public Integer getGzstate() {
		return gzstate;
	}

	public void setGzstate(Integer gzstate) {
		this.gzstate = gzstate;
	}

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

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getViewUserid() {
		return viewUserid;
	}

	public void setViewUserid(String viewUserid) {
		this.viewUserid = viewUserid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Static, so it is not a bean property of instances; it just returns the constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getZanHeadimgPath() {
		return zanHeadimgPath;
	}

	public void setZanHeadimgPath(String zanHeadimgPath) {
		this.zanHeadimgPath = zanHeadimgPath;
	}

	public String getZanNickname() {
		return zanNickname;
	}

	public void setZanNickname(String zanNickname) {
		this.zanNickname = zanNickname;
	}

	public String getViewNickname() {
		return viewNickname;
	}

	public void setViewNickname(String viewNickname) {
		this.viewNickname = viewNickname;
	}

	public String getViewHeadimgPath() {
		return viewHeadimgPath;
	}

	public void setViewHeadimgPath(String viewHeadimgPath) {
		this.viewHeadimgPath = viewHeadimgPath;
	}

	public String getZanUserid() {
		return zanUserid;
	}

	public void setZanUserid(String zanUserid) {
		this.zanUserid = zanUserid;
	}

	@Override
	public String toString() {
		return "ArticleViews [id=" + id + ", userid=" + userid + ", articleid=" + articleid + ", viewUserid="
				+ viewUserid + ", createtime=" + createtime + ", updatetime=" + updatetime + ", flag=" + flag
				+ ", zanHeadimgPath=" + zanHeadimgPath + ", viewNickname=" + viewNickname + ", viewHeadimgPath="
				+ viewHeadimgPath + ", zanNickname=" + zanNickname + "]";
	}

}
