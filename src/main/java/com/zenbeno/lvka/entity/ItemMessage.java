/*
 * Public-field bundle that pairs a position with a JourneyBean, UserVO, UserFans and UserAwardVO.
 */
package com.zenbeno.lvka.entity;

public class ItemMessage {
	public int position;
	/**游记实体*/
	public JourneyBean bean;
	/**游记创建者*/
	public UserVO uservo;
	
	public UserFans userFans;
	
	public UserAwardVO mUserAwardVO;

}
