/*
 * Serializable record of one place entry whose four values, including the time and the sign-in
 * count, are all kept as strings.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

public class HotPlaceBean implements Serializable {
	/**
	 * Fixed version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String poi_name;//地址
	private String poi_nickname;//用户昵称
	private String poi_createtime;//时间
	/**
	 * Held as text, so callers parse it before any arithmetic; a non-numeric value passes through
	 * unchanged.
	 */
	private String poi_signcount;//签到的人数
	public String getPoi_name() {
		return poi_name;
	}
	public void setPoi_name(String poi_name) {
		this.poi_name = poi_name;
	}
	public String getPoi_nickname() {
		return poi_nickname;
	}
	public void setPoi_nickname(String poi_nickname) {
		this.poi_nickname = poi_nickname;
	}
	public String getPoi_createtime() {
		return poi_createtime;
	}
	public void setPoi_createtime(String poi_createtime) {
		this.poi_createtime = poi_createtime;
	}
	public String getPoi_signcount() {
		return poi_signcount;
	}
	public void setPoi_signcount(String poi_signcount) {
		this.poi_signcount = poi_signcount;
	}
	/**
	 * Static, so it reports the class constant 1 rather than anything about an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "HotPlaceBean [poi_name=" + poi_name + ", poi_nickname="
				+ poi_nickname + ", poi_createtime=" + poi_createtime
				+ ", poi_signcount=" + poi_signcount + "]";
	}
	

}
