package com.zenbeno.lvka.util;

/**
 * 定位工具。ActRoutedetails 只声明了该类型的字段，没有调用任何成员。
 */
public class LocationUtils {
}
