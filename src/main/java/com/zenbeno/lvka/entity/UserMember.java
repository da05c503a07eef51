/*
 * Holds one membership record: its key, the user id, an expiry time, a type code, a note, and the
 * user's avatar path and nickname. All methods are plain getters and setters with no checks.
 */
package com.zenbeno.lvka.entity;

public class UserMember {
	
		/**
		 * 主键id
		 */
		private String id;
		
		/**
		 * 会员id
		 */
		private String userid;
		
		/**
		 * 会员到期时间
		 */
		private String expiredtime;
		
		/**
		 * 会员类型
		 */
		private Integer hytype;
		
		
		/**
		 * 开通备注
		 */
		private String beizhu;
		

		/**
		 *用户头像
		 */
		private String  headimgPath;

		/**
		 *用户昵称
		 */
		private String nickname;
		
	
		/**
		 * The expiry time is kept as a String, so no date parsing or comparison happens here; code
		 * that compares it with a time has to convert it first.
		 */
		public String getExpiredtime() {
			return expiredtime;
		}

		public void setExpiredtime(String expiredtime) {
			this.expiredtime = expiredtime;
		}


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		/**
		 * hytype is an Integer, so this getter returns null when it was never set.
		 */
		public Integer getHytype() {
			return hytype;
		}

		public void setHytype(Integer hytype) {
			this.hytype = hytype;
		}

		public String getBeizhu() {
			return beizhu;
		}

		public void setBeizhu(String beizhu) {
			this.beizhu = beizhu;
		}

		public String getHeadimgPath() {
			return headimgPath;
		}

		public void setHeadimgPath(String headimgPath) {
			this.headimgPath = headimgPath;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
		
		
}
