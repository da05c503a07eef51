/*
 * Reports whether a collection action succeeded through flag, with msg as the text to show; flag
 * is false until it is set.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 藏品操作结果。
 */
public class StateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean flag;
	private String msg;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
