/*
 * Serializable view of one top-level comment: its text and time, the commenter's id, nickname and
 * avatar path, and the nested replies. It only stores values, and nothing here fills or checks a
 * field, so any of them, including the reply list, may be null.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 游记/足迹的一级评论及其回复列表。
 */
public class ArticleCommentsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String topDiscussUserid; // 评论人id
	/**
	 * The underscore names here, unlike topDiscussUserid, carry into the getter and setter names,
	 * so renaming a field renames its accessors too.
	 */
	private String topdiscuss_user_nickname;
	private String topdiscuss_user_headpath;
	private String createtime; // yyyy-MM-dd HH:mm:ss
	/**
	 * Can be null as well as empty; a reader should treat either as no replies.
	 */
	private List<ArticleCommentsSecond> articleCommentsSecondlist; // 回复列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public List<ArticleCommentsSecond> getArticleCommentsSecondlist() {
		return articleCommentsSecondlist;
	}

	public void setArticleCommentsSecondlist(List<ArticleCommentsSecond> articleCommentsSecondlist) {
		this.articleCommentsSecondlist = articleCommentsSecondlist;
	}
}
