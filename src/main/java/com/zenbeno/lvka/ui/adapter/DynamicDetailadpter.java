package com.zenbeno.lvka.ui.adapter;

/**
 * DynamicDetailAct 声明了这个类型的字段，但从未创建或使用它（详情页的评论由 TriberExAdapter 显示），
 * 所以这里没有任何成员。
 */
public class DynamicDetailadpter {
}
