/*
 * Holds one comment record: its own id, a commentsid it refers to, two user ids each with nickname
 * and head image fields, text content, Date timestamps, Integer markers and a type. It implements
 * Serializable, and every field is a String, Date or Integer, so an instance serializes with all
 * its values. Each getter returns the stored value and each setter replaces it with no checks.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;
import java.util.Date;

public class PoiSignCommentsSecond implements Serializable {

    private String id;
    /**
     * Refers to another comment by id as a plain String; no check here ties it to an existing
     * record.
     */
    private String commentsid;
    /**
     * Two user ids are kept, each paired below with its own nickname and head image fields.
     */
    private String secondPrediscussUserid;
    private String secondDiscussUserid;
    private String content;
    /**
     * java.util.Date is mutable and is stored and returned by reference, so changing a returned
     * Date changes this record too.
     */
    private Date createtime;
    private Date updatetime;
    /**
     * Integer rather than int, so these may be null when unset; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer isDelete;
    private Integer devicetype;
    /**
     * These four display fields are filled by their own setters, so nothing here updates them when
     * the matching user ids change.
     */
    private String secondPrediscussUseridNickname;
    private String secondPrediscussUseridHeadImgpatch;
    private String secondDiscussUseridNickname;
    private String secondDiscussUseridHeadImgpatch;
    private Integer type;//评论类型



    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSecondPrediscussUseridNickname() {
        return secondPrediscussUseridNickname;
    }

    public void setSecondPrediscussUseridNickname(String secondPrediscussUseridNickname) {
        this.secondPrediscussUseridNickname = secondPrediscussUseridNickname;
    }

    public String getSecondPrediscussUseridHeadImgpatch() {
        return secondPrediscussUseridHeadImgpatch;
    }

    public void setSecondPrediscussUseridHeadImgpatch(String secondPrediscussUseridHeadImgpatch) {
        this.secondPrediscussUseridHeadImgpatch = secondPrediscussUseridHeadImgpatch;
    }

    public String getSecondDiscussUseridNickname() {
        return secondDiscussUseridNickname;
    }

    public void setSecondDiscussUseridNickname(String secondDiscussUseridNickname) {
        this.secondDiscussUseridNickname = secondDiscussUseridNickname;
    }

    public String getSecondDiscussUseridHeadImgpatch() {
        return secondDiscussUseridHeadImgpatch;
    }

    public void setSecondDiscussUseridHeadImgpatch(String secondDiscussUseridHeadImgpatch) {
        this.secondDiscussUseridHeadImgpatch = secondDiscussUseridHeadImgpatch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentsid() {
        return commentsid;
    }

    public void setCommentsid(String commentsid) {
        this.commentsid = commentsid;
    }

    public String getSecondPrediscussUserid() {
        return secondPrediscussUserid;
    }

    public void setSecondPrediscussUserid(String secondPrediscussUserid) {
        this.secondPrediscussUserid = secondPrediscussUserid;
    }

    public String getSecondDiscussUserid() {
        return secondDiscussUserid;
    }

    public void setSecondDiscussUserid(String secondDiscussUserid) {
        this.secondDiscussUserid = secondDiscussUserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(Integer devicetype) {
        this.devicetype = devicetype;
    }
}
