/*
 * Holds a city's name, id and pinyin name for serialization.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class CityInfo implements Serializable {
	
   private String cityName;
   private String cityId;
   private String pinyinName;
   
   
   
   /**
    * Needed because declaring the other constructors removes Java's implicit no-arg one; an
    * instance made here starts with all three fields null.
    */
   public CityInfo() {
}

public CityInfo(String cityName, String cityId, String pinyinName) {
	super();
	this.cityName = cityName;
	this.cityId = cityId;
	this.pinyinName = pinyinName;
}
   
/**
 * Leaves id and pinyin name null; the two-argument form below leaves only the id null.
 */
public CityInfo(String cityName) {
	super();
	this.cityName = cityName;
}

public CityInfo(String cityName, String pinyinName) {
	super();
	this.cityName = cityName;
	this.pinyinName = pinyinName;
}

public String getPinyinName() {
	return pinyinName;
}
public void setPinyinName(String pinyinName) {
	this.pinyinName = pinyinName;
}
public String getCityName() {
	return cityName;
}
public void setCityName(String cityName) {
	this.cityName = cityName;
}
public String getCityId() {
	return cityId;
}
public void setCityId(String cityId) {
	this.cityId = cityId;
}
   
   
}
