/*
 * Holds one row of a points ranking as a serializable bean: user name, points earned and rank.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class IntegralRankingInfo implements Serializable {
	 private String integralRankingName;//用户名字
	 private String integralRankingMoney;//所赚积分
	 /**
	  * The rank is an int and reads 0 until set, while the earned points are a String, so sorting
	  * rows by points needs parsing.
	  */
	 private int integralRankingNum;//排名
	 
	public int getIntegralRankingNum() {
		return integralRankingNum;
	}
	public void setIntegralRankingNum(int integralRankingNum) {
		this.integralRankingNum = integralRankingNum;
	}
	public String getIntegralRankingName() {
		return integralRankingName;
	}
	public void setIntegralRankingName(String integralRankingName) {
		this.integralRankingName = integralRankingName;
	}
	public String getIntegralRankingMoney() {
		return integralRankingMoney;
	}
	public void setIntegralRankingMoney(String integralRankingMoney) {
		this.integralRankingMoney = integralRankingMoney;
	}
	 
}
