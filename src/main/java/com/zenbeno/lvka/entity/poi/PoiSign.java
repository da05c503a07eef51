/*
 * Records one check-in at a place: who made it, which place id it belongs to, whether it is an
 * image or a video, the media path and when it was made.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;
import java.util.Date;

/**
 * 地点签到（图片或视频）。
 */
public class PoiSign implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String userid;
    private String addressid;
    /**
     * This is boxed, so it can be null. Any value other than 2 or 3 matches neither of the listed
     * media kinds.
     */
    private Integer type; // 2 图片，3 视频
    private String hrefpath;
    /**
     * java.util.Date is mutable, and the getter and setter pass the same object, so changing the
     * returned Date changes this record too.
     */
    private Date createtime;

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

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getHrefpath() {
        return hrefpath;
    }

    public void setHrefpath(String hrefpath) {
        this.hrefpath = hrefpath;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }
}
