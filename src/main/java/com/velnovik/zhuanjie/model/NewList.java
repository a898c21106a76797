/*
 * Serializable news item with id, title, content and picture address, all kept as plain strings
 * with no checks.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 新闻列表
 */
public class NewList implements Serializable {
	private String nid;
	private String title;// 标题
	private String content;// 内容
	/**
	 * Picture path as received; nothing here turns it into a full address.
	 */
	private String pic;// 图片

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
