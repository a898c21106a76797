/*
 * Holds one message for the message list. Every field, including the time and type, is stored as
 * unparsed text, and the class is Serializable so a message can be put in an Intent extra.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

/**
 * 我的消息: type 1 为系统消息, 2 为圈子消息
 */
public class MessageInfo implements Serializable {
	private String messageId;
	private String messageDisName;// 评论人
	/**
	 * The time is whatever text was set; no format is checked here.
	 */
	private String messageTime;// 时间
	private String messageTitle;// 文章标题
	private String messageDisText;// 内容
	/**
	 * Held as a string, so the type codes are the texts "1" and "2", not ints.
	 */
	private String type;// 类型

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageDisName() {
		return messageDisName;
	}

	public void setMessageDisName(String messageDisName) {
		this.messageDisName = messageDisName;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageDisText() {
		return messageDisText;
	}

	public void setMessageDisText(String messageDisText) {
		this.messageDisText = messageDisText;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
