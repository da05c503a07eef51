package com.zenbeno.lvka.datepicker.wheelview;

/**
 * 滚轮滚动事件监听器
 */
public interface OnWheelScrollListener {
    
    /**
     * 滚轮开始滚动
     * 
     * @param wheel 
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚轮滚动停止
     * 
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
