/*
 * Stand-in for the WeChat SDK (there is no WeChat app here): the message of a share, kept as
 * the app fills it so that a recorded request shows what would have been shared.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * 分享的消息：网页对象、标题、描述和缩略图。
 */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
