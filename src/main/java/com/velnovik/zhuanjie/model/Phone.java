package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 电话list 字段
 */

public class Phone implements Serializable{
	/**
	 * These accessors come before the field declarations; their order in the class has no effect.
	 */
	public String getPhphotoPath() {
		return phphotoPath;
	}

	public void setPhphotoPath(String phphotoPath) {
		this.phphotoPath = phphotoPath;
	}
	/** id */
	private String phId;
	/** 标题 */
	private String phTitle;
	/** 电话号码*/
	private String phContent;
	/** 状态 */
	private String phState;
	/** 电话权限的图文链接地址 */
	private String phphotoPath;
	

	/**
	 * @return the phId
	 */
	public String getPhId() {
		return phId;
	}

	/**
	 * @param phId
	 *            the phId to set
	 */
	public void setPhId(String phId) {
		this.phId = phId;
	}

	/**
	 * @return the phTitle
	 */
	public String getPhTitle() {
		return phTitle;
	}

	/**
	 * @param phTitle
	 *            the phTitle to set
	 */
	public void setPhTitle(String phTitle) {
		this.phTitle = phTitle;
	}

	/**
	 * @return the phContent
	 */
	public String getPhContent() {
		return phContent;
	}

	/**
	 * @param phContent
	 *            the phContent to set
	 */
	public void setPhContent(String phContent) {
		this.phContent = phContent;
	}

	/**
	 * @return the phState
	 */
	public String getPhState() {
		return phState;
	}

	/**
	 * @param phState
	 *            the phState to set
	 */
	public void setPhState(String phState) {
		this.phState = phState;
	}

}
