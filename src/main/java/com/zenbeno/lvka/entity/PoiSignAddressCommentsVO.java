/*
 * Carries one top-level comment on a sign address. It holds the author's nickname, head image,
 * member and auth flags, a star number, a reply count and the list of second-level replies. All
 * values come in through setters, and none is derived here.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;
import java.util.List;

public class PoiSignAddressCommentsVO {
	private String id;

    private String addressid;

    /**
     * userid and topDiscussUserid are separate fields, and nothing here makes them agree.
     */
    private String userid;

    private String content;

    private String topDiscussUserid; //评论人id 

    private String topdiscuss_user_nickname;  //顶级评论人昵称
    
    private String topdiscuss_user_headpath;  //顶级评论人头像
    
    private Date createtime;
    
    /**
     * Stored as given, not counted from the reply list, so it can differ from that list's size if
     * callers set them apart.
     */
    private Integer plSum; //评论次数
    
    private Integer isMember;
    
    private Integer isAuth;
    
    /**
     * Integer with no range check, so null and any value are accepted.
     */
    private Integer starnum;
    
    
    /**
     * Unset means null rather than an empty list, and the setter keeps the caller's list object.
     */
    private List<PoiSignAddressCommentsSecond> poiSignAddressCommentsSecondlist;
    
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	/**
	 * The accessors keep the field's underscores, so JavaBeans-based tools name the property
	 * topdiscuss_user_nickname. Renaming the method changes that key.
	 */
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

	public List<PoiSignAddressCommentsSecond> getPoiSignAddressCommentsSecondlist() {
		return poiSignAddressCommentsSecondlist;
	}

	public void setPoiSignAddressCommentsSecondlist(List<PoiSignAddressCommentsSecond> poiSignAddressCommentsSecondlist) {
		this.poiSignAddressCommentsSecondlist = poiSignAddressCommentsSecondlist;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Integer getPlSum() {
		return plSum;
	}

	public void setPlSum(Integer plSum) {
		this.plSum = plSum;
	}

	public Integer getIsMember() {
		return isMember;
	}

	public void setIsMember(Integer isMember) {
		this.isMember = isMember;
	}

	public Integer getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}

	public Integer getStarnum() {
		return starnum;
	}

	public void setStarnum(Integer starnum) {
		this.starnum = starnum;
	}

}
