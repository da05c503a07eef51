/*
 * Pairs an int type with display text for one tag. The constructor sets both at once, and the
 * setters allow changing either later.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * LabelView 显示的一个标签：类型和文字。
 */
public class TagItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;

    private String name;

    public TagItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
