/*
 * Holds one place tag as an id and its label text. Both are plain strings with no checks, so
 * either may be null.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * 地点标签。
 */
public class PoiTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String labelname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }
}
