/*
 * One area of a city: its id and display name, both text, and Serializable so it can be passed
 * between pages in an Intent extra.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

/**
 * 区域
 */
public class AreaInfo implements Serializable {
	private String areaId;
	private String areaName;// 名称

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
