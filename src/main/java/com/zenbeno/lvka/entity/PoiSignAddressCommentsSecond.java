/*
 * Represents one reply under a sign-address comment. It keeps the reply text and, for the user one
 * level up and the user two levels up, the id, nickname and head image path, along with member and
 * auth flags. Instances are filled through setters and can be held in the reply list of
 * PoiSignAddressCommentsVO. No method here validates them or links them to anything.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;

public class PoiSignAddressCommentsSecond {

	private String id;

    /**
     * Holds a comment id as a plain string. Nothing here ties it to a PoiSignAddressCommentsVO id,
     * so the code that fills it must keep the two matching.
     */
    private String commentsid;

    private String secondPrediscussUserid;  //上级评论用户id

    private String secondDiscussUserid;  //上上级评论用户id

    /**
     * Both dates are stored by reference, not copied.
     */
    private Date createtime;

    private Date updatetime;

    /**
     * These are Integer codes with no range check, and null stays null.
     */
    private Integer isDelete;

    private Integer devicetype;
    
    private String content;
    
    /**
     * Display copies of the nickname and head image for the user one level up. They are stored
     * apart from secondPrediscussUserid and are not refreshed when that id changes.
     */
    private String secondPrediscussUseridNickname;
    
    private String secondPrediscussUseridHeadImgpatch;
    
    /**
     * The same pairing for the user two levels up, matched to secondDiscussUserid.
     */
    private String secondDiscussUseridNickname;
    
    private String secondDiscussUseridHeadImgpatch;
    
    /**
     * Integer, so either flag can be null when it was never supplied.
     */
    private Integer isMember;
    
    private Integer isAuth;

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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
}
