/*
 * Serializable wrapper around one image path string, used as an element of the image list in
 * Notes.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 手账的图片。
 */
public class NotesModelDocument implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hrefpath;

	public String getHrefpath() {
		return hrefpath;
	}

	public void setHrefpath(String hrefpath) {
		this.hrefpath = hrefpath;
	}
}
