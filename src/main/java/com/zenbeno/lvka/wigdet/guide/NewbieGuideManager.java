/*
 * Only holds guide numbers as constants; the private constructor blocks instantiation.
 */
package com.zenbeno.lvka.wigdet.guide;

/**
 * 新手引导的显示记录
 * 记录存在名为"newbie_guide"的SharedPreferences里，键为"newbie_guide"加引导编号，
 * 值为false表示这个引导已经显示过
 */
public class NewbieGuideManager {

	/** 首页菜单的引导 */
	public static final int KEY_INDEX = 0;

	private NewbieGuideManager() {
	}
}
