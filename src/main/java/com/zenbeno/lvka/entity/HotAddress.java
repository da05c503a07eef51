/*
 * Serializable description of one category button: its label, its category code and an icon given
 * as an int resource id; nothing checks the code against the listed values.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 地点分类（首页分类按钮）。
 */
public class HotAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private String desc; // 显示名称
	private String itemCode; // 分类编码：""、new、isTop、nearby 或 001001..001008
	private int img; // 图标资源id

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}
}
