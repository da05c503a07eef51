/*
 * Groups a list of PoiSignRewards entries with an Integer total, the id, head image path and
 * nickname of one user, and a sign id. All fields are set and read directly with no checks.
 */
package com.zenbeno.lvka.entity.poi;

import java.util.List;

public class PoiRewardsVO {

    private List<PoiSignRewards> listRewarder;  //打赏用户
    /**
     * Stored on its own and never summed from listRewarder here, so callers must keep it
     * consistent with that list.
     */
    private Integer totalCoffeBeans;  //总额
    private String userid; //获赠用户
    /**
     * These two describe the user in userid but are set separately, so nothing keeps them in step
     * with it.
     */
    private String userHeadimgPath;
    private String userNickname;
    private String signid;    //签约Id

    public List<PoiSignRewards> getListRewarder() {
        return listRewarder;
    }

    public void setListRewarder(List<PoiSignRewards> listRewarder) {
        this.listRewarder = listRewarder;
    }

    public Integer getTotalCoffeBeans() {
        return totalCoffeBeans;
    }

    public void setTotalCoffeBeans(Integer totalCoffeBeans) {
        this.totalCoffeBeans = totalCoffeBeans;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserHeadimgPath() {
        return userHeadimgPath;
    }

    public void setUserHeadimgPath(String userHeadimgPath) {
        this.userHeadimgPath = userHeadimgPath;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getSignid() {
        return signid;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }
}
