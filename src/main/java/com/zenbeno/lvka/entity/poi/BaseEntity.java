package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * Gson 解析的应答外层：code 为 100 表示成功，msg 为提示。子类各自声明带类型的 data 字段
 * （此处不声明 data，否则 Gson 会因同名字段报错）。
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
