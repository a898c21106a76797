/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): makes the API object, a
 * WXApiImpl that records each sent request in WXApiImpl.sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Ignores all three arguments, unlike the SDK.
		return new WXApiImpl();
	}
}
