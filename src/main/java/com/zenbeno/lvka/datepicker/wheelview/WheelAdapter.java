package com.zenbeno.lvka.datepicker.wheelview;

public interface WheelAdapter {
	/**
	 * 取项目总数
	 * 
	 * @return 项目总数
	 */
	public int getItemsCount();

	/**
	 * 取项目数据
	 * 
	 * @param index
	 *            项目索引
	 * @return 返回项目数据
	 */
	public String getItem(int index);

	/**
	 * 返回最大的值长度
	 * 
	 * @return 最大的长度
	 */
	public int getMaximumLength();
}
