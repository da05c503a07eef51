/*
 * Holds one place with its coordinates, category code, rating, check-in count, review state,
 * creator and the check-ins made there. It also holds three fields that route planning fills in on
 * the client. Identity rests on id alone: equals and hashCode ignore every other field, so a copy
 * fetched again matches the instance already held in a list or set.
 */
package com.zenbeno.lvka.entity.index;

import com.zenbeno.lvka.entity.poi.PoiSignVO;
import java.io.Serializable;
import java.util.List;

/**
 * 地点；show、distance 和 index 只在客户端规划路线时使用。
 */
public class PoiSignAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String address;
    /**
     * Plain doubles default to 0.0, so an unset position reads as a real point at latitude 0,
     * longitude 0.
     */
    private double lat;
    private double lng;
    private String typeitemid; // 分类编码
    private double pfStar; // 评分
    private int signSumNum;
    private int state; // 1、2、3 审核状态
    private boolean signFlag;
    private String nickname; // 创建者昵称
    private String createtime; // yyyy-MM-dd HH:mm:ss
    /**
     * Stays null until set, and the getter returns the stored list itself.
     */
    private List<PoiSignVO> poiSignList;
    private boolean show; // 是否已选
    private int distance; // 与上一点的距离，米
    private int index; // 路线中的序号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTypeitemid() {
        return typeitemid;
    }

    public void setTypeitemid(String typeitemid) {
        this.typeitemid = typeitemid;
    }

    public double getPfStar() {
        return pfStar;
    }

    public void setPfStar(double pfStar) {
        this.pfStar = pfStar;
    }

    public int getSignSumNum() {
        return signSumNum;
    }

    public void setSignSumNum(int signSumNum) {
        this.signSumNum = signSumNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public List<PoiSignVO> getPoiSignList() {
        return poiSignList;
    }

    public void setPoiSignList(List<PoiSignVO> poiSignList) {
        this.poiSignList = poiSignList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** 同一个 id 即同一个地点（搜索页返回的是新对象）。 */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this reads: the same reference, or a PoiSignAddress whose
        // id is non-null and equal. An object with a null id equals only itself, so two new
        // PoiSignAddress() instances are unequal.
        return o == this || o instanceof PoiSignAddress && id != null && id.equals(((PoiSignAddress) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes. A null id maps to 0, which unequal
        // null-id objects may share, since equal hashes need not mean equal objects.
        return id == null ? 0 : id.hashCode();
    }
}
