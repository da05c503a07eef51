/*
 * Serializable pair of a label id and its display name; both are stored as text and neither is
 * checked.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 签到的标签。
 */
public class PoiSignLabel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String labelname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}
}
