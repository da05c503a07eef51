/*
 * Declares a class with no fields or methods.
 */
package com.zenbeno.lvka.util.download;

public class DownLoadTaskManager {
}
