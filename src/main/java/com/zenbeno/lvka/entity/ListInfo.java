/*
 * Public-field holder whose strings start null and whose state starts at 1.
 */
package com.zenbeno.lvka.entity;

public class ListInfo {
	public String personImgUri = null;
	public String personName = null;
	public String person_introduction = null;
	//关注状态 1:未关注 0:关注
	public int state = 1;
}
