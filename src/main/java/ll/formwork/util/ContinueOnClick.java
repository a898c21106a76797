/*
 * Uses one shared timestamp for all callers. The first call always passes, because lastClickTime
 * starts at 0, and the time is updated even when a click is rejected.
 */
package ll.formwork.util;

/**
 * 防止连续点击: 两次点击间隔不足 800 毫秒时视为重复点击
 */
public class ContinueOnClick {
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 800;
		lastClickTime = time;
		return fast;
	}
}
