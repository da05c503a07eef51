/*
 * Adds a data list of PoiSignAddress items to whatever BaseEntity carries, null until setData
 * runs.
 */
package com.zenbeno.lvka.entity.index;

import com.zenbeno.lvka.entity.poi.BaseEntity;

import java.util.List;

public class IndexBottomEntity extends BaseEntity {
    private List<PoiSignAddress> data;

    public List<PoiSignAddress> getData() {
        return data;
    }

    public void setData(List<PoiSignAddress> data) {
        this.data = data;
    }

}
