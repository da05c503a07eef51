/*
 * Serializable holder for one notification: a numeric type, the message body as JSON text, the
 * time it was made, and the id, nickname and avatar path of the linked user. The body stays a raw
 * string here, so callers must parse it to read its parts.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * “与我相关”推送消息；message 是 MessageContent 的 JSON 文本。
 */
public class MsgPush implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Plain int, so an unset type reads as 0.
	 */
	private int type;
	private String message;
	private String createtime; // yyyy-MM-dd HH:mm:ss
	private String linkUserid;
	private String linkUserNickname;
	private String linkUserHeadImgPath;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getLinkUserid() {
		return linkUserid;
	}

	public void setLinkUserid(String linkUserid) {
		this.linkUserid = linkUserid;
	}

	public String getLinkUserNickname() {
		return linkUserNickname;
	}

	public void setLinkUserNickname(String linkUserNickname) {
		this.linkUserNickname = linkUserNickname;
	}

	public String getLinkUserHeadImgPath() {
		return linkUserHeadImgPath;
	}

	public void setLinkUserHeadImgPath(String linkUserHeadImgPath) {
		this.linkUserHeadImgPath = linkUserHeadImgPath;
	}
}
