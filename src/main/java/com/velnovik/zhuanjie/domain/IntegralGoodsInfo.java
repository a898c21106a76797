/*
 * Holds the list-view summary of one goods item as a serializable bean: id, image address, name,
 * required points and stock count, all Strings set and read through plain getters and setters.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class IntegralGoodsInfo implements Serializable{
	
      private String integralGoodsId;
	   private String integralGoodsImageUrl;
      /**
       * The name field and its accessors use the intagral spelling, matching
       * IntegralGoodsDetailsInfo, so both classes need that spelling when read.
       */
      private String intagralGoodsName;
      /**
       * Points and stock are text; parse them before comparing.
       */
      private String integralGoodsWandPoints;
      private String integralGoodsStockNums;
	 
	
	
	public String getIntegralGoodsId() {
		return integralGoodsId;
	}

	public void setIntegralGoodsId(String integralGoodsId) {
		this.integralGoodsId = integralGoodsId;
	}
	public String getIntagralGoodsName() {
		return intagralGoodsName;
	}

	public void setIntagralGoodsName(String intagralGoodsName) {
		this.intagralGoodsName = intagralGoodsName;
	}

	public String getIntegralGoodsImageUrl() {
		return integralGoodsImageUrl;
	}

	public void setIntegralGoodsImageUrl(String integralGoodsImageUrl) {
		this.integralGoodsImageUrl = integralGoodsImageUrl;
	}

	public String getIntegralGoodsWandPoints() {
		return integralGoodsWandPoints;
	}

	public void setIntegralGoodsWandPoints(String integralGoodsWandPoints) {
		this.integralGoodsWandPoints = integralGoodsWandPoints;
	}


	public String getIntegralGoodsStockNums() {
		return integralGoodsStockNums;
	}

	public void setIntegralGoodsStockNums(String integralGoodsStockNums) {
		this.integralGoodsStockNums = integralGoodsStockNums;
	}
	

}
