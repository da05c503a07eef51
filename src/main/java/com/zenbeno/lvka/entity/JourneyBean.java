/*
 * Serializable record of one journey article together with its creator's display data and its list
 * of ArticleItems. Values pass straight through plain getters and setters with no checks. Counts
 * such as views, likes and comments are held as strings. type, isGood and articleItemsNum are ints
 * that default to 0, while memberType and authState are Integers that default to null.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

public class JourneyBean implements Serializable {
	/**
	 * Fixed version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**游记主键*/
	private String articleid;
	/**创建用户*/
	private String userid;
	/**游记类型*/
	private int type;
	/**标题*/
	private String title;
	/**摘要*/
	private String summary;
	/**所在国家*/
	private String country;
	/**所在城市*/
	private String city;
	/**图片id*/
	private String faceimgId;
	/**图片路径*/
	private String faceimgPath;
	
	/**发布时间*/
	private String dateTime;
	/**更新时间*/
	private String updatetime;
	/**游记参与者数量*/
	private String cdSumNum;
	/**游记浏览数量*/
	private String viewSumNum;
	/**游记点赞数量*/
	private String zanSumNum;
	/**游记评论数量*/
	private String plSumNum;
	/**创建者头像路径*/
	private String headimgPath;
	/**创建者昵称*/
	private String nickname;
	/**是否点赞*/
	private int isGood;
	
	/**游记的items数量*/
	private int articleItemsNum;
	/**游记的items集合*/
	private List<ArticleItems> articleItemsList;
	
	/**是否是vip*/
	private Integer memberType;
	/**是否经过真实身份认证*/
	private Integer authState;
	
	/**
	 * Returns the stored list itself. Serializing this bean also serializes that list, so the list
	 * implementation and every ArticleItems element must be serializable at that time, or a
	 * NotSerializableException is thrown.
	 */
	public List<ArticleItems> getArticleItemsList() {
		return articleItemsList;
	}
	public void setArticleItemsList(List<ArticleItems> articleItemsList) {
		this.articleItemsList = articleItemsList;
	}
	public String getArticleid() {
		return articleid;
	}
	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getFaceimgId() {
		return faceimgId;
	}
	public void setFaceimgId(String faceimgId) {
		this.faceimgId = faceimgId;
	}
	public String getFaceimgPath() {
		return faceimgPath;
	}
	public void setFaceimgPath(String faceimgPath) {
		this.faceimgPath = faceimgPath;
	}
	/**
	 * dateTime and updatetime are plain strings; no date parsing or format check happens here.
	 */
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getCdSumNum() {
		return cdSumNum;
	}
	public void setCdSumNum(String cdSumNum) {
		this.cdSumNum = cdSumNum;
	}
	public String getViewSumNum() {
		return viewSumNum;
	}
	public void setViewSumNum(String viewSumNum) {
		this.viewSumNum = viewSumNum;
	}
	/**
	 * Counts come back as the strings that were set, e.g. "12", or null when unset. Parse them
	 * before comparing numerically, since "9" sorts after "12" as text.
	 */
	public String getZanSumNum() {
		return zanSumNum;
	}
	public void setZanSumNum(String zanSumNum) {
		this.zanSumNum = zanSumNum;
	}
	public String getPlSumNum() {
		return plSumNum;
	}
	public void setPlSumNum(String plSumNum) {
		this.plSumNum = plSumNum;
	}
	public String getHeadimgPath() {
		return headimgPath;
	}
	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Stored separately from articleItemsList, and nothing keeps it equal to the list size; e.g. a
	 * list of 4 items can sit beside a count of 0.
	 */
	public int getArticleItemsNum() {
		return articleItemsNum;
	}
	public void setArticleItemsNum(int articleItemsNum) {
		this.articleItemsNum = articleItemsNum;
	}
	public int getIsGood() {
		return isGood;
	}
	public void setIsGood(int isGood) {
		this.isGood = isGood;
	}
	/**
	 * Nullable Integer; unboxing an unset value into an int throws NullPointerException, and the
	 * same holds for getAuthState.
	 */
	public Integer getMemberType() {
		return memberType;
	}
	public void setMemberType(Integer memberType) {
		this.memberType = memberType;
	}
	public Integer getAuthState() {
		return authState;
	}
	public void setAuthState(Integer authState) {
		this.authState = authState;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	@Override
	public String toString() {
		// Concatenates every field. articleItemsList prints through the list's own toString, which
		// calls toString on each element, and unset values print as null.
		return "JourneyBean [articleid=" + articleid + ", userid=" + userid
				+ ", type=" + type + ", title=" + title + ", summary="
				+ summary + ", country=" + country + ", city=" + city
				+ ", faceimgId=" + faceimgId + ", faceimgPath=" + faceimgPath
				+ ", dateTime=" + dateTime + ", updatetime=" + updatetime
				+ ", cdSumNum=" + cdSumNum + ", viewSumNum=" + viewSumNum
				+ ", zanSumNum=" + zanSumNum + ", plSumNum=" + plSumNum
				+ ", headimgPath=" + headimgPath + ", nickname=" + nickname
				+ ", isGood=" + isGood + ", articleItemsNum=" + articleItemsNum
				+ ", articleItemsList=" + articleItemsList + ", memberType="
				+ memberType + ", authState=" + authState + "]";
	}
	
	
	
}
