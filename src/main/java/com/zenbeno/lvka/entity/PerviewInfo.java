/*
 * Holder with public fields: uri starts as an empty string and the other three start as null.
 */
package com.zenbeno.lvka.entity;

public class PerviewInfo {
	  public String uri = "";
	  public String text_word = null;
	  public String date = null;
	  public String location = null;
}
