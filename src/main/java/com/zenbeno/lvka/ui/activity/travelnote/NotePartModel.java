/*
 * Holds the content and styling of one part of a travel note: images, date and time, title, body
 * text, address, and the font, color and size strings for each. It is a Serializable bean, so it
 * can be put into an Intent or Bundle. The date, time, image list, address and address type get
 * defaults at construction; the rest start as null or zero. The accessors just store and return
 * values, except getImgLists.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import com.zenbeno.lvka.entity.poi.PoiAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotePartModel implements Serializable {

    private int defaultImg;
    private List<String> imgLists=new ArrayList<>();
    /**
     * Year, month and day are captured once, when the object is built, as unpadded strings.
     * Calendar.MONTH counts from zero, hence the plus one, so March gives "3".
     */
    private String year=""+Calendar.getInstance().get(Calendar.YEAR);
    private String month=""+(Calendar.getInstance().get(Calendar.MONTH)+1);
    private String day=""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Hour and minute are not zero-padded, so 9:05 is stored as "9:5".
     */
    private String time=new Date().getHours()+":"+new Date().getMinutes();
    private String background;
    private String title;
    private String content;
    /**
     * Starts as an empty PoiAddress rather than null, so getAddressInfo returns an object until
     * setAddressInfo replaces it.
     */
    private PoiAddress addressInfo=new PoiAddress();
    private int partType;
    private String dateTtf;
    private String dateColor;
    private String dateSize;
    private String titleTtf;
    private String titleSize;
    private String titleColor;
    private String contentTtf;
    private String contentColor;
    private String addressColor;
    private String addressSize;
    /**
     * Defaults to 1; other values come only through setTypeAddress.
     */
    private int typeAddress=1;
    private String addressTtf;
    private String addressName;

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Pads the stored list in place with empty strings up to four entries before returning it, so
     * callers can read indices 0 to 3. A list of 1 image gains 3 "" entries; one that already
     * holds four or more is returned unchanged. The padding stays in the list, and a list set
     * through setImgLists is padded too.
     */
    public List<String> getImgLists() {
        for(int i=imgLists.size();i<4;i++){
            imgLists.add("");
        }
        return imgLists;
    }

    /**
     * Stores the given list reference, so the next getImgLists call pads that same list.
     */
    public void setImgLists(List<String> imgLists) {
        this.imgLists = imgLists;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDateTtf() {
        return dateTtf;
    }

    public void setDateTtf(String dateTtf) {
        this.dateTtf = dateTtf;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleTtf() {
        return titleTtf;
    }

    public void setTitleTtf(String titleTtf) {
        this.titleTtf = titleTtf;
    }

    public String getContentTtf() {
        return contentTtf;
    }

    public void setContentTtf(String contentTtf) {
        this.contentTtf = contentTtf;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PoiAddress getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(PoiAddress addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getTypeAddress() {
        return typeAddress;
    }

    public void setTypeAddress(int typeAddress) {
        this.typeAddress = typeAddress;
    }

    public String getAddressTtf() {
        return addressTtf;
    }

    public void setAddressTtf(String addressTtf) {
        this.addressTtf = addressTtf;
    }
    public String getAddressColor() {
        return addressColor;
    }

    public void setAddressColor(String addressColor) {
        this.addressColor = addressColor;
    }

    public String getAddressSize() {
        return addressSize;
    }

    public void setAddressSize(String addressSize) {
        this.addressSize = addressSize;
    }

    public String getDateSize() {
        return dateSize;
    }

    public void setDateSize(String dateSize) {
        this.dateSize = dateSize;
    }

    public String getDateColor() {
        return dateColor;
    }

    public void setDateColor(String dateColor) {
        this.dateColor = dateColor;
    }


}
