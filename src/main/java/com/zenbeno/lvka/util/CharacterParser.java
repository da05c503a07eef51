/*
 * Exposes the sort package's parser under this package, with one lazily created shared instance.
 */
package com.zenbeno.lvka.util;

/**
 * 汉字转拼音，与 util.sort.CharacterParser 相同（ActMadeChannel、AZSearchActivity 从这个包引用）。
 */
public class CharacterParser extends com.zenbeno.lvka.util.sort.CharacterParser {

    private static CharacterParser instance;

    protected CharacterParser() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }
}
