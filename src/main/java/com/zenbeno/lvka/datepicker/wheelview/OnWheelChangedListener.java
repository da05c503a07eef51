package com.zenbeno.lvka.datepicker.wheelview;

/**
 * 滚轮改变事件监听器
 * 
 */
public interface OnWheelChangedListener {

	/**
	 * 回调方法
	 * 
	 * @param wheel 变化滚轮
	 * @param oldValue 改变前的值
	 * @param newValue 改变后的值 
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
