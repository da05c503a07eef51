/*
 * Adds a data list of PoiAttributes items to BaseEntity; getData returns null before setData.
 */
package com.zenbeno.lvka.entity.poi;

import java.util.List;

public class PoiEntity extends BaseEntity{
    private List<PoiAttributes> data;

    public List<PoiAttributes> getData() {
        return data;
    }

    public void setData(List<PoiAttributes> data) {
        this.data = data;
    }
}
