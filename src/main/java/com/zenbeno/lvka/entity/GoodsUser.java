/*
 * Mutable record that joins a goods entry with one user's profile data. Its private fields are
 * reached through getter/setter pairs that copy values straight through with no checks. Wrapper
 * fields such as gzNum, type, isSell and isDelete start as null, while isMember, isAuth and
 * selectBox are primitive ints that start at 0. The headPath field is reachable through two
 * accessor pairs.
 */
package com.zenbeno.lvka.entity;

import java.util.Date;

public class GoodsUser {
	private String id;
    private String userid;    
    private String goodscode;
    private String goodsname;

    private Integer gzNum;

    private String boxcode;

    private Integer type;

    private String btUserid;

    private Integer isSell;

    private Date createtime;

    private Date updatetime;

    private Integer isDelete;

    private String nickname;

    private String headPath;

    private String friendid;
    
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0; the
     * Integer fields above read as null instead.
     */
    private int isMember;
    
    private int isAuth;
    
    /* <!-- 推荐理由  --> */
    private String hrefpath;
    
    /* <!-- 是否被选中  --> */
    private int selectBox;
    
    

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public int getSelectBox() {
		return selectBox;
	}

	public void setSelectBox(int selectBox) {
		this.selectBox = selectBox;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGoodscode() {
		return goodscode;
	}

	public void setGoodscode(String goodscode) {
		this.goodscode = goodscode;
	}

	public Integer getGzNum() {
		return gzNum;
	}

	public void setGzNum(Integer gzNum) {
		this.gzNum = gzNum;
	}

	public String getBoxcode() {
		return boxcode;
	}

	public void setBoxcode(String boxcode) {
		this.boxcode = boxcode;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getBtUserid() {
		return btUserid;
	}

	public void setBtUserid(String btUserid) {
		this.btUserid = btUserid;
	}

	/**
	 * Returns a nullable Integer; unboxing it into an int while it is unset throws
	 * NullPointerException.
	 */
	public Integer getIsSell() {
		return isSell;
	}

	public void setIsSell(Integer isSell) {
		this.isSell = isSell;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so changing it through the returned
	 * reference changes this record too; the same holds for updatetime.
	 */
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Alias of getHeadPath: both read headPath, so setHeadimgPath and setHeadPath overwrite each
	 * other and the last call wins.
	 */
	public String getHeadimgPath() {
		return headPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headPath = headimgPath;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}
}
