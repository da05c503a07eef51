/*
 * Holds one first-level comment on an item identified by ywid: its author, content, the user it
 * replies to (id, nickname and avatar path), its second-level replies as a list of
 * YwCommentsSecond, a creation time, a comment total, and member and auth flags. Every method is a
 * plain accessor with no logic. The reply list and plSum are not kept in step here, so plSum is
 * whatever the caller sets, not the size of the list.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;
import java.util.List;

/**
 * @function 用户一级评论及其二级评论信息
 *
 */
public class YwCommentsVO {

	// 评论一级ID
	private String id;
	// 文章ID
	private String ywid;
	// 一级评论用户ID
	private String userid;
	// 一级评论内容
	private String content;
	// 一级被回复用户ID
	private String topDiscussUserid;
	// 一级被回复用户昵称
	private String topdiscuss_user_nickname;
	// 一级被回复用户头像路径
	private String topdiscuss_user_headpath;
	//用户文章的二级评论
	private List<YwCommentsSecond>  ywCommentsSecondList;
	/**
	 * createtime is a Date here, while UserFootMarkVO keeps its time as a String.
	 */
	private Date  createtime;
	// 评论总条数
	private Integer plSum;
	
	/**
	 * isMember and isAuth are Integer here and stay null when unset, whereas UserFans uses int
	 * fields that default to 0.
	 */
	private Integer  isMember;
	
	private Integer isAuth; 
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYwid() {
		return ywid;
	}

	public void setYwid(String ywid) {
		this.ywid = ywid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopDiscussUserid() {
		return topDiscussUserid;
	}

	public void setTopDiscussUserid(String topDiscussUserid) {
		this.topDiscussUserid = topDiscussUserid;
	}

	/**
	 * The accessor names keep the field's underscores, so bean-based mapping sees the property as
	 * topdiscuss_user_nickname, not in camel case.
	 */
	public String getTopdiscuss_user_nickname() {
		return topdiscuss_user_nickname;
	}

	public void setTopdiscuss_user_nickname(String topdiscuss_user_nickname) {
		this.topdiscuss_user_nickname = topdiscuss_user_nickname;
	}

	public String getTopdiscuss_user_headpath() {
		return topdiscuss_user_headpath;
	}

	public void setTopdiscuss_user_headpath(String topdiscuss_user_headpath) {
		this.topdiscuss_user_headpath = topdiscuss_user_headpath;
	}
	

	/**
	 * Returns the stored list itself, null until it is set, so changes made through the returned
	 * list are seen by this object.
	 */
	public List<YwCommentsSecond> getYwCommentsSecondList() {
		return ywCommentsSecondList;
	}

	public void setYwCommentsSecondList(List<YwCommentsSecond> ywCommentsSecondList) {
		this.ywCommentsSecondList = ywCommentsSecondList;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Integer getPlSum() {
		return plSum;
	}

	public void setPlSum(Integer plSum) {
		this.plSum = plSum;
	}

	public Integer getIsMember() {
		return isMember;
	}

	public void setIsMember(Integer isMember) {
		this.isMember = isMember;
	}
    

	public Integer getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}
}
