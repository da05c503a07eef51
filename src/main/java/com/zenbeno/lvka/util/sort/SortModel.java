/*
 * Mutable bean of three strings with no checks; any field may be null until set. PinyinComparator
 * treats null sortLetters as "#", and SortAdapter does the same in its section lookups.
 */
package com.zenbeno.lvka.util.sort;

/**
 * A-Z 列表的一项：名称、分组首字母（A-Z 或 "#"）和附带的代码（如国际区号）。
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
