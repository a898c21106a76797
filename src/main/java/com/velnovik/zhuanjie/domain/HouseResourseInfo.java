/*
 * Holds the full record of one housing resource as a serializable bean with twenty-eight String
 * fields: location and pricing, contact and agent text, property and developer details, traffic
 * and parking notes, a selling point, five layout image paths, a hot marker, an update time and
 * two separate ids. The class has only Java's implicit constructor and pairs of plain getters and
 * setters, so every field starts null and keeps whatever text a setter stores, with no parsing,
 * trimming or checks. No field is derived from another.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class HouseResourseInfo implements Serializable{

	/**
	 * The address field is spelled adrr, and its getter and setter keep that spelling, so callers
	 * must use getHouseResourse_adrr.
	 */
	private String houseResourse_adrr;//地址
	private String houseResourse_img_url;//图片路径
	private String houseResourse_coversArea;//覆盖区域
	/**
	 * Sale area and transfer price are text; a caller that sorts or sums them must parse them and
	 * decide what to do with values that are not numbers.
	 */
	private String houseResourse_saleHouse;//出售面积
	private String houseResourse_zhuanjiePrice;//转接价格
	/**
	 * Unlike the int id in HouseInfo, this id is a String, so comparing two ids needs equals
	 * rather than ==.
	 */
	private String houseResourse_id;//编号
	private String houseResourse_jieyong;//借用办法
	private String houseResourse_telephone;//房源电话
	private String houseResourse_hzjjr;//合作经纪人
	private String houseResourse_yxkh;//优惠卡号
	private String houseResourse_name;//房源名字
	/**
	 * The fields from here on carry no inline notes; each is still a free String with no format
	 * enforced, so a launch time, price or home count is stored exactly as supplied.
	 */
	private String houseResourse_propertyType;
	private String houseResourse_developersName;
	private String houseResourse_allHome;
	private String houseResourse_launchTime;
	private String houseResourse_parkingInfo;
	private String houseResourse_trafficInfo;
	private String houseResourse_propertyCom;
	private String houseResourse_propertyPrice;
	private String houseResourse_sellPoint;
	/**
	 * Five fixed layout image paths stand in place of a list: a resource with fewer layouts leaves
	 * the later ones null, and a sixth has nowhere to go.
	 */
	private String houseResourse_layoutImgOne;
	private String houseResourse_layoutImgTwo;
	private String houseResourse_layoutImgThree;
	private String houseResourse_layoutImgFour;
	private String houseResourse_layoutImgFive;
	/**
	 * The hot marker is a String, not a boolean; no value of it is interpreted here.
	 */
	private String houseResourse_hotHouse;
	/**
	 * The update time is text and is never parsed, so ordering resources by it works only if every
	 * writer uses one sortable format.
	 */
	private String houseResourse_updateTime;
	/**
	 * Kept apart from houseResourse_id; the class never links or compares the two.
	 */
	private String houseResourse_chinaId;
	
	
	/**
	 * Each setter below stores its argument as is, null included, and each getter returns the
	 * stored reference, so the bean holds no state beyond these fields.
	 */
	public String getHouseResourse_telephone() {
		return houseResourse_telephone;
	}
	public void setHouseResourse_telephone(String houseResourse_telephone) {
		this.houseResourse_telephone = houseResourse_telephone;
	}
	public String getHouseResourse_jieyong() {
		return houseResourse_jieyong;
	}
	public void setHouseResourse_jieyong(String houseResourse_jieyong) {
		this.houseResourse_jieyong = houseResourse_jieyong;
	}
	public String getHouseResourse_hzjjr() {
		return houseResourse_hzjjr;
	}
	public void setHouseResourse_hzjjr(String houseResourse_hzjjr) {
		this.houseResourse_hzjjr = houseResourse_hzjjr;
	}
	public String getHouseResourse_yxkh() {
		return houseResourse_yxkh;
	}
	public void setHouseResourse_yxkh(String houseResourse_yxkh) {
		this.houseResourse_yxkh = houseResourse_yxkh;
	}
	public String getHouseResourse_id() {
		return houseResourse_id;
	}
	public void setHouseResourse_id(String houseResourse_id) {
		this.houseResourse_id = houseResourse_id;
	}
	public String getHouseResourse_name() {
		return houseResourse_name;
	}
	public void setHouseResourse_name(String houseResourse_name) {
		this.houseResourse_name = houseResourse_name;
	}
	public String getHouseResourse_img_url() {
		return houseResourse_img_url;
	}
	public void setHouseResourse_img_url(String houseResourse_img_url) {
		this.houseResourse_img_url = houseResourse_img_url;
	}
	public String getHouseResourse_saleHouse() {
		return houseResourse_saleHouse;
	}
	public void setHouseResourse_saleHouse(String houseResourse_saleHouse) {
		this.houseResourse_saleHouse = houseResourse_saleHouse;
	}
	/**
	 * Returns the price text unchanged; a caller computing with it must parse it first and handle
	 * text that is not a number.
	 */
	public String getHouseResourse_zhuanjiePrice() {
		return houseResourse_zhuanjiePrice;
	}
	public void setHouseResourse_zhuanjiePrice(String houseResourse_zhuanjiePrice) {
		this.houseResourse_zhuanjiePrice = houseResourse_zhuanjiePrice;
	}
	public String getHouseResourse_adrr() {
		return houseResourse_adrr;
	}
	public void setHouseResourse_adrr(String houseResourse_adrr) {
		this.houseResourse_adrr = houseResourse_adrr;
	}
	public String getHouseResourse_propertyType() {
		return houseResourse_propertyType;
	}
	public void setHouseResourse_propertyType(String houseResourse_propertyType) {
		this.houseResourse_propertyType = houseResourse_propertyType;
	}
	public String getHouseResourse_developersName() {
		return houseResourse_developersName;
	}
	public void setHouseResourse_developersName(String houseResourse_developersName) {
		this.houseResourse_developersName = houseResourse_developersName;
	}
	public String getHouseResourse_coversArea() {
		return houseResourse_coversArea;
	}
	public void setHouseResourse_coversArea(String houseResourse_coversArea) {
		this.houseResourse_coversArea = houseResourse_coversArea;
	}
	public String getHouseResourse_allHome() {
		return houseResourse_allHome;
	}
	public void setHouseResourse_allHome(String houseResourse_allHome) {
		this.houseResourse_allHome = houseResourse_allHome;
	}
	public String getHouseResourse_launchTime() {
		return houseResourse_launchTime;
	}
	public void setHouseResourse_launchTime(String houseResourse_launchTime) {
		this.houseResourse_launchTime = houseResourse_launchTime;
	}
	public String getHouseResourse_parkingInfo() {
		return houseResourse_parkingInfo;
	}
	public void setHouseResourse_parkingInfo(String houseResourse_parkingInfo) {
		this.houseResourse_parkingInfo = houseResourse_parkingInfo;
	}
	public String getHouseResourse_trafficInfo() {
		return houseResourse_trafficInfo;
	}
	public void setHouseResourse_trafficInfo(String houseResourse_trafficInfo) {
		this.houseResourse_trafficInfo = houseResourse_trafficInfo;
	}
	public String getHouseResourse_propertyCom() {
		return houseResourse_propertyCom;
	}
	public void setHouseResourse_propertyCom(String houseResourse_propertyCom) {
		this.houseResourse_propertyCom = houseResourse_propertyCom;
	}
	public String getHouseResourse_propertyPrice() {
		return houseResourse_propertyPrice;
	}
	public void setHouseResourse_propertyPrice(String houseResourse_propertyPrice) {
		this.houseResourse_propertyPrice = houseResourse_propertyPrice;
	}
	public String getHouseResourse_sellPoint() {
		return houseResourse_sellPoint;
	}
	public void setHouseResourse_sellPoint(String houseResourse_sellPoint) {
		this.houseResourse_sellPoint = houseResourse_sellPoint;
	}
	/**
	 * The five layout getters read independent fields; asking for image three does not fall back
	 * to an earlier one when it is null.
	 */
	public String getHouseResourse_layoutImgOne() {
		return houseResourse_layoutImgOne;
	}
	public void setHouseResourse_layoutImgOne(String houseResourse_layoutImgOne) {
		this.houseResourse_layoutImgOne = houseResourse_layoutImgOne;
	}
	public String getHouseResourse_layoutImgTwo() {
		return houseResourse_layoutImgTwo;
	}
	public void setHouseResourse_layoutImgTwo(String houseResourse_layoutImgTwo) {
		this.houseResourse_layoutImgTwo = houseResourse_layoutImgTwo;
	}
	public String getHouseResourse_layoutImgThree() {
		return houseResourse_layoutImgThree;
	}
	public void setHouseResourse_layoutImgThree(String houseResourse_layoutImgThree) {
		this.houseResourse_layoutImgThree = houseResourse_layoutImgThree;
	}
	public String getHouseResourse_layoutImgFour() {
		return houseResourse_layoutImgFour;
	}
	public void setHouseResourse_layoutImgFour(String houseResourse_layoutImgFour) {
		this.houseResourse_layoutImgFour = houseResourse_layoutImgFour;
	}
	public String getHouseResourse_layoutImgFive() {
		return houseResourse_layoutImgFive;
	}
	public void setHouseResourse_layoutImgFive(String houseResourse_layoutImgFive) {
		this.houseResourse_layoutImgFive = houseResourse_layoutImgFive;
	}
	public String getHouseResourse_hotHouse() {
		return houseResourse_hotHouse;
	}
	public void setHouseResourse_hotHouse(String houseResourse_hotHouse) {
		this.houseResourse_hotHouse = houseResourse_hotHouse;
	}
	/**
	 * Returns the update time as stored, without any date conversion.
	 */
	public String getHouseResourse_updateTime() {
		return houseResourse_updateTime;
	}
	public void setHouseResourse_updateTime(String houseResourse_updateTime) {
		this.houseResourse_updateTime = houseResourse_updateTime;
	}
	public String getHouseResourse_chinaId() {
		return houseResourse_chinaId;
	}
	public void setHouseResourse_chinaId(String houseResourse_chinaId) {
		this.houseResourse_chinaId = houseResourse_chinaId;
	}
	
	
	
	
}
