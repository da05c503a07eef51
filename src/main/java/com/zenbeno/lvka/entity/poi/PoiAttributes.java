/*
 * Describes one item by an int id, a code, a name, three int markers, a price and three more
 * fields typed as Object. It implements Serializable, so serializing an instance succeeds only if
 * whatever is stored in the Object fields is serializable too. Every getter returns the stored
 * value and every setter replaces it without checks.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

public class PoiAttributes implements Serializable {
    /**
     * The int fields default to 0 rather than null, so an unset value cannot be told apart from a
     * real 0.
     */
    private int id;
    private String itemcode;
    private String itemname;
    private int typepid;
    private int isDelete;
    private int deviceType;
    /**
     * Typed as Object, so any value can be stored here and readers must cast to the type they
     * expect.
     */
    private Object selectColumns;
    private Object whereCon;
    private Object orderCon;
    /**
     * Also Object, so it may hold a number, a string or null; nothing in this class converts or
     * validates it.
     */
    private Object price;

    public Object getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(Object selectColumns) {
        this.selectColumns = selectColumns;
    }

    public Object getWhereCon() {
        return whereCon;
    }

    public void setWhereCon(Object whereCon) {
        this.whereCon = whereCon;
    }

    public Object getOrderCon() {
        return orderCon;
    }

    public void setOrderCon(Object orderCon) {
        this.orderCon = orderCon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public int getTypepid() {
        return typepid;
    }

    public void setTypepid(int typepid) {
        this.typepid = typepid;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }
}
