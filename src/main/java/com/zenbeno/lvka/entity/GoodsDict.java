/*
 * Serializable dictionary entry for one collectible item: id, code, name, link path, price,
 * summary and origin. It only stores what it is given; nothing here ties goodscode to id or checks
 * the price.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 藏品字典项。
 */
public class GoodsDict implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String goodscode;
	private String goodsname;
	private String hrefpath;
	/**
	 * Boxed, so it can be null; using it in arithmetic by unboxing would then throw, and no lower
	 * bound is enforced.
	 */
	private Integer price; // 咖豆价格
	private String summary;
	private String madein; // 产地

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodscode() {
		return goodscode;
	}

	public void setGoodscode(String goodscode) {
		this.goodscode = goodscode;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMadein() {
		return madein;
	}

	public void setMadein(String madein) {
		this.madein = madein;
	}
}
