package com.zenbeno.lvka.datepicker.wheelview;

/**
 * 滚轮项目单击事件监听器
 */
public interface OnWheelClickedListener {
	
	/**
	 * 回调方法
	 * 
	 * @param wheel 滚轮
	 * @param itemIndex 单击项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
