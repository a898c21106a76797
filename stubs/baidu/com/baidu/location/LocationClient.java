/*
 * Stand-in for the Baidu location SDK. There is no location service here: the place comes from
 * the Java system properties zelin.location.city and zelin.location.addr (defaults 西安市 and
 * 陕西省西安市雁塔区). start() or requestLocation() asks for a location; it is posted to the main
 * thread's Looper for the registered listeners, or, when none is registered yet, as soon as
 * one is, unless stop() comes first.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端。
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	/** 有一个尚未送出的定位请求 */
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		pending = true;
		deliver();
	}

	public void requestLocation() {
		pending = true;
		deliver();
	}

	/** 停止定位：尚未送出的请求不再送出 */
	public void stop() {
		pending = false;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
		deliver();
	}

	/** 有请求且有监听时，在主线程送出一次定位结果 */
	private void deliver() {
		if (!pending || listeners.isEmpty()) {
			return;
		}
		pending = false;
		final BDLocation location = new BDLocation(
				System.getProperty("zelin.location.city", "西安市"),
				System.getProperty("zelin.location.addr", "陕西省西安市雁塔区"));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
