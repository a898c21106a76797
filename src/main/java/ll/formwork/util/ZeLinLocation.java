/*
 * Requests a single location fix from the Baidu location client and stores the resulting city and
 * address in static fields for other code to read. locationCurrentLocation clears both fields,
 * replaces any running client, configures and starts it, and registers the listener. The listener
 * stops the client on its first callback and fills the fields. Until that callback, or after a
 * null location, both fields stay null.
 */
package ll.formwork.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class ZeLinLocation {

	public static String locationCity = null;	// 当前城市
	public static String locationAddr = null ;  // 当前地址
	private LocationClient mLocClient;
	private ZeLinLocationListenner myListener = new ZeLinLocationListenner();

	public void locationCurrentLocation(Context context) {
		locationCity = null;
		locationAddr = null;
		// An earlier client is stopped before it is replaced, so only the new one keeps running.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(context);
		setLocationOption();
		mLocClient.start();
		mLocClient.requestLocation();
		mLocClient.registerLocationListener(myListener);
	}
	
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// The second setPriority call replaces the first, so 1 is the priority in effect.
		option.setPriority(2);
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 实现定位回调监听
	 */
	public class ZeLinLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location; one location is all that is asked for, so the client stops here.
			mLocClient.stop();
			if (location == null) {
				return;
			} else {
				String addr =location.getAddrStr();  
			    String city =location.getCity();
				Log.i("zhuanJie", "addr=====" + addr);
				Log.i("zhuanJie", "city=====" + city);
				locationCity = location.getCity();
				locationAddr = addr;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
