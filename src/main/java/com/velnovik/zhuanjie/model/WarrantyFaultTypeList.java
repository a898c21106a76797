/*
 * Carries one support problem type as five strings: id, name, a quick description, a validity flag
 * and an order number. No getter or setter checks or converts values, so null or empty text passes
 * through unchanged.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 客服问题类型
 */
public class WarrantyFaultTypeList implements Serializable{
	/** 主键 ID */
	private String ftid;
	/** 故障类型名称 */
	private String ftname;
	/** 快捷故障描述 */
	private String fcontent;
	/** 是否有效 */
	private String fstate;
	/**  序号 */
	private String orginCode;

	
	public String getFtid() {
		return ftid;
	}
	public void setFtid(String ftid) {
		this.ftid = ftid;
	}
	public String getFtname() {
		return ftname;
	}
	public void setFtname(String ftname) {
		this.ftname = ftname;
	}
	public String getFcontent() {
		return fcontent;
	}
	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}
	public String getFstate() {
		return fstate;
	}
	public void setFstate(String fstate) {
		this.fstate = fstate;
	}
	public String getOrginCode() {
		return orginCode;
	}
	public void setOrginCode(String orginCode) {
		this.orginCode = orginCode;
	}
	@Override
	public String toString() {
		// Lists every field by name, and a null field prints as the word null.
		return "WarrantyFaultTypeList [ftid=" + ftid + ", ftname=" + ftname
				+ ", fcontent=" + fcontent + ", fstate=" + fstate
				+ ", orginCode=" + orginCode + "]";
	}

	
	
	
}
