/*
 * Holds one group's summary record together with extra view data: a userLevel, two next-level
 * values, a list of PoiRecordJf notices and a list of SignAndFootmarkVO entries. Every member is a
 * plain field with a getter and setter, and no method computes or checks a value.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;
import java.util.List;

public class PoiGroupSummary {
	private String id;
	private String type;
    private String ywid;
    private String groupid;
    private String groupname;
    /**
     * The counters and percentages are Integer, so any of them may be null when a caller never
     * sets it; check before unboxing.
     */
    private Integer dtsumnum;
    private Integer rqsumnum;
    private Integer createldnum;
    private Integer signldnum;
    private Integer level;
    private Integer jfsumnum;
    private Integer gnfgpercent;
    private Integer qqfgpercent;
    /**
     * The Date setters store the caller's object itself, so later changes to that Date show
     * through this summary.
     */
    private Date createtime;
    private Date updatetime;
    /**
     * isDelete and devicetype are plain Integer codes, and no value range is enforced here.
     */
    private Integer isDelete;
    private Integer devicetype;
    /**
     * The two next-level values are stored side by side. Neither is computed from jfsumnum or
     * level here, so whoever fills the object must keep them consistent.
     */
    private Integer nextLevelJfNum;
    private Integer nextLevelNeedJfNum;
    /**
     * A primitive int, unlike level, so it reads 0 rather than null when never set.
     */
    private int userLevel;
	/**
	 * The list setters keep the given reference. An unset list reads as null, not empty, so check
	 * it before iterating.
	 */
	private List<PoiRecordJf> noticeList;
	/**
	 * Has no access modifier, so classes in the same package can read or replace it without going
	 * through the accessors.
	 */
	List<SignAndFootmarkVO> signAndFootmarkVOList;
	
	public int getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getYwid() {
		return ywid;
	}
	public void setYwid(String ywid) {
		this.ywid = ywid;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public Integer getDtsumnum() {
		return dtsumnum;
	}
	public void setDtsumnum(Integer dtsumnum) {
		this.dtsumnum = dtsumnum;
	}
	public Integer getRqsumnum() {
		return rqsumnum;
	}
	public void setRqsumnum(Integer rqsumnum) {
		this.rqsumnum = rqsumnum;
	}
	public Integer getCreateldnum() {
		return createldnum;
	}
	public void setCreateldnum(Integer createldnum) {
		this.createldnum = createldnum;
	}
	public Integer getSignldnum() {
		return signldnum;
	}
	public void setSignldnum(Integer signldnum) {
		this.signldnum = signldnum;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getJfsumnum() {
		return jfsumnum;
	}
	public void setJfsumnum(Integer jfsumnum) {
		this.jfsumnum = jfsumnum;
	}
	public Integer getGnfgpercent() {
		return gnfgpercent;
	}
	public void setGnfgpercent(Integer gnfgpercent) {
		this.gnfgpercent = gnfgpercent;
	}
	public Integer getQqfgpercent() {
		return qqfgpercent;
	}
	public void setQqfgpercent(Integer qqfgpercent) {
		this.qqfgpercent = qqfgpercent;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public Integer getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
	public Integer getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(Integer devicetype) {
		this.devicetype = devicetype;
	}
	public Integer getNextLevelJfNum() {
		return nextLevelJfNum;
	}
	public void setNextLevelJfNum(Integer nextLevelJfNum) {
		this.nextLevelJfNum = nextLevelJfNum;
	}
	public Integer getNextLevelNeedJfNum() {
		return nextLevelNeedJfNum;
	}
	public void setNextLevelNeedJfNum(Integer nextLevelNeedJfNum) {
		this.nextLevelNeedJfNum = nextLevelNeedJfNum;
	}
	public List<PoiRecordJf> getNoticeList() {
		return noticeList;
	}
	public void setNoticeList(List<PoiRecordJf> noticeList) {
		this.noticeList = noticeList;
	}
	public List<SignAndFootmarkVO> getSignAndFootmarkVOList() {
		return signAndFootmarkVOList;
	}
	public void setSignAndFootmarkVOList(List<SignAndFootmarkVO> signAndFootmarkVOList) {
		this.signAndFootmarkVOList = signAndFootmarkVOList;
	}
}
