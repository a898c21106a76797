/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): the answer to a request, as
 * IWXAPI.handleIntent reads it from the intent that starts the callback activity.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 微信的回应。
 */
public class BaseResp {
	/** 结果码，见 {@link ErrCode} */
	public int errCode;

	/** 结果码 */
	public interface ErrCode {
		/**
		 * Subset of SDK codes.
		 */
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
