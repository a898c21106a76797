/*
 * Holds the detail view of one goods item that costs points, as a serializable bean: the same id,
 * image, name, points and stock fields as IntegralGoodsInfo, plus parameters, notes and a long
 * description, all Strings. Nothing here connects it to an IntegralGoodsInfo instance; filling one
 * from the other is left to callers.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class IntegralGoodsDetailsInfo implements Serializable{
      
	   private String integralGoodsDetailsId;//商品编号
      private String integralGoodsDetailsImageUrl;//图片地址
      private String intagralGoodsDetailsName;//商品名字
      /**
       * Required points and stock count are text, so checking whether a user can redeem, or
       * whether stock is above zero, needs parsing first.
       */
      private String integralGoodsDetailsWandPoints;//所需积分
      private String integralGoodsDetailsStockNums;//库存数量
      private String integralGoodsDetailsParams;//参数信息
      private String integralGoodsDetailsNote;//注意事项
      /**
       * This String field shares its name with the class but holds text, not an instance of the
       * class.
       */
      private String integralGoodsDetailsInfo;//商品详细信息

      
      

public String getIntegralGoodsDetailsInfo() {
		return integralGoodsDetailsInfo;
	}

	public void setIntegralGoodsDetailsInfo(String integralGoodsDetailsInfo) {
		this.integralGoodsDetailsInfo = integralGoodsDetailsInfo;
	}

public String getIntegralGoodsDetailsId() {
		return integralGoodsDetailsId;
	}

	public void setIntegralGoodsDetailsId(String integralGoodsDetailsId) {
		this.integralGoodsDetailsId = integralGoodsDetailsId;
	}

/**
 * The getter and setter keep the intagral spelling of the field, so code reading the name must
 * call getIntagralGoodsDetailsName.
 */
public String getIntagralGoodsDetailsName() {
		return intagralGoodsDetailsName;
	}

	public void setIntagralGoodsDetailsName(String intagralGoodsDetailsName) {
		this.intagralGoodsDetailsName = intagralGoodsDetailsName;
	}

public String getIntegralGoodsDetailsImageUrl() {
		return integralGoodsDetailsImageUrl;
	}

	public void setIntegralGoodsDetailsImageUrl(String integralGoodsDetailsImageUrl) {
		this.integralGoodsDetailsImageUrl = integralGoodsDetailsImageUrl;
	}

public String getIntegralGoodsDetailsWandPoints() {
		return integralGoodsDetailsWandPoints;
	}

	public void setIntegralGoodsDetailsWandPoints(
			String integralGoodsDetailsWandPoints) {
		this.integralGoodsDetailsWandPoints = integralGoodsDetailsWandPoints;
	}

public String getIntegralGoodsDetailsStockNums() {
		return integralGoodsDetailsStockNums;
	}

	public void setIntegralGoodsDetailsStockNums(
			String integralGoodsDetailsStockNums) {
		this.integralGoodsDetailsStockNums = integralGoodsDetailsStockNums;
	}

public String getIntegralGoodsDetailsParams() {
		return integralGoodsDetailsParams;
	}

	public void setIntegralGoodsDetailsParams(String integralGoodsDetailsParams) {
		this.integralGoodsDetailsParams = integralGoodsDetailsParams;
	}

public String getIntegralGoodsDetailsNote() {
		return integralGoodsDetailsNote;
	}

	public void setIntegralGoodsDetailsNote(String integralGoodsDetailsNote) {
		this.integralGoodsDetailsNote = integralGoodsDetailsNote;
	}

 
	 
	 
}
