/*
 * Adds a data list of PoiTag items to BaseEntity, null until setData assigns one.
 */
package com.zenbeno.lvka.entity.poi;

import java.util.List;

public class PoiTagEntity extends BaseEntity {
    private List<PoiTag> data;

    public List<PoiTag> getData() {
        return data;
    }

    public void setData(List<PoiTag> data) {
        this.data = data;
    }
}
