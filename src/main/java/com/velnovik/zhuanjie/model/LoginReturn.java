/*
 * Serializable user record. All eleven fields, counts and money included, are stored as strings
 * exactly as set, so any arithmetic needs the caller to parse them first.
 */
package com.velnovik.zhuanjie.model;

import java.io.Serializable;

/**
 * 登录、注册和个人中心返回的用户信息
 */
public class LoginReturn implements Serializable {
	private String uid;// 用户id
	private String phone;// 手机号
	private String username;// 姓名
	private String pic;// 头像
	private String time;// 更新时间
	/**
	 * Commission, like the counts below, is text; a value such as "12.50" must be parsed before it
	 * is used as a number.
	 */
	private String commission;// 佣金
	private String message;// 未读消息数
	private String integral;// 积分
	private String laudNum;// 签到次数
	private String recomNum;// 推荐次数
	/**
	 * No set of allowed status values is enforced here.
	 */
	private String inviteStatus;// 邀请状态

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getLaudNum() {
		return laudNum;
	}

	public void setLaudNum(String laudNum) {
		this.laudNum = laudNum;
	}

	public String getRecomNum() {
		return recomNum;
	}

	public void setRecomNum(String recomNum) {
		this.recomNum = recomNum;
	}

	public String getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(String inviteStatus) {
		this.inviteStatus = inviteStatus;
	}
}
