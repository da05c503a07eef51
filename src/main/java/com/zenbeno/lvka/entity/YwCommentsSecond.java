/*
 * Holds one reply under an activity comment: its own id, the id of the parent comment, the text,
 * and two user id and nickname pairs. Every field is a plain string with no checks, so any of them
 * can be null.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 活动评论的回复。
 */
public class YwCommentsSecond implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Id of the parent comment, not of this reply.
	 */
	private String commentsid;
	private String content;
	/**
	 * Each user id has its own nickname field, so a display needs no extra lookup. When you set
	 * one field of a pair, set the other as well.
	 */
	private String secondPrediscussUserid;
	private String secondPrediscussUseridNickname;
	private String secondDiscussUserid;
	private String secondDiscussUseridNickname;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSecondPrediscussUserid() {
		return secondPrediscussUserid;
	}

	public void setSecondPrediscussUserid(String secondPrediscussUserid) {
		this.secondPrediscussUserid = secondPrediscussUserid;
	}

	public String getSecondPrediscussUseridNickname() {
		return secondPrediscussUseridNickname;
	}

	public void setSecondPrediscussUseridNickname(String secondPrediscussUseridNickname) {
		this.secondPrediscussUseridNickname = secondPrediscussUseridNickname;
	}

	public String getSecondDiscussUserid() {
		return secondDiscussUserid;
	}

	public void setSecondDiscussUserid(String secondDiscussUserid) {
		this.secondDiscussUserid = secondDiscussUserid;
	}

	public String getSecondDiscussUseridNickname() {
		return secondDiscussUseridNickname;
	}

	public void setSecondDiscussUseridNickname(String secondDiscussUseridNickname) {
		this.secondDiscussUseridNickname = secondDiscussUseridNickname;
	}
}
