/*
 * Serializable wrapper for one list of PairGroupMember records; the list is stored as given, may
 * be null or empty, and is not checked for duplicate members.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 结伴群组成员列表。
 */
public class PairGroupMemberVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PairGroupMember> pairGroupMemberList;

	public List<PairGroupMember> getPairGroupMemberList() {
		return pairGroupMemberList;
	}

	public void setPairGroupMemberList(List<PairGroupMember> pairGroupMemberList) {
		this.pairGroupMemberList = pairGroupMemberList;
	}
}
