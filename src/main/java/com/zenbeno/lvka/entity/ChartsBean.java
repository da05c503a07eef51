/*
 * Groups one user's award record with a list of friends' award records for a ranking list.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

/***
 *  排行榜实体类
 */
public class ChartsBean {
    /**
     * The fields are public and also have accessors, so direct writes and setters change the same
     * values.
     */
    public UserAwardVO awardVO;//用户认证信息
    public List<UserAwardVO> userAwardVOList;//好友列表

    public UserAwardVO getAwardVO() {
        return awardVO;
    }

    public void setAwardVO(UserAwardVO awardVO) {
        this.awardVO = awardVO;
    }

    public List<UserAwardVO> getUserAwardVOList() {
        return userAwardVOList;
    }

    public void setUserAwardVOList(List<UserAwardVO> userAwardVOList) {
        this.userAwardVOList = userAwardVOList;
    }

    @Override
    public String toString() {
        return "ChartsBean [awardVO=" + awardVO + ", userAwardVOList=" + userAwardVOList + "]";
    }
}
