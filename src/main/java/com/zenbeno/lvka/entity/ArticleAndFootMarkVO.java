/*
 * Carries one entry of a feed that can show either a travel article or a footmark: article data
 * (ids, title, place, cover image, counts, publish state and content items) plus the author's head
 * image, nickname and the footmark address. It is a plain mutable bean with a getter and setter
 * per field and no checks on values. Counts and codes are boxed Integers, so a value the source
 * never supplied stays null rather than 0, and code that unboxes them must test for null first.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class ArticleAndFootMarkVO {
	private String articleid;// 游记的id
	private String userid;// 游记对应用户的id
	/**
	 * The codes here differ from ArticleInfoVO.type, where 0 and 1 name other kinds, so values
	 * from the two classes cannot be compared directly.
	 */
	private Integer type;// 游记的类型0 文字 1 图文
	private String title;// 游记的标题
	private String country; // 国家
	private String city; // 所属城市
	private String faceimgId; // 封面图片编号
	private String faceimgPath; // 封面图片路径
	private String dateTime; // 游记开始时间-结束时间，格式为"YYYY.MM.DD -
								// YYYY.MM.DD" ，如"2016.05.04 - 2016.05.26"
	private String createtime;
	private Integer cdSumNum; // 点赞总数
	private Integer viewSumNum; // 浏览总数
	private Integer zanSumNum; // 赞总数
	private Integer plSumNum; // 评论总数
	/**
	 * A null value matches neither code, so a check such as isPublish == 1 throws
	 * NullPointerException when the field is unset.
	 */
	private Integer isPublish; // 游记是否发表：0，不发表 1，发表

	//足迹必须属性
	private String headimgPath;//用户头像全路径
	private String nickname;//昵称
	private String address;//地址,即足迹的城市的id

	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * this object; null means no items were set.
	 */
	private List<ArticleItems> articleItemsList;
	/**
	 * Kept apart from articleItemsList; nothing in this class keeps it equal to the list's size.
	 */
	private Integer articleItemsNum; // 内容标签显示数量

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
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

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Integer getCdSumNum() {
		return cdSumNum;
	}

	public void setCdSumNum(Integer cdSumNum) {
		this.cdSumNum = cdSumNum;
	}

	public Integer getViewSumNum() {
		return viewSumNum;
	}

	public void setViewSumNum(Integer viewSumNum) {
		this.viewSumNum = viewSumNum;
	}

	public Integer getZanSumNum() {
		return zanSumNum;
	}

	public void setZanSumNum(Integer zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

	public Integer getPlSumNum() {
		return plSumNum;
	}

	public void setPlSumNum(Integer plSumNum) {
		this.plSumNum = plSumNum;
	}

	public Integer getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(Integer isPublish) {
		this.isPublish = isPublish;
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

	public List<ArticleItems> getArticleItemsList() {
		return articleItemsList;
	}

	public void setArticleItemsList(List<ArticleItems> articleItemsList) {
		this.articleItemsList = articleItemsList;
	}

	public Integer getArticleItemsNum() {
		return articleItemsNum;
	}

	public void setArticleItemsNum(Integer articleItemsNum) {
		this.articleItemsNum = articleItemsNum;
	}

	@Override
	public String toString() {
		// Nested items appear through each ArticleItems element's own toString, and null fields
		// print as "null".
		return "ArticleAndFootMarkVO [articleid=" + articleid + ", userid=" + userid + ", type=" + type + ", title="
				+ title + ", country=" + country + ", city=" + city + ", faceimgId=" + faceimgId + ", faceimgPath="
				+ faceimgPath + ", dateTime=" + dateTime + ", createtime=" + createtime + ", cdSumNum=" + cdSumNum
				+ ", viewSumNum=" + viewSumNum + ", zanSumNum=" + zanSumNum + ", plSumNum=" + plSumNum + ", isPublish="
				+ isPublish + ", headimgPath=" + headimgPath + ", nickname=" + nickname + ", articleItemsList="
				+ articleItemsList + ", articleItemsNum=" + articleItemsNum + "]";
	}


}
