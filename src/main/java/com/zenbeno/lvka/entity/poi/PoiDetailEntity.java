/*
 * Adds a data list of PoiSignVO items to the BaseEntity fields, null until setData runs.
 */
package com.zenbeno.lvka.entity.poi;

import java.util.List;

public class PoiDetailEntity extends BaseEntity{
    private List<PoiSignVO> data;

    public List<PoiSignVO> getData() {
        return data;
    }

    public void setData(List<PoiSignVO> data) {
        this.data = data;
    }

}
