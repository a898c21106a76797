/*
 * Receives the outcome of a WeChat share. onCreate builds the SDK API object and hands the
 * launching intent to handleIntent with this activity as handler, which dispatches to onReq or
 * onResp. onResp logs the result code, shows a toast for success, cancel or denial, and closes the
 * activity for every code.
 */
package com.velnovik.zelin.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ll.formwork.wight.CustomizeToast;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private CustomizeToast customizeToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before handleIntent, because the response callback shows its toasts through it.
		customizeToast = new CustomizeToast(this);
		
		api =  WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}


	/**
	 * Requests from WeChat are ignored, and nothing here finishes the activity for them.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("zhuanJie", "-----------------------------------");
		// Success, cancel and denial toast and finish; any other code just finishes.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.d("zhuanJie", "======成功");
			customizeToast.SetToastShow("分享成功");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.d("zhuanJie", "======取消");
			customizeToast.SetToastShow("分享取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.d("zhuanJie", "======拒绝");
			customizeToast.SetToastShow("分享拒绝");
			finish();
			break;
		default:
			finish();
			break;
		}
	}

}
