/*
 * Serializable record for one banner or building category: id, title, image path, description and
 * a combined address-and-price text, all strings. GalleryAdapter turns imageUrl into a full
 * address with Static.getImgUrl.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 轮播图和楼盘分类
 */
public class HomeImageList implements Serializable {
	private String id;
	private String title;// 标题
	/**
	 * May be a relative path or a full http address; getImgUrl accepts both.
	 */
	private String imageUrl;// 图片
	private String content;// 描述
	private String addressPrice;// 地址和价格

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddressPrice() {
		return addressPrice;
	}

	public void setAddressPrice(String addressPrice) {
		this.addressPrice = addressPrice;
	}
}
