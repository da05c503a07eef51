/*
 * Carries one footprint post for display: author fields, content, location codes and names, view,
 * like and cd counts, the current viewer's like flag, and lists of likes, rewards and comments.
 * Every member is an accessor without logic, apart from toString. The three counters are primitive
 * int fields exposed through Integer getters, and each has two setters, one taking Integer and one
 * taking int. toString prints only the author fields, content, location names, createtime and
 * ranknum, leaving out counts, codes, flags and lists.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

/**
 * @function 用户足迹
 *
 */
public class UserFootMarkVO {
	
	/**
	 * By JavaBeans naming, the accessors isScale() and setScale(boolean) expose this field as the
	 * property scale, not isScale.
	 */
	private boolean isScale;
	public boolean isScale() {
		return isScale;
	}
	public void setScale(boolean isScale) {
		this.isScale = isScale;
	}
	// 当前用户国家编码
	private String countrycode;

	public List<ArticleZans> getArticleZansList() {
		return articleZansList;
	}
	public void setArticleZansList(List<ArticleZans> articleZansList) {
		this.articleZansList = articleZansList;
	}
	private List<ArticleZans> articleZansList;// 用户足迹的点赞记录
	// 当前用户省份编码
	private String provincecode;
	// 当前用户城市编码
	private String citycode;
	// 当前用户足迹点击量
	private int viewSumNum;

	// 点赞点击量
	private int zanSumNum;
	
	/**
	 * Primitive int like viewSumNum and zanSumNum, so an unset count reads 0, never null, through
	 * its Integer getter.
	 */
	private int cdSumNum;

	// 当前登录用户是否点赞 yes true no false
	private boolean zanflag;

	// 足迹所在国家页面跳转路径
	private String hrefpath;
	
	private String footmarkid;

	public String getFootmarkid() {
		return footmarkid;
	}

	public void setFootmarkid(String footmarkid) {
		this.footmarkid = footmarkid;
	}

	/**
	 * Boxes the int field, so this getter never returns null.
	 */
	public Integer getCdSumNum() {
		return cdSumNum;
	}

	/**
	 * Integer overload: auto-unboxing throws NullPointerException when the argument is null, for
	 * example when a count comes back as null; the int overload further down takes plain ints.
	 */
	public void setCdSumNum(Integer cdSumNum) {
		this.cdSumNum = cdSumNum;
	}

	public Integer getViewSumNum() {
		return viewSumNum;
	}

	/**
	 * Integer overload; a null argument throws on unboxing, just as with setCdSumNum(Integer).
	 */
	public void setViewSumNum(Integer viewSumNum) {
		this.viewSumNum = viewSumNum;
	}

	public Integer getZanSumNum() {
		return zanSumNum;
	}

	/**
	 * Integer overload; a null argument throws on unboxing, just as with the other two counters.
	 */
	public void setZanSumNum(Integer zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	private List<ArticleRewards> articleRewardsList; // 文章赞赏记录表

	public List<ArticleRewards> getArticleRewardsList() {
		return articleRewardsList;
	}

	public void setArticleRewardsList(List<ArticleRewards> articleRewardsList) {
		this.articleRewardsList = articleRewardsList;
	}

	private List<ArticleCommentsVO> articleCommentsList; // 文章评论信息

	public List<ArticleCommentsVO> getArticleCommentsList() {
		return articleCommentsList;
	}

	public void setArticleCommentsList(List<ArticleCommentsVO> articleCommentsList) {
		this.articleCommentsList = articleCommentsList;
	}

	public boolean isZanflag() {
		return zanflag;
	}

	public void setZanflag(boolean zanflag) {
		this.zanflag = zanflag;
	}

	// 用户ID
	private String userid;
	// 用户足迹头像
	private String headImgPath;
	// 用户昵称
	private String nickname;
	// 用户标签
	private String mark;
	// 足迹文章内容
	private String content;
	// 足迹国家名称
	private String countryname;
	// 足迹省市名称
	private String provincename;
	// 足迹城市名称
	private String cityname;
	// 足迹文章发布时间
	private String createtime;
	// 排名
	private Integer ranknum;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getHeadImgPath() {
		return headImgPath;
	}

	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * createtime is held as a String here, so any date formatting happens before it is set.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Integer getRanknum() {
		return ranknum;
	}

	public void setRanknum(Integer ranknum) {
		this.ranknum = ranknum;
	}

	@Override
	public String toString() {
		return "UserFootMarkVO [userid=" + userid + ", headImgPath=" + headImgPath + ", nickname=" + nickname
				+ ", mark=" + mark + ", content=" + content + ", countryname=" + countryname + ", provincename="
				+ provincename + ", cityname=" + cityname + ", createtime=" + createtime + ", ranknum=" + ranknum + "]";
	}

	/**
	 * int overloads of the three counter setters: a call with an int argument binds to these, and
	 * a call with an Integer argument binds to the boxed ones above.
	 */
	public void setCdSumNum(int cdSumNum) {
		this.cdSumNum = cdSumNum;
	}
	public void setViewSumNum(int viewSumNum) {
		this.viewSumNum = viewSumNum;
	}
	public void setZanSumNum(int zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

}
