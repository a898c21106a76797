/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): a request the app hands to
 * IWXAPI.sendReq, which records it instead of passing it to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求。
 */
public abstract class BaseReq {
	/** 标识一个请求 */
	public String transaction;
}
