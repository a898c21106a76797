/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): the web page a share points to.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页分享对象。
 */
public class WXWebpageObject {
	public String webpageUrl;
}
