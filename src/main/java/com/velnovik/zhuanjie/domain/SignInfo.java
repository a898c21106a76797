/*
 * Holds a user's sign-in streak count and last sign-in time, both as unparsed Strings, in a
 * serializable bean.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class SignInfo implements Serializable {
	
   private String LXNum;//连续签了几次
   private String lastSignInTime;//最近一次签到时间
	
	public String getLXNum() {
		return LXNum;
	}
	public void setLXNum(String lXNum) {
		LXNum = lXNum;
	}
	public String getLastSignInTime() {
		return lastSignInTime;
	}
	public void setLastSignInTime(String lastSignInTime) {
		this.lastSignInTime = lastSignInTime;
	}

}
