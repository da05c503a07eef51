/*
 * Plain holder for one entry of an A-Z list: the shown text and its index letter, read and written
 * through getters and setters.
 */
package com.zenbeno.lvka.util;

/**
 * A-Z 列表的一项：显示的文字和它的首字母（A-Z 或 "#"）。
 */
public class WordModel {

    private String value;
    private String fristspell;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFristspell() {
        return fristspell;
    }

    public void setFristspell(String fristspell) {
        this.fristspell = fristspell;
    }
}
