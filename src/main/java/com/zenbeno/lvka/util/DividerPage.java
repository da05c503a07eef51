/*
 * Holds paging state for one list. getIndex gives the page to request, indexPlus moves on before
 * loading more, indexMinus undoes a failed load, and initIndex starts over. Each reply's size goes
 * into setCurrentPageCount so isEnd can tell when paging stops.
 */
package com.zenbeno.lvka.util;

/**
 * 分页控制：当前页码（从 1 开始）、每页条数 perpagercount（默认 10，即请求里的 showcount）
 * 和最近一次请求返回的条数。返回的条数少于每页条数时说明已经没有下一页。
 */
public class DividerPage {

    private int index = 1;
    private int perpagercount = 10;
    /** 最近一页返回的条数，-1 表示还没有请求过 */
    private int currentPageCount = -1;

    /** 回到第一页 */
    public void initIndex() {
        index = 1;
        currentPageCount = -1;
    }

    /** 翻到下一页 */
    public void indexPlus() {
        index++;
    }

    /** 退回上一页（翻页请求失败时），第一页不动 */
    public void indexMinus() {
        if (index > 1) {
            index--;
        }
    }

    /** 是否是第一页 */
    public boolean indexIsInit() {
        return index == 1;
    }

    /** 当前页码 */
    public int getIndex() {
        return index;
    }

    /** 记录当前页返回的条数 */
    public void setCurrentPageCount(int count) {
        this.currentPageCount = count;
    }

    public int getCurrentPageCount() {
        return currentPageCount;
    }

    /** 每页条数 */
    public void setPerpagercount(int perpagercount) {
        this.perpagercount = perpagercount;
    }

    public int getPerpagercount() {
        return perpagercount;
    }

    /** 没有更多数据了：最近一页不满一页 */
    public boolean isEnd() {
        // The -1 start keeps this false before the first reply. With 10 per page, a reply of 7
        // ends paging and a reply of 10 does not.
        return currentPageCount >= 0 && currentPageCount < perpagercount;
    }
}
