/*
 * Pairs an int count with a list of ActivityVO entries in a plain bean; both read 0 and null until
 * their setters run.
 */
package com.zenbeno.lvka.entity.facescore;

import java.util.List;

public class ActivityVOS {
    private int yzFansNum;

    public int getYzFansNum() {
        return yzFansNum;
    }

    public void setYzFansNum(int yzFansNum) {
        this.yzFansNum = yzFansNum;
    }

    /**
     * The field name starts with a capital, so the setter can assign it without this despite the
     * lower-case parameter.
     */
    private List<ActivityVO> ActivityVOList; //活动列表

    public List<ActivityVO> getActivityVOList() {
        return ActivityVOList;
    }

    public void setActivityVOList(List<ActivityVO> activityVOList) {
        ActivityVOList = activityVOList;
    }
}
