/*
 * Extends TripRoute with display data for one route: the author's head image and nickname, four
 * counters, three boolean flags and a list of TripRouteAddressVO entries.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class TripRouteVO extends TripRoute{
	
	private String headimgPath;
	
	private String nickname;
	
	/**
	 * The counters are Integer and may be null. They are stored as given, not counted from any
	 * list.
	 */
	private Integer scSumNum;
	
	private Integer plSumNum;
	
	private Integer zanSumNum;
	
	private Integer kdSumNum;
	
	/**
	 * Primitive booleans default to false, so an unset flag reads as false. The isXxx getters give
	 * the bean property names zanflag, scflag and gzflag.
	 */
	private boolean zanflag;
	
	private boolean scflag;
	
	private boolean gzflag;
	
	/**
	 * A package-private field with no modifier. It is null until set, and the setter keeps the
	 * caller's list.
	 */
	List<TripRouteAddressVO> tripRouteAddressVOList;

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getKdSumNum() {
		return kdSumNum;
	}

	public void setKdSumNum(Integer kdSumNum) {
		this.kdSumNum = kdSumNum;
	}

	public Integer getZanSumNum() {
		return zanSumNum;
	}

	public void setZanSumNum(Integer zanSumNum) {
		this.zanSumNum = zanSumNum;
	}

	public Integer getPlSumNum() {
		return plSumNum;
	}

	public void setPlSumNum(Integer plSumNum) {
		this.plSumNum = plSumNum;
	}

	public Integer getScSumNum() {
		return scSumNum;
	}

	public void setScSumNum(Integer scSumNum) {
		this.scSumNum = scSumNum;
	}

	public boolean isZanflag() {
		return zanflag;
	}

	public void setZanflag(boolean zanflag) {
		this.zanflag = zanflag;
	}

	public boolean isScflag() {
		return scflag;
	}

	public void setScflag(boolean scflag) {
		this.scflag = scflag;
	}

	public boolean isGzflag() {
		return gzflag;
	}

	public void setGzflag(boolean gzflag) {
		this.gzflag = gzflag;
	}

	public List<TripRouteAddressVO> getTripRouteAddressVOList() {
		return tripRouteAddressVOList;
	}

	public void setTripRouteAddressVOList(List<TripRouteAddressVO> tripRouteAddressVOList) {
		this.tripRouteAddressVOList = tripRouteAddressVOList;
	}
}
