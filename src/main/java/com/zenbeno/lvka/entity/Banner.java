/*
 * Serializable wrapper for a list of ExtData items; the list is stored as given and may be null or
 * empty.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图，每项内容在 extData 中。
 */
public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ExtData> extData;

	public List<ExtData> getExtData() {
		return extData;
	}

	public void setExtData(List<ExtData> extData) {
		this.extData = extData;
	}
}
