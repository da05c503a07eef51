/*
 * Groups two member lists of different element types with a member total, for return as one
 * object. Callers set all three.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class PoiGroupMemberVO {
	private List<PoiGroupBlMember> poiGroupBlMemberList;

	private List<PoiGroupSqMember> poiGroupSqMemberList;
	
	/**
	 * Set on its own rather than derived from the two list sizes, so keep it in step whenever
	 * either list changes.
	 */
	private int totalMember;

	public List<PoiGroupBlMember> getPoiGroupBlMemberList() {
		return poiGroupBlMemberList;
	}

	public void setPoiGroupBlMemberList(List<PoiGroupBlMember> poiGroupBlMemberList) {
		this.poiGroupBlMemberList = poiGroupBlMemberList;
	}

	public int getTotalMember() {
		return totalMember;
	}

	public void setTotalMember(int totalMember) {
		this.totalMember = totalMember;
	}
	public List<PoiGroupSqMember> getPoiGroupSqMemberList() {
		return poiGroupSqMemberList;
	}
	public void setPoiGroupSqMemberList(List<PoiGroupSqMember> poiGroupSqMemberList) {
		this.poiGroupSqMemberList = poiGroupSqMemberList;
	}
}
