/*
 * Adds a data list of UserFootMarkVO items to the BaseEntity fields; getData returns null before
 * setData assigns a list.
 */
package com.zenbeno.lvka.entity.index;

import com.zenbeno.lvka.entity.UserFootMarkVO;
import com.zenbeno.lvka.entity.poi.BaseEntity;

import java.util.List;

public class IndexTopEntity extends BaseEntity {
    private List<UserFootMarkVO> data;

    public List<UserFootMarkVO> getData() {
        return data;
    }

    public void setData(List<UserFootMarkVO> data) {
        this.data = data;
    }

}
