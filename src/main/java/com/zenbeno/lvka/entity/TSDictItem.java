/*
 * Holds one dictionary entry as a code and a display name, plus a selection mark.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 字典项（如举报原因）；check 只在客户端使用。
 */
public class TSDictItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemcode;
	private String itemname;
	/**
	 * Primitive, so it starts false for each newly built item until setCheck is called.
	 */
	private boolean check;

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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
