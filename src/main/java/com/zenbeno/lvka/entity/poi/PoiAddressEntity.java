/*
 * Adds a data list of PoiAddress items to the BaseEntity fields, left null until setData runs.
 */
package com.zenbeno.lvka.entity.poi;

import java.util.List;

public class PoiAddressEntity extends BaseEntity {
    private List<PoiAddress> data;

    public List<PoiAddress> getData() {
        return data;
    }

    public void setData(List<PoiAddress> data) {
        this.data = data;
    }

}
