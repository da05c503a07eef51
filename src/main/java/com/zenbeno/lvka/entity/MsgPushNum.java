package com.zenbeno.lvka.entity;

/**
 * Both counts are ints starting at 0, so an unset msgNum reads as none.
 */
public class MsgPushNum {
	/**消息类型*/
  private int itemType;
  /**小气泡*/
  private int msgNum;
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public int getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}
	
}
