/*
 * Holds the launch advertisement's id, title and image address as plain strings; being
 * Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

/**
 * 启动广告
 */
public class AdvertisementInfo implements Serializable {
	/**
	 * The id is text; nothing here parses or checks it.
	 */
	private String advertisementId;
	private String advertisementTitle;// 标题
	private String advertisementImageUrl;// 图片

	public String getAdvertisementId() {
		return advertisementId;
	}

	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;
	}

	public String getAdvertisementTitle() {
		return advertisementTitle;
	}

	public void setAdvertisementTitle(String advertisementTitle) {
		this.advertisementTitle = advertisementTitle;
	}

	public String getAdvertisementImageUrl() {
		return advertisementImageUrl;
	}

	public void setAdvertisementImageUrl(String advertisementImageUrl) {
		this.advertisementImageUrl = advertisementImageUrl;
	}
}
