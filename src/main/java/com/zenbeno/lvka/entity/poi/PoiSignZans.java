/*
 * Holds one like on a check-in as the liking user's id, nickname and avatar path. These are three
 * strings with no logic, and each may be null.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * 签到的点赞记录。
 */
public class PoiSignZans implements Serializable {
    private static final long serialVersionUID = 1L;

    private String zanUserid;
    private String zanNickname;
    private String zanHeadimgPath;

    public String getZanUserid() {
        return zanUserid;
    }

    public void setZanUserid(String zanUserid) {
        this.zanUserid = zanUserid;
    }

    public String getZanNickname() {
        return zanNickname;
    }

    public void setZanNickname(String zanNickname) {
        this.zanNickname = zanNickname;
    }

    public String getZanHeadimgPath() {
        return zanHeadimgPath;
    }

    public void setZanHeadimgPath(String zanHeadimgPath) {
        this.zanHeadimgPath = zanHeadimgPath;
    }
}
