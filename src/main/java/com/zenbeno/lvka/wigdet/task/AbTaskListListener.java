package com.zenbeno.lvka.wigdet.task;

import java.util.List;

/**
 * 用于工具数据填充的一些回调列表.
 */
public abstract class AbTaskListListener extends AbTaskListener{

	/**
	 * 获取填充的列表.
	 * @return List<?>
	 */
	public abstract List<?> getList();

	/**
	 * 在获取列表完成后，需要同时更新的其他UI（如，更新ListView等）.
	 * @param list List<?>
	 */
	public abstract void update(List<?> list);
}
