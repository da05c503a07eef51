/*
 * Serializable record of one partner-group member, holding only the member's id, nickname and
 * avatar path. It carries no group id, so it is read within a list such as the one in
 * PairGroupMemberVO.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 结伴群组成员。
 */
public class PairGroupMember implements Serializable {
	private static final long serialVersionUID = 1L;

	private String memberuserid;
	private String memberNickname;
	private String memberHeadimgPath;

	public String getMemberuserid() {
		return memberuserid;
	}

	public void setMemberuserid(String memberuserid) {
		this.memberuserid = memberuserid;
	}

	public String getMemberNickname() {
		return memberNickname;
	}

	public void setMemberNickname(String memberNickname) {
		this.memberNickname = memberNickname;
	}

	public String getMemberHeadimgPath() {
		return memberHeadimgPath;
	}

	public void setMemberHeadimgPath(String memberHeadimgPath) {
		this.memberHeadimgPath = memberHeadimgPath;
	}
}
