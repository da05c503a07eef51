/*
 * Plain mutable record with public fields only; it has no accessors, defaults or validation.
 */
package com.zenbeno.lvka.entity;

public class FansInfo {
	public String name;
	//关系状态,1关注,2粉丝,3互相关注
	public int relationState;
	//头像uri
	public String uri;
	//简介
	public String introduction;
}
