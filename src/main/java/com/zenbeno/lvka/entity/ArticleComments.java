/*
 * Holds one comment on a travel article, with the ids of the commenter and of the earlier
 * commenter it follows, plus a head-image path and nickname for each of those two users. It is a
 * serializable plain bean whose toString prints every field.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 游记内容评论信息
 */
public class ArticleComments implements Serializable {
	/**
	 * Set explicitly so that adding or removing fields does not change the stream identifier;
	 * instances serialized earlier stay readable only while this value and compatible fields
	 * remain.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 评论id
	private String userid; // 评论者id
	private String articleid; // 游记id
	private String discussPreuserid; // 上一次评论者id
	private String discussUserid;
	private String content; // 评论内容
	/**
	 * createtime is text while updatetime is a java.util.Date, so the two timestamps are set and
	 * compared in different ways.
	 */
	private String createtime;
	private Date updatetime;

	/**
	 * These four fields keep underscore names and their accessors follow them, so bean property
	 * names derived from the getters are discuss_preuser_headpath and so on rather than camelCase.
	 */
	private String discuss_preuser_headpath;// 上一次评论者头像
	private String discuss_preuser_nickname;
	private String discuss_user_headpath;
	private String discuss_user_nickname;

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

	public String getDiscussPreuserid() {
		return discussPreuserid;
	}

	public void setDiscussPreuserid(String discussPreuserid) {
		this.discussPreuserid = discussPreuserid;
	}

	public String getDiscussUserid() {
		return discussUserid;
	}

	public void setDiscussUserid(String discussUserid) {
		this.discussUserid = discussUserid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public String getDiscuss_preuser_headpath() {
		return discuss_preuser_headpath;
	}

	public void setDiscuss_preuser_headpath(String discussPreuserHeadpath) {
		discuss_preuser_headpath = discussPreuserHeadpath;
	}

	public String getDiscuss_preuser_nickname() {
		return discuss_preuser_nickname;
	}

	public void setDiscuss_preuser_nickname(String discussPreuserNickname) {
		discuss_preuser_nickname = discussPreuserNickname;
	}

	public String getDiscuss_user_headpath() {
		return discuss_user_headpath;
	}

	public void setDiscuss_user_headpath(String discussUserHeadpath) {
		discuss_user_headpath = discussUserHeadpath;
	}

	public String getDiscuss_user_nickname() {
		return discuss_user_nickname;
	}

	public void setDiscuss_user_nickname(String discussUserNickname) {
		discuss_user_nickname = discussUserNickname;
	}

	
	public String getCreatetime() {
		return createtime;
	}

	@Override
	public String toString() {
		// updatetime prints through Date.toString in the JVM's default time zone, while createtime
		// prints exactly as stored.
		return "ArticleComments [id=" + id + ", userid=" + userid + ", articleid=" + articleid + ", discussPreuserid="
				+ discussPreuserid + ", discussUserid=" + discussUserid + ", content=" + content + ", createtime="
				+ createtime + ", updatetime=" + updatetime + ", discuss_preuser_headpath=" + discuss_preuser_headpath
				+ ", discuss_preuser_nickname=" + discuss_preuser_nickname + ", discuss_user_headpath="
				+ discuss_user_headpath + ", discuss_user_nickname=" + discuss_user_nickname + "]";
	}

}
