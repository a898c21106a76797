/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): the API the app shares through;
 * WXAPIFactory gives a WXApiImpl, which records what is sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
