/*
 * Collects the sign-up details for the face-score activity: real name, phone, sex, wx, zone,
 * school, department and a remark. It is a plain Serializable bean with no validation, so every
 * field may be null.
 */
package com.zenbeno.lvka.entity.facescore;

import java.io.Serializable;

/**
 * 颜值活动报名资料。
 */
public class FaceScoreEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realname;
    private String phone;
    /**
     * This is a boxed Integer, so null can mean no choice was made. An int would read as 0 when
     * unset and be taken for female.
     */
    private Integer sex; // 0 女，1 男
    private String wx;
    private String zone;
    private String school;
    private String xb; // 院系
    private String beizhu;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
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
}
