/*
 * Extends PoiSign with what the data list of PoiDetailEntity carries for each sign: lists of
 * related signs, views, zans, rewards, comments and labels, user display fields, place names,
 * coordinates with a geohash, counters and three boolean flags. The poiPoiSignVO list holds
 * further PoiSignVO objects, so instances can nest to any depth. All fields are filled through
 * setters and read back unchanged; none is computed from the others.
 */
package com.zenbeno.lvka.entity.poi;

import com.zenbeno.lvka.entity.PoiSignLabel;
import com.zenbeno.lvka.entity.PoiSignViews;

import java.util.List;

public class PoiSignVO extends PoiSign {
    /**
     * Holds plain PoiSign values, unlike poiPoiSignVO, whose entries carry their own lists and
     * flags.
     */
    private List<PoiSign> poiSignsList;

    private List<PoiSignViews> poiSignViewsList; //浏览用户

    private List<PoiSignZans> poiSignZansList; //点赞用户

    private List<PoiSignRewards> poiSignRewardsList; //打赏

    private List<PoiSignCommentsVO> poiSignCommentsList; //评论信息

    /**
     * Self-referencing: each entry can hold its own poiPoiSignVO list, so code walking it
     * recursively must stop at a null or empty list.
     */
    private List<PoiSignVO> poiPoiSignVO;  //关联签约

    private List<PoiSignLabel> poiSignLabelList;  //标签

    private String nickname; //昵称

    private String headimgPath;  //头像路径

    private String address;   //地址

    /**
     * The Integer counters start null, not 0; unboxing one before it is set throws
     * NullPointerException.
     */
    private Integer cdSumNum;

    /**
     * Stored totals are independent of the matching lists, so viewSumNum may differ from the size
     * of poiSignViewsList.
     */
    private Integer viewSumNum; //浏览总额

    private Integer zanSumNum; //点赞总额

    private String country; //国家

    private String province;//省

    private String city;  //市

    private String summary;

    /**
     * Stored beside lng and lat but not derived from them here, so setting one does not update the
     * others.
     */
    private String geohash;

    /**
     * Double wrappers, so an unset coordinate reads as null rather than 0.0.
     */
    private Double lng;         //经度

    private Double lat;         //纬度

    private String typeitemcode;   //类别编码

    /**
     * A stored number, not the size of poiSignCommentsList; nothing in this class keeps the two
     * equal.
     */
    private Integer plSumNum;      //评论条数

    /**
     * The three flags are primitive booleans, so they read false until set and are never null.
     */
    private boolean zanflag;  //赞标

    private boolean scflag;  //收藏标

    private boolean gzflag;  //关注标

    /**
     * Primitive int, so it reads 0 when unset; no range of valid values is checked here.
     */
    private int ywType;//业务类型

    public String getTypeitemcode() {
        return typeitemcode;
    }

    public void setTypeitemcode(String typeitemcode) {
        this.typeitemcode = typeitemcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getPlSumNum() {
        return plSumNum;
    }

    public void setPlSumNum(Integer plSumNum) {
        this.plSumNum = plSumNum;
    }

    public List<PoiSignLabel> getPoiSignLabelList() {
        return poiSignLabelList;
    }

    public void setPoiSignLabelList(List<PoiSignLabel> poiSignLabelList) {
        this.poiSignLabelList = poiSignLabelList;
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

    public List<PoiSignVO> getPoiPoiSignVO() {
        return poiPoiSignVO;
    }

    public int getYwType() {
        return ywType;
    }

    public void setYwType(int ywType) {
        this.ywType = ywType;
    }

    /**
     * Stores the given list reference as is, with no copy, so later changes to that list show
     * through getPoiPoiSignVO.
     */
    public void setPoiPoiSignVO(List<PoiSignVO> poiPoiSignVO) {
        this.poiPoiSignVO = poiPoiSignVO;
    }

    public List<PoiSign> getPoiSignsList() {
        return poiSignsList;
    }

    public void setPoiSignsList(List<PoiSign> poiSignsList) {
        this.poiSignsList = poiSignsList;
    }

    public List<PoiSignViews> getPoiSignViewsList() {
        return poiSignViewsList;
    }

    public void setPoiSignViewsList(List<PoiSignViews> poiSignViewsList) {
        this.poiSignViewsList = poiSignViewsList;
    }

    public List<PoiSignZans> getPoiSignZansList() {
        return poiSignZansList;
    }

    public void setPoiSignZansList(List<PoiSignZans> poiSignZansList) {
        this.poiSignZansList = poiSignZansList;
    }

    public List<PoiSignRewards> getPoiSignRewardsList() {
        return poiSignRewardsList;
    }

    public void setPoiSignRewardsList(List<PoiSignRewards> poiSignRewardsList) {
        this.poiSignRewardsList = poiSignRewardsList;
    }

    public List<PoiSignCommentsVO> getPoiSignCommentsList() {
        return poiSignCommentsList;
    }

    public void setPoiSignCommentsList(List<PoiSignCommentsVO> poiSignCommentsList) {
        this.poiSignCommentsList = poiSignCommentsList;
    }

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

    public boolean isGzflag() {
        return gzflag;
    }

    public void setGzflag(boolean gzflag) {
        this.gzflag = gzflag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
