/*
 * Holds one top-level comment on a route: its id, text, the author's id, nickname and head image,
 * the time, and its replies. The replies reuse PoiSignCommentsSecond, so route replies and sign-in
 * replies share one shape.
 */
package com.zenbeno.lvka.entity;

import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 路线的一级评论及其回复列表。
 */
public class TripRouteCommentsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String topDiscussUserid;
	/**
	 * These underscore names differ from the camelCase topDiscussUserid; a mapper that matches by
	 * property name expects keys spelled exactly this way.
	 */
	private String topdiscuss_user_nickname;
	private String topdiscuss_user_headpath;
	private Date createtime;
	/**
	 * Null until set; the setter keeps the caller's list reference, so check for null before
	 * iterating.
	 */
	private List<PoiSignCommentsSecond> tripRouteCommentsSecondlist;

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

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public List<PoiSignCommentsSecond> getTripRouteCommentsSecondlist() {
		return tripRouteCommentsSecondlist;
	}

	public void setTripRouteCommentsSecondlist(List<PoiSignCommentsSecond> tripRouteCommentsSecondlist) {
		this.tripRouteCommentsSecondlist = tripRouteCommentsSecondlist;
	}
}
