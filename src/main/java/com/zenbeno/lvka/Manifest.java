/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.zenbeno.lvka;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenbeno.lvka.permission.JPUSH_MESSAGE";
    }
}
