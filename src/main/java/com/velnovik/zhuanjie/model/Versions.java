/*
 * Carries one app version record from the server as four strings: number, download address, update
 * notes and date. Commonality holds a list of these.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 版本字段
 */
public class Versions implements Serializable{
	public String getPcontent() {
		return pcontent;
	}
	public void setPcontent(String pcontent) {
		this.pcontent = pcontent;
	}
	/** 版本号*/
	private String bbh;
	/** 下载地址*/
	private String xzdz;
	/** 版本更新内容*/
	private String pcontent;
	/**  日期 */
	private String bbgxrq;
	
	public String getBbh() {
		return bbh;
	}
	public void setBbh(String bbh) {
		this.bbh = bbh;
	}
	public String getXzdz() {
		return xzdz;
	}
	public void setXzdz(String xzdz) {
		this.xzdz = xzdz;
	}
	
	public String getBbgxrq() {
		return bbgxrq;
	}
	public void setBbgxrq(String bbgxrq) {
		this.bbgxrq = bbgxrq;
	}
	@Override
	public String toString() {
		// Prints bbh, xzdz and bbgxrq twice each, once from the field and once from the getter,
		// plus the class, identity hash and Object's own toString. pcontent is left out.
		return "Versions [bbh=" + bbh + ", xzdz=" + xzdz + ", bbgxrq="
				+ bbgxrq + ", getBbh()=" + getBbh() + ", getXzdz()="
				+ getXzdz() + ", getBbgxrq()=" + getBbgxrq() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
	
}
