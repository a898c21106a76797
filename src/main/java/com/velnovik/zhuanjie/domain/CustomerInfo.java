/*
 * Holds one customer record as a serializable bean: phone, name, status, pinyin name, area, house
 * name, a free-text note and a time, all Strings. It can be built empty, from a name alone, or
 * from all eight values at once, and each field can be changed later through its setter.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class CustomerInfo implements Serializable {

	private String customerTelephone;
	private String customerName;
	private String customerStatus;
	private String pinyinName;
	private String customerArea;
	private String customerHouseName;
	private String customerOther;
	private String customerTime;
	
	
	public String getCustomerTime() {
		return customerTime;
	}
	public void setCustomerTime(String customerTime) {
		this.customerTime = customerTime;
	}
	public String getCustomerArea() {
		return customerArea;
	}
	public void setCustomerArea(String customerArea) {
		this.customerArea = customerArea;
	}
	public String getCustomerHouseName() {
		return customerHouseName;
	}
	public void setCustomerHouseName(String customerHouseName) {
		this.customerHouseName = customerHouseName;
	}
	public String getCustomerOther() {
		return customerOther;
	}
	public void setCustomerOther(String customerOther) {
		this.customerOther = customerOther;
	}
	/**
	 * Needed for code that builds an empty record and fills it through setters, since the other
	 * constructors would otherwise remove the implicit one.
	 */
	public CustomerInfo() {
		super();
	}
	
	public CustomerInfo(String customerName) {
		super();
		this.customerName = customerName;
	}
	/**
	 * The parameters come in a different order from the fields, with name and status before
	 * telephone, and all are Strings, so swapped arguments compile without error; for example,
	 * passing a phone number first stores it as the name.
	 */
	public CustomerInfo(String customerName, String customerStatus,
			String customerTelephone, String pinyinName,String  customerArea,String  customerHouseName,
			String customerOther,String customerTime) {
		super();
		this.customerName = customerName;
		this.customerStatus = customerStatus;
		this.customerTelephone = customerTelephone;
		this.pinyinName = pinyinName;
		this.customerArea=customerArea;
		this.customerHouseName=customerHouseName;
		this.customerOther=customerOther;
		this.customerTime=customerTime;
	}
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
	public String getCustomerTelephone() {
		return customerTelephone;
	}
	public void setCustomerTelephone(String customerTelephone) {
		this.customerTelephone = customerTelephone;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerStatus() {
		return customerStatus;
	}
	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}
}
