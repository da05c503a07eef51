/*
 * Holds one reply under a travel-article comment: its id, the id of the comment it belongs to, the
 * ids of the replying user and of the earlier user being answered, the text, two timestamps, and a
 * nickname and head-image path for each of the two users. It is a serializable plain bean with no
 * toString of its own, so printing it gives Object's default class-name-and-hash form.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 游记评论二次评论信息
 */
public class ArticleCommentsSecond implements Serializable {
	/**
	 * An explicit id keeps the serialized form's identifier stable when fields change; changing it
	 * makes previously serialized replies unreadable.
	 */
	private static final long serialVersionUID = -4145038361869516353L;

	private String id; // 二次评论id
	private String commentsid; // 评论id
	private String secondPrediscussUserid; // 上一次评论者id
	private String secondDiscussUserid; // 评论者id
	private String content; // 二次评论内容
	private String createtime;
	private Date updatetime;

	/**
	 * The Imgpatch spelling is part of both field and accessor names, so property names derived
	 * from the getters carry it too.
	 */
	private String secondPrediscussUseridNickname;
	private String secondPrediscussUseridHeadImgpatch;

	private String secondDiscussUseridNickname;
	private String secondDiscussUseridHeadImgpatch;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommentsid() {
		return commentsid;
	}

	public void setCommentsid(String commentsid) {
		this.commentsid = commentsid;
	}

	public String getSecondPrediscussUserid() {
		return secondPrediscussUserid;
	}

	public void setSecondPrediscussUserid(String secondPrediscussUserid) {
		this.secondPrediscussUserid = secondPrediscussUserid;
	}

	public String getSecondDiscussUserid() {
		return secondDiscussUserid;
	}

	public void setSecondDiscussUserid(String secondDiscussUserid) {
		this.secondDiscussUserid = secondDiscussUserid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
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

	public String getSecondPrediscussUseridNickname() {
		return secondPrediscussUseridNickname;
	}

	public void setSecondPrediscussUseridNickname(String secondPrediscussUseridNickname) {
		this.secondPrediscussUseridNickname = secondPrediscussUseridNickname;
	}

	public String getSecondPrediscussUseridHeadImgpatch() {
		return secondPrediscussUseridHeadImgpatch;
	}

	public void setSecondPrediscussUseridHeadImgpatch(String secondPrediscussUseridHeadImgpatch) {
		this.secondPrediscussUseridHeadImgpatch = secondPrediscussUseridHeadImgpatch;
	}

	public String getSecondDiscussUseridNickname() {
		return secondDiscussUseridNickname;
	}

	public void setSecondDiscussUseridNickname(String secondDiscussUseridNickname) {
		this.secondDiscussUseridNickname = secondDiscussUseridNickname;
	}

	public String getSecondDiscussUseridHeadImgpatch() {
		return secondDiscussUseridHeadImgpatch;
	}

	public void setSecondDiscussUseridHeadImgpatch(String secondDiscussUseridHeadImgpatch) {
		this.secondDiscussUseridHeadImgpatch = secondDiscussUseridHeadImgpatch;
	}

	/**
	 * Static, so bean introspection does not report it as an instance property; it only returns
	 * the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
