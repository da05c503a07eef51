/*
 * Holds one greeting phrase as an id and its display text, with accessors and no logic.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 打招呼用语。
 */
public class UserSiDict implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String itemname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
}
