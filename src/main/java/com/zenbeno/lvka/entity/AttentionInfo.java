package com.zenbeno.lvka.entity;

public class AttentionInfo {
    public String uri;//头像uri
    public String name;//用户昵称
    public String introduction; //个人简介
    /**
     * Starts as 1 (new), so each instance counts as new until set to 2.
     */
    public int state = 1;//设置我的关注用户的直接状态 1(新)/2(假)
    public int relationState; //两个用户之间的关系
}
