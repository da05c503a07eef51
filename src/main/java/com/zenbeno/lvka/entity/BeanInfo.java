package com.zenbeno.lvka.entity;

/**
 * 阅读书豆详细信息
 */
public class BeanInfo {
    public String name;//书籍或文章名称
    public String introduction;//书籍或文章简介
    /**
     * Held as a String, so parse it before any arithmetic.
     */
    public String beansNumber;//每次阅读所需要消耗的书豆数
    public String uri;//书籍或文章图片
}
