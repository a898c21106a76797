/*
 * Stand-in for the WeChat SDK (there is no WeChat app here). sendReq does not reach WeChat:
 * it adds the request to the static list `sent` (read it to see what was shared) and reports
 * it as sent. handleIntent hands the response carried in the intent (int extra
 * EXTRA_ERR_CODE, as WeChat would send to the callback activity) to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXApiImpl implements IWXAPI {
	/** 回应的结果码所在的 extra */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	/** 已发出的请求，按发送顺序 */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	@Override
	public boolean registerApp(String appId) {
		// Always true here; the SDK returns false when WeChat is not installed.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sent.add(req);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		handler.onResp(resp);
		return true;
	}
}
