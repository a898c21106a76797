/*
 * Stand-in for the Baidu location SDK: a located place. LocationClient makes it from the
 * Java system properties zelin.location.city and zelin.location.addr.
 */
package com.baidu.location;

/**
 * 定位结果：城市和地址。
 */
public class BDLocation {
	private String city;
	private String addrStr;

	BDLocation(String city, String addrStr) {
		this.city = city;
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
