/*
 * Carries a parsed server reply whose code, msg and data all stay plain strings, so callers
 * compare code as text and parse data themselves.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 服务器应答的外层：{"code":"100","msg":"…","data":…}。code 为 "100" 表示成功，"101" 失败（msg
 * 为提示），"102" 视接口而定。data 是 JSON 文本（对象或数组由 fastjson 转成文本），由调用方再解析。
 */
public class ResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;

	private String msg;

	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints the three fields as they are, so a null field shows as the word null.
		return "ResultBean [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
