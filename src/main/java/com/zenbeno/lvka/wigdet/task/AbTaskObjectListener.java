package com.zenbeno.lvka.wigdet.task;

/**
 * 用于工具数据填充的一些回调对象.
 */
public abstract class AbTaskObjectListener extends AbTaskListener {

	/**
     * 获取填充的对象的回调.
     * @return T
     */
    public abstract <T> T getObject();
    
    /**
     * 在获取对象完成后，需要同时更新的其他UI（如，更新ListView等）的回调.
     * @param object T
     */
    public abstract <T> void update(T object);

}
