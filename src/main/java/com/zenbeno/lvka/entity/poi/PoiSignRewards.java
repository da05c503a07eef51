/*
 * Holds one reward entry on a check-in: the rewarding user's id, nickname and avatar path, and a
 * total count of coffee beans.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * 签到的打赏记录。
 */
public class PoiSignRewards implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reward_userid;
    private String rewardNickname;
    private String rewardHeadImgPath;
    /**
     * An int total: an unset record reads 0, and a value beyond 2147483647 would wrap to a
     * negative number.
     */
    private int totalcoffeebeans;

    public String getReward_userid() {
        return reward_userid;
    }

    public void setReward_userid(String reward_userid) {
        this.reward_userid = reward_userid;
    }

    public String getRewardNickname() {
        return rewardNickname;
    }

    public void setRewardNickname(String rewardNickname) {
        this.rewardNickname = rewardNickname;
    }

    public String getRewardHeadImgPath() {
        return rewardHeadImgPath;
    }

    public void setRewardHeadImgPath(String rewardHeadImgPath) {
        this.rewardHeadImgPath = rewardHeadImgPath;
    }

    public int getTotalcoffeebeans() {
        return totalcoffeebeans;
    }

    public void setTotalcoffeebeans(int totalcoffeebeans) {
        this.totalcoffeebeans = totalcoffeebeans;
    }
}
