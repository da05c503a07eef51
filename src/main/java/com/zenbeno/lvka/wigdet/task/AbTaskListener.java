package com.zenbeno.lvka.wigdet.task;

/**
 * 用于蒙板的一些回调接口上.
 */
public class AbTaskListener {

	/**
	 * 在任务进行中，用来更新主线程进行中的显示内容.
	 * @param values Integer...
	 */
	public void onProgressUpdate(Integer... values) {
	}
	
	/**
     * 获取数据的回调.
     */
    public void get() {
    }
    
    /**
     * 更新数据的回调.
     */
    public void update() {
    }
	
}
