/*
 * Holds one housing project for listing as a serializable bean: address, name, image path, area,
 * price text, a numeric id and several text fields for terms and flags. It has no constructor
 * beyond Java's implicit one, so every field starts null, or 0 for the id, until its setter is
 * called.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class HouseInfo implements Serializable{

	private String house_addr;
	private String house_name;//名字
	private String house_img_url;//图片路径
	/**
	 * Area and price are text, so they are shown as given and must be parsed before any
	 * arithmetic.
	 */
	private String house_coversArea;
	private String house_introprice;
	/**
	 * The only int field; HouseResourseInfo keeps its id as a String instead.
	 */
	private int house_id;//编号
	private String house_jieyong;//借用办法
	private String house_hzjjr;//合作经纪人
	private String house_yykh;//优惠卡号
	/**
	 * The recommend, only-one and hot markers are Strings, not booleans; this class gives no
	 * meaning to their values, so callers must agree on them.
	 */
	private String house_recommend;//推荐
	private String house_onlyone;//是否独家
	private String house_hot;//是否热销
	
	
	public String getHouse_hot() {
		return house_hot;
	}
	public void setHouse_hot(String house_hot) {
		this.house_hot = house_hot;
	}
	public String getHouse_recommend() {
		return house_recommend;
	}
	public void setHouse_recommend(String house_recommend) {
		this.house_recommend = house_recommend;
	}
	public String getHouse_onlyone() {
		return house_onlyone;
	}
	public void setHouse_onlyone(String house_onlyone) {
		this.house_onlyone = house_onlyone;
	}
	public String getHouse_jieyong() {
		return house_jieyong;
	}
	public void setHouse_jieyong(String house_jieyong) {
		this.house_jieyong = house_jieyong;
	}
	public String getHouse_hzjjr() {
		return house_hzjjr;
	}
	public void setHouse_hzjjr(String house_hzjjr) {
		this.house_hzjjr = house_hzjjr;
	}
	public String getHouse_yykh() {
		return house_yykh;
	}
	public void setHouse_yykh(String house_yykh) {
		this.house_yykh = house_yykh;
	}
	public int getHouse_id() {
		return house_id;
	}
	public void setHouse_id(int house_id) {
		this.house_id = house_id;
	}
	public String getHouse_name() {
		return house_name;
	}
	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}
	public String getHouse_img_url() {
		return house_img_url;
	}
	public void setHouse_img_url(String house_img_url) {
		this.house_img_url = house_img_url;
	}
	public String getHouse_introprice() {
		return house_introprice;
	}
	public void setHouse_introprice(String house_introprice) {
		this.house_introprice = house_introprice;
	}
	public String getHouse_addr() {
		return house_addr;
	}
	public void setHouse_addr(String house_addr) {
		this.house_addr = house_addr;
	}
	public String getHouse_coversArea() {
		return house_coversArea;
	}
	public void setHouse_coversArea(String house_coversArea) {
		this.house_coversArea = house_coversArea;
	}
	
}
