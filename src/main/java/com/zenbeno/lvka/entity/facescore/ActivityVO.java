/*
 * Describes one participant as listed in the face-score activity: who they are, their uploaded
 * file paths, and like and follow counts with flags as seen by the current viewer. The counts and
 * the flags are separate fields, so code that toggles a like or a follow has to update both the
 * number and its flag to keep them consistent.
 */
package com.zenbeno.lvka.entity.facescore;

import java.io.Serializable;
import java.util.List;

/**
 * 颜值活动参与者。
 */
public class ActivityVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String headImgPath;
    private String xb; // 院系
    private String beizhu;
    /**
     * Stays null until set. It may hold any number of paths, including none.
     */
    private List<String> filePathList;
    private int zansNum;
    /**
     * Any value other than 1 reads as not liked, and an unset int is 0. fansFlag below follows the
     * same rule.
     */
    private int zansFlag; // 1 已赞
    private int fansNum;
    private int fansFlag; // 1 已关注

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public int getZansNum() {
        return zansNum;
    }

    public void setZansNum(int zansNum) {
        this.zansNum = zansNum;
    }

    public int getZansFlag() {
        return zansFlag;
    }

    public void setZansFlag(int zansFlag) {
        this.zansFlag = zansFlag;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFansFlag() {
        return fansFlag;
    }

    public void setFansFlag(int fansFlag) {
        this.fansFlag = fansFlag;
    }
}
