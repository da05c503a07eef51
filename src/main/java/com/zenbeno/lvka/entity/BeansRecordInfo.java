package com.zenbeno.lvka.entity;

public class BeansRecordInfo {
    public String type;//类型 - 提现/付费下单
    /**
     * The amount is text, and whether it is a withdrawal or a spend depends on type.
     */
    public String number;//数量 - 提现金额/消费金额
    public String date;//提现日期/消费日期
}
