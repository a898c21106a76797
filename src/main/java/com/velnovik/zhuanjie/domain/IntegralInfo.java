/*
 * Holds a user's two points totals, from sign-ins and from recommendations, as Strings in a
 * serializable bean; a caller adding them must parse each first.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class IntegralInfo implements Serializable {
    
	private String signIntegrals;//签到积分
	private String recommendIntegrals;//推荐积分
	
	
	public String getSignIntegrals() {
		return signIntegrals;
	}
	public void setSignIntegrals(String signIntegrals) {
		this.signIntegrals = signIntegrals;
	}
	public String getRecommendIntegrals() {
		return recommendIntegrals;
	}
	public void setRecommendIntegrals(String recommendIntegrals) {
		this.recommendIntegrals = recommendIntegrals;
	}
	
	
	
}
