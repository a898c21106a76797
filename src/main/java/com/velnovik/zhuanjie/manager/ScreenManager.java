/*
 * Lazy singleton holding a stack of activities. When isBack is true, StartPage pushes the caller
 * before starting the next page, and goBackPage pops the most recent one.
 */
package com.velnovik.zhuanjie.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * 页面管理: 记下打开新页面时留在后面、可以返回的页面
 */
public class ScreenManager {
	private static ScreenManager screenManager;
	private final Stack<Activity> pages = new Stack<Activity>();

	/**
	 * synchronized so two first calls cannot create two instances.
	 */
	public static synchronized ScreenManager getScreenManager() {
		if (screenManager == null) {
			screenManager = new ScreenManager();
		}
		return screenManager;
	}

	/**
	 * 打开新页面; isBack 为 true 时当前页面入栈, 新页面返回时回到它
	 */
	public void StartPage(Activity current, Intent intent, boolean isBack) {
		if (isBack) {
			pages.push(current);
		}
		current.startActivity(intent);
	}

	/**
	 * 返回上一页面: 出栈并返回它, 栈空时返回 null (当前页面由调用者关闭)
	 */
	public Activity goBackPage() {
		return pages.isEmpty() ? null : pages.pop();
	}
}
