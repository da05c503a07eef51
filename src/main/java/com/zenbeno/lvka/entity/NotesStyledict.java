/*
 * Serializable record of text style settings. It holds an id, a number, a code and a name, four
 * groups of font, color and size strings for title, content, address and date, a file path,
 * timestamps, a delete flag and a list of font file paths. All values pass through getters and
 * setters unchanged, with no parsing or range checks. Because every field is an object type, every
 * field starts as null.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a member changes it, and forms serialized before then fail to deserialize.
 */
public class NotesStyledict implements Serializable {

    /**
     * Integer rather than int, so an unset id is null and unboxing it into an int throws
     * NullPointerException; num and isDelete behave the same way.
     */
    private Integer id;

    private Integer num;

    private String mbcode;

    private String mbname;

    /**
     * Each of the four groups keeps font, color and size as free text. Nothing here parses them,
     * so both "16" and "16px" are stored as given and consumers must parse them.
     */
    private String titlefont;

    private String titlefontcolor;

    private String titlefontsize;

    private String contentfont;

    private String contentfontcolor;

    private String contentfontsize;

    private String addressfont;

    private String addressfontcolor;

    private String addressfontsize;

    private String datefont;

    private String datefontcolor;

    private String datefontsize;

    /**
     * Plain path string; it is not checked against the file system.
     */
    private String filePath;

    /**
     * Date objects are mutable and are stored and returned by reference, so later changes through
     * either reference show up in this record.
     */
    private Date createtime;

    private Date updatetime;

    /**
     * Nullable Integer, so null and 0 are distinct states to a reader.
     */
    private Integer isDelete;

    /*<!-- 字体路径--> */
    private List<String> ttfList;

    /**
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return num
     */
    public Integer getNum() {
        return num;
    }

    /**
     * @param num
     */
    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * @return mbcode
     */
    public String getMbcode() {
        return mbcode;
    }

    /**
     * @param mbcode
     */
    public void setMbcode(String mbcode) {
        this.mbcode = mbcode;
    }

    /**
     * @return mbname
     */
    public String getMbname() {
        return mbname;
    }

    /**
     * @param mbname
     */
    public void setMbname(String mbname) {
        this.mbname = mbname;
    }

    /**
     * @return titlefont
     */
    public String getTitlefont() {
        return titlefont;
    }

    /**
     * @param titlefont
     */
    public void setTitlefont(String titlefont) {
        this.titlefont = titlefont;
    }

    /**
     * @return titlefontcolor
     */
    public String getTitlefontcolor() {
        return titlefontcolor;
    }

    /**
     * @param titlefontcolor
     */
    public void setTitlefontcolor(String titlefontcolor) {
        this.titlefontcolor = titlefontcolor;
    }

    /**
     * @return titlefontsize
     */
    public String getTitlefontsize() {
        return titlefontsize;
    }

    /**
     * @param titlefontsize
     */
    public void setTitlefontsize(String titlefontsize) {
        this.titlefontsize = titlefontsize;
    }

    /**
     * @return contentfont
     */
    public String getContentfont() {
        return contentfont;
    }

    /**
     * @param contentfont
     */
    public void setContentfont(String contentfont) {
        this.contentfont = contentfont;
    }

    /**
     * @return contentfontcolor
     */
    public String getContentfontcolor() {
        return contentfontcolor;
    }

    /**
     * @param contentfontcolor
     */
    public void setContentfontcolor(String contentfontcolor) {
        this.contentfontcolor = contentfontcolor;
    }

    /**
     * @return contentfontsize
     */
    public String getContentfontsize() {
        return contentfontsize;
    }

    /**
     * @param contentfontsize
     */
    public void setContentfontsize(String contentfontsize) {
        this.contentfontsize = contentfontsize;
    }

    /**
     * @return addressfont
     */
    public String getAddressfont() {
        return addressfont;
    }

    /**
     * @param addressfont
     */
    public void setAddressfont(String addressfont) {
        this.addressfont = addressfont;
    }

    /**
     * @return addressfontcolor
     */
    public String getAddressfontcolor() {
        return addressfontcolor;
    }

    /**
     * @param addressfontcolor
     */
    public void setAddressfontcolor(String addressfontcolor) {
        this.addressfontcolor = addressfontcolor;
    }

    /**
     * @return addressfontsize
     */
    public String getAddressfontsize() {
        return addressfontsize;
    }

    /**
     * @param addressfontsize
     */
    public void setAddressfontsize(String addressfontsize) {
        this.addressfontsize = addressfontsize;
    }

    /**
     * @return datefont
     */
    public String getDatefont() {
        return datefont;
    }

    /**
     * @param datefont
     */
    public void setDatefont(String datefont) {
        this.datefont = datefont;
    }

    /**
     * @return datefontcolor
     */
    public String getDatefontcolor() {
        return datefontcolor;
    }

    /**
     * @param datefontcolor
     */
    public void setDatefontcolor(String datefontcolor) {
        this.datefontcolor = datefontcolor;
    }

    /**
     * @return datefontsize
     */
    public String getDatefontsize() {
        return datefontsize;
    }

    /**
     * @param datefontsize
     */
    public void setDatefontsize(String datefontsize) {
        this.datefontsize = datefontsize;
    }

    /**
     * @return filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return createtime
     */
    public Date getCreatetime() {
        // Returns the stored Date itself, not a copy.
        return createtime;
    }

    /**
     * @param createtime
     */
    public void setCreatetime(Date createtime) {
        // Keeps the caller's Date object, so the caller's later edits change this record.
        this.createtime = createtime;
    }

    /**
     * @return updatetime
     */
    public Date getUpdatetime() {
        return updatetime;
    }

    /**
     * @param updatetime
     */
    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * @return isDelete
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    /**
     * @param isDelete
     */
    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

	/**
	 * Returns the stored list itself, so edits made by the caller change this record.
	 */
	public List<String> getTtfList() {
		return ttfList;
	}

	/**
	 * The list reference is kept as given. For serialization to succeed, the list implementation
	 * must be serializable, as ArrayList is; String elements already are.
	 */
	public void setTtfList(List<String> ttfList) {
		this.ttfList = ttfList;
	}
}
