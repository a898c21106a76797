/*
 * Holds one parsed server reply as a serializable bag of fields: two status strings, a few plain
 * strings and one list for each kind of record the app loads. LLAsyTask and LLAsyImageTask cast
 * the result of JsonParse.toJsonParse to this type and pass it to Qry.showResult with the request
 * id, so a screen reads only the lists its own request fills. Every field starts null and stays
 * null unless set, so any getter may return null. Getters and setters make no copies; they store
 * and hand back the caller's own list objects.
 */
package com.velnovik.zhuanjie.model;

import com.velnovik.zhuanjie.domain.AdvertisementInfo;
import com.velnovik.zhuanjie.domain.AreaInfo;
import com.velnovik.zhuanjie.domain.ArticleInfo;
import com.velnovik.zhuanjie.domain.CityInfo;
import com.velnovik.zhuanjie.domain.CommentInfo;
import com.velnovik.zhuanjie.domain.CustomerInfo;
import com.velnovik.zhuanjie.domain.HouseInfo;
import com.velnovik.zhuanjie.domain.HouseResourseInfo;
import com.velnovik.zhuanjie.domain.IntegralGoodsDetailsInfo;
import com.velnovik.zhuanjie.domain.IntegralGoodsInfo;
import com.velnovik.zhuanjie.domain.IntegralInfo;
import com.velnovik.zhuanjie.domain.IntegralRankingInfo;
import com.velnovik.zhuanjie.domain.MessageInfo;
import com.velnovik.zhuanjie.domain.SignInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 共有属性
 */
public class Commonality implements Serializable {
	private String msg;// 返回信息
	/**
	 * Kept as text exactly as set. The async tasks decide success from Jresp.response before
	 * parsing, so this field is read only by whoever consumes the Commonality.
	 */
	private String code;// 访问返回结果
	private String updateTime;// 页面刷新提示的字段
	private List<Versions> versions;// 版本信息字段
	private List<PhotoList> photoList;
	private List<NewList> newList;
	private List<LoginReturn> loginReturns;// 登录信息
	private List<HomeImageList> homeImageList;//有关主页信息
	/**
	 * Unlike the other fields, this name starts with a capital letter.
	 */
	private List<HouseResourseInfo> HouseResourseList;
	private List<HouseInfo> houselist;
	/**
	 * Held as a String, so a caller that needs the number must parse it and handle null or
	 * non-numeric text itself.
	 */
	private String count;//文章总数量
	private  List<ArticleInfo> articleList;//文章列表
	private  List<CommentInfo> commentInfo;//评论列表
	private  List<MessageInfo> messagelist;//我的消息列表
	private List<SignInfo> signList;//签到得积分
	private List<IntegralInfo> integralList;//我的积分
	private List<CustomerInfo> customerList;//名片人脉
	private List<IntegralRankingInfo> integralRankingList;//积分排行
	/**
	 * The types cross over here: this list holds CityInfo items, while list_area below holds
	 * AreaInfo items.
	 */
	private List<CityInfo> areaInfos_list;//不同地区下的所有城市信息
	private List<AreaInfo> list_area;//所有省市信息
	private List<IntegralGoodsInfo> list_integralGoods;//全部商品列表
	private List<IntegralGoodsDetailsInfo> list_integralGoodsDetails;//商品详情列表
	private List<AdvertisementInfo> list_advertisement;//全部广告列表
	
	
	/**
	 * Returns the stored list itself, so edits made through it change this object. Every list
	 * getter below works the same way.
	 */
	public List<AdvertisementInfo> getList_advertisement() {
		return list_advertisement;
	}
	/**
	 * Stores the given reference as is, and passing null clears the field. Every setter in the
	 * class behaves like this.
	 */
	public void setList_advertisement(List<AdvertisementInfo> list_advertisement) {
		this.list_advertisement = list_advertisement;
	}
	public List<IntegralGoodsDetailsInfo> getList_integralGoodsDetails() {
		return list_integralGoodsDetails;
	}
	public void setList_integralGoodsDetails(
			List<IntegralGoodsDetailsInfo> list_integralGoodsDetails) {
		this.list_integralGoodsDetails = list_integralGoodsDetails;
	}
	public List<IntegralGoodsInfo> getList_integralGoods() {
		return list_integralGoods;
	}
	public void setList_integralGoods(List<IntegralGoodsInfo> list_integralGoods) {
		this.list_integralGoods = list_integralGoods;
	}
	public List<AreaInfo> getList_area() {
		return list_area;
	}
	public void setList_area(List<AreaInfo> list_area) {
		this.list_area = list_area;
	}
	public List<CityInfo> getAreaInfos_list() {
		return areaInfos_list;
	}
	public void setAreaInfos_list(List<CityInfo> areaInfos_list) {
		this.areaInfos_list = areaInfos_list;
	}
	public List<IntegralRankingInfo> getIntegralRankingList() {
		return integralRankingList;
	}
	public void setIntegralRankingList(
			List<IntegralRankingInfo> integralRankingList) {
		this.integralRankingList = integralRankingList;
	}
	public List<CustomerInfo> getCustomerList() {
		return customerList;
	}
	public void setCustomerList(List<CustomerInfo> customerList) {
		this.customerList = customerList;
	}
	public List<IntegralInfo> getIntegralList() {
		return integralList;
	}
	public void setIntegralList(List<IntegralInfo> integralList) {
		this.integralList = integralList;
	}
	public List<SignInfo> getSignList() {
		return signList;
	}
	public void setSignList(List<SignInfo> signList) {
		this.signList = signList;
	}
	public List<MessageInfo> getMessagelist() {
		return messagelist;
	}
	public void setMessagelist(List<MessageInfo> messagelist) {
		this.messagelist = messagelist;
	}
	public List<CommentInfo> getCommentInfo() {
		return commentInfo;
	}
	public void setCommentInfo(List<CommentInfo> commentInfo) {
		this.commentInfo = commentInfo;
	}
	public List<ArticleInfo> getArticleList() {
		return articleList;
	}
	public void setArticleList(List<ArticleInfo> articleList) {
		this.articleList = articleList;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<HouseInfo> getHouselist() {
		return houselist;
	}
	public void setHouselist(List<HouseInfo> houselist) {
		this.houselist = houselist;
	}
	public List<HouseResourseInfo> getHouseResourseList() {
		return HouseResourseList;
	}
	public void setHouseResourseList(List<HouseResourseInfo> houseResourseList) {
		// No this prefix is needed, because the field name begins with an uppercase H and the
		// parameter with a lowercase h.
		HouseResourseList = houseResourseList;
	}
	public List<HomeImageList> getHomeImageList() {
		return homeImageList;
	}
	public void setHomeImageList(List<HomeImageList> homeImageList) {
		this.homeImageList = homeImageList;
	}
	public String getMsg() {
		return msg;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<PhotoList> getPhotoList() {
		return photoList;
	}
	public void setPhotoList(List<PhotoList> photoList) {
		this.photoList = photoList;
	}
	public List<NewList> getNewList() {
		return newList;
	}
	public void setNewList(List<NewList> newList) {
		this.newList = newList;
	}
	public List<LoginReturn> getLoginReturns() {
		return loginReturns;
	}
	public void setLoginReturns(List<LoginReturn> loginReturns) {
		this.loginReturns = loginReturns;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<Versions> getVersions() {
		return versions;
	}
	public void setVersions(List<Versions> versions) {
		this.versions = versions;
	}

}
