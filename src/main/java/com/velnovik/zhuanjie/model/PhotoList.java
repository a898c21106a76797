/*
 * Serializable wrapper for a single focus-picture address string.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 焦点图
 */
public class PhotoList implements Serializable {
	private String pic;// 图片

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
