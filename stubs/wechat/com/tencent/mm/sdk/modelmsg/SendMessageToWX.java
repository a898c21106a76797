/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): the share request, sent to a
 * chat (WXSceneSession) or to Moments (WXSceneTimeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks the SDK's Resp.
 */
public final class SendMessageToWX {

	/**
	 * 分享请求。
	 */
	public static class Req extends BaseReq {
		/** 发给微信好友 */
		public static final int WXSceneSession = 0;
		/** 发到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
