/*
 * Stand-in for the Baidu location SDK: the callback of LocationClient, which locates from the
 * Java system properties zelin.location.city and zelin.location.addr.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
