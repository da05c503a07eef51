/*
 * Carries one footmark record: text ids, a user nickname and head image path, text content, place
 * names, a creation time kept as a String, several Integer counters, a boolean flag and three
 * attached lists of zans, rewards and comments. Each value is written and read through a matching
 * setter and getter with no checks or conversion, so whatever a caller stores comes back
 * unchanged. Unlike PoiAttributes and PoiSignCommentsSecond, it does not implement Serializable.
 */
package com.zenbeno.lvka.entity.index;

import com.zenbeno.lvka.entity.ArticleCommentsVO;
import com.zenbeno.lvka.entity.ArticleRewards;
import com.zenbeno.lvka.entity.ArticleZans;

import java.util.List;

public class UserFootMark{

    /**
     * Plain text identifier; nothing here checks that it is present or unique.
     */
    private String footmarkid;
    private String userid;
    private String headImgPath;
    private String nickname;
    private String mark;
    private String content;
    private String countryname;
    private String provincename;
    private String cityname;
    /**
     * Kept as a String, so any date format a caller sets passes through unparsed and unchecked.
     */
    private String createtime;
    /**
     * These Integer counters default to null, not 0, so code that unboxes one before it is set
     * gets a NullPointerException.
     */
    private Integer ranknum;
    private Integer cdSumNum;
    private Integer viewSumNum;
    private Integer zanSumNum;
    /**
     * Primitive boolean, so it reads false until setZanflag is called, never null like the
     * counters above.
     */
    private boolean zanflag;

    /**
     * The three lists start as null, not empty, so callers that iterate them should test for null
     * first.
     */
    private List<ArticleZans> articleZansList;

    private List<ArticleRewards> articleRewardsList;

    private List<ArticleCommentsVO> articleCommentsList;

    public String getFootmarkid() {
        return footmarkid;
    }

    public void setFootmarkid(String footmarkid) {
        this.footmarkid = footmarkid;
    }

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

    /**
     * Returns the stored list itself with no copy, so adding or removing through it changes this
     * object.
     */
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
     * Uses the is prefix because the field is a primitive boolean, which JavaBean tools map to the
     * property zanflag.
     */
    public boolean isZanflag() {
        return zanflag;
    }

    public void setZanflag(boolean zanflag) {
        this.zanflag = zanflag;
    }

}
