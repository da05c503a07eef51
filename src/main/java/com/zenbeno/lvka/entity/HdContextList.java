/*
 * Groups a list of HdContent items under a type item name and code; the list is stored and
 * returned by reference and is null until set.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

public class HdContextList {
	private String typeitemname;
	private String typeitemcode;
	private List<HdContent> hdContentList;
	public String getTypeitemname() {
		return typeitemname;
	}
	public void setTypeitemname(String typeitemname) {
		this.typeitemname = typeitemname;
	}
	public String getTypeitemcode() {
		return typeitemcode;
	}
	public void setTypeitemcode(String typeitemcode) {
		this.typeitemcode = typeitemcode;
	}
	public List<HdContent> getHdContentList() {
		return hdContentList;
	}
	public void setHdContentList(List<HdContent> hdContentList) {
		this.hdContentList = hdContentList;
	}
	

}
