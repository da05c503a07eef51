/*
 * Describes one medal for display: its name, image file name, note and a flag, with plain
 * accessors and a toString that prints all four fields.
 */
package com.zenbeno.lvka.entity;

/**
 * @function: 用户勋章
 *
 */
public class UserMedalVO {
	// 勋章名称
	private String medalname;

	// 勋章图片
	private String filename;

	// 备注
	private String beizhu;

	// 是否拥有
	private Integer flag;

	public String getMedalname() {
		return medalname;
	}

	public void setMedalname(String medalname) {
		this.medalname = medalname;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	/**
	 * flag is an Integer and is returned as stored, so it is null until set and must be checked
	 * before it is unboxed.
	 */
	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "UserMedalVO [medalname=" + medalname + ", filename=" + filename + ", beizhu=" + beizhu + ", flag="
				+ flag + "]";
	}

}
