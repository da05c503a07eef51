/*
 * Carries one travel article or short post for display: its text fields and counts, the author's
 * nickname, head image, member and certification state, curation flags, the content items, the
 * lists of viewers, likers, rewarders and commenters, and two booleans saying whether the
 * signed-in user has liked or collected it. It is a serializable plain bean with getters and
 * setters and no logic of its own.
 */
package com.zenbeno.lvka.entity;

import com.zenbeno.lvka.entity.poi.PoiSign;

import java.io.Serializable;
import java.util.List;

/**
 * 游记或蜂语视图模型
 */
public class ArticleInfoVO implements Serializable {
	/**
	 * Fixed at 1 so the serialization identifier does not shift when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String articleid;// 游记的id
	private String userid;// 游记对应用户的id
	/**
	 * 0 and 1 here name different kinds from ArticleAndFootMarkVO.type, so a value must be read
	 * against this class's own codes.
	 */
	private Integer type;// 游记的类型0 蜂语 1 游记
	private String title;// 游记的标题
	private String summary;// 游记的简介
	private String country; // 国家
	private String city; 	
	private String faceimgId; // 封面图片编号
	private String faceimgPath; // 封面图片路径
	private String dateTime; // 游记开始时间-结束时间，格式为"YYYY.MM.DD -
								// YYYY.MM.DD" ，如"2016.05.04 - 2016.05.26"

	private String cdSumNum; // 点赞总数
	/**
	 * The like, view and cd counts are Strings here while plSumNum is an Integer, so summing or
	 * comparing them needs Integer.parseInt, which throws NumberFormatException for null or
	 * non-numeric text.
	 */
	private String viewSumNum; // 浏览总数
	private String zanSumNum; // 赞总数
	private Integer plSumNum; // 评论总数
	
	
	private String headimgPath;
	private String nickname;
	/**
	 * Boxed, so it stays null when the source omits it; this class defines no member codes.
	 */
	private Integer memberType;//会员标识
	
	/**
	 * A null here matches none of the four listed states.
	 */
	private Integer authState;//是否经过认证,(1未申请,2申请中,3申请通过,4申请未通过)

	private Integer isGood; // 是否设为精华:0：不是精华；1：是精华
	/**
	 * The 0-100 range is not checked here; the setter stores any Integer, including null.
	 */
	private Integer goodWeight; // 精华权重:0~100，权重越高，排序靠前 
	private Integer isTop; // 是否设为置顶:0：不置顶；1：置顶

	/**
	 * A flat id list, separate from the per-user lists below; nothing here keeps it in step with
	 * articleZansList or articleCommentsList.
	 */
	private List<String> userids;// 赞，评论过该 游记的用户的id

	private List<ArticleItems> articleItemsList;
	private Integer articleItemsNum; // 内容标签显示数量

	/**
	 * Serializing an instance also writes these lists and their elements, so every element type
	 * must implement Serializable or ObjectOutputStream throws NotSerializableException.
	 */
	private List<ArticleViews> articleViewsList;// 浏览用户集合
	private List<ArticleZans> articleZansList;// 点赞用户集合
	private List<ArticleRewards> articleRewardsList;// 打赏用户集合
	private List<ArticleCommentsVO> articleCommentsList;// 评论用户集合

	/**
	 * Primitive booleans default to false, so an object built without these flags reads as not
	 * liked and not collected.
	 */
	private boolean zanflag;// 用于判断登录用户是否对当前视图模型已赞
	private boolean scflag;// 用于判断登录用户是否收藏该游记
	private List<PoiSign> poiSignList;//打上标签的地点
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getZanSumNum() {
		return zanSumNum;
	}

	public void setZanSumNum(String zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

	public Integer getPlSumNum() {
		return plSumNum;
	}

	public void setPlSumNum(Integer plSumNum) {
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

	public Integer getIsGood() {
		return isGood;
	}

	public void setIsGood(Integer isGood) {
		this.isGood = isGood;
	}

	public Integer getGoodWeight() {
		return goodWeight;
	}

	public void setGoodWeight(Integer goodWeight) {
		this.goodWeight = goodWeight;
	}

	public Integer getIsTop() {
		return isTop;
	}

	public void setIsTop(Integer isTop) {
		this.isTop = isTop;
	}

	public List<String> getUserids() {
		return userids;
	}

	public void setUserids(List<String> userids) {
		this.userids = userids;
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

	public List<ArticleViews> getArticleViewsList() {
		return articleViewsList;
	}

	public void setArticleViewsList(List<ArticleViews> articleViewsList) {
		this.articleViewsList = articleViewsList;
	}

	public List<ArticleZans> getArticleZansList() {
		return articleZansList;
	}

	public void setArticleZansList(List<ArticleZans> articleZansList) {
		this.articleZansList = articleZansList;
	}

	public List<ArticleRewards> getArticleRewardsList() {
		return articleRewardsList;
	}

	public void setArticleRewardsList(List<ArticleRewards> articleRewardsList) {
		this.articleRewardsList = articleRewardsList;
	}

	public List<ArticleCommentsVO> getArticleCommentsList() {
		return articleCommentsList;
	}

	public void setArticleCommentsList(List<ArticleCommentsVO> articleCommentsList) {
		this.articleCommentsList = articleCommentsList;
	}

	/**
	 * The is-prefixed accessors make the bean property names zanflag and scflag.
	 */
	public boolean isZanflag() {
		return zanflag;
	}

	public void setZanflag(boolean zanflag) {
		this.zanflag = zanflag;
	}

	public boolean isScflag() {
		return scflag;
	}

	public void setScflag(boolean scflag) {
		this.scflag = scflag;
	}

	@Override
	public String toString() {
		// Lists print through their elements' own toString, so the string grows with the number of
		// viewers, likers, rewarders and commenters held.
		return "ArticleInfoVO [articleid=" + articleid
				+ ", userid=" + userid + ", type=" + type + ", title=" + title
				+ ", summary=" + summary + ", country=" + country + ", city="
				+ city + ", faceimgId=" + faceimgId + ", faceimgPath="
				+ faceimgPath + ", dateTime=" + dateTime + ", cdSumNum="
				+ cdSumNum + ", viewSumNum=" + viewSumNum + ", zanSumNum="
				+ zanSumNum + ", plSumNum=" + plSumNum + ", headimgPath="
				+ headimgPath + ", nickname=" + nickname + ", memberType="
				+ memberType + ", authState=" + authState + ", isGood="
				+ isGood + ", goodWeight=" + goodWeight + ", isTop=" + isTop
				+ ", userids=" + userids + ", articleItemsList="
				+ articleItemsList + ", articleItemsNum=" + articleItemsNum
				+ ", articleViewsList=" + articleViewsList
				+ ", articleZansList=" + articleZansList
				+ ", articleRewardsList=" + articleRewardsList
				+ ", articleCommentsList=" + articleCommentsList + ", zanflag="
				+ zanflag + ", scflag=" + scflag + "]";
	}
	

}
