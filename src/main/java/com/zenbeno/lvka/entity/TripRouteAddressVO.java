/*
 * Holds one stop of a route: its place, coordinates, distance from the previous stop, rating,
 * sign-in count and sign-ins, plus two client-side fields. distance has two setters: one takes an
 * int, and the other takes a double and cuts it to whole metres.
 */
package com.zenbeno.lvka.entity;

import com.zenbeno.lvka.entity.poi.PoiSignVO;
import java.io.Serializable;
import java.util.List;

/**
 * 路线中的一站；me、index 只在客户端使用（me 表示“我的位置”起点）。
 */
public class TripRouteAddressVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String routeid;
	private String address;
	/**
	 * Boxed Double, so lat and lng are null when a stop has no coordinates; check them before
	 * unboxing.
	 */
	private Double lat;
	private Double lng;
	private int distance; // 与上一站的距离，米
	private double pfStar; // 评分
	private int signSumNum;
	private String typeitemid; // 分类编码
	private List<PoiSignVO> poiSignList;
	private boolean me;
	private int index; // 路线中的序号

	public String getRouteid() {
		return routeid;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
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

	public String getTypeitemid() {
		return typeitemid;
	}

	public void setTypeitemid(String typeitemid) {
		this.typeitemid = typeitemid;
	}

	public List<PoiSignVO> getPoiSignList() {
		return poiSignList;
	}

	public void setPoiSignList(List<PoiSignVO> poiSignList) {
		this.poiSignList = poiSignList;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * CalculateSmartRoute1 以 double 传入距离，按整米保存。
	 */
	public void setDistance(double distance) {
		// The cast drops the fraction toward zero, so 152.9 becomes 152 and -0.5 becomes 0; values
		// outside int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0. An int
		// argument picks the other setter, and a double argument picks this one.
		this.distance = (int) distance;
	}

}
