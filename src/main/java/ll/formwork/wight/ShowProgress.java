/*
 * Keeps one ProgressDialog per activity in a static map with weak keys. showProgress toggles: if
 * the activity has a dialog, it dismisses and forgets it; otherwise it creates and shows one with
 * the stored message, unless the activity is finishing. dismissProgress only removes and
 * dismisses.
 */
package ll.formwork.wight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载进度框。getInstance 只记下提示文字, 不创建控件, 可在后台线程调用;
 * showProgress 在界面线程上切换显示/隐藏 (每个请求调用两次: 开始一次, 结束一次)。
 */
public class ShowProgress {
	/**
	 * Weak keys let a destroyed activity be collected without an explicit removal. A WeakHashMap
	 * is not synchronized, so every call must stay on one thread.
	 */
	private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<Activity, ProgressDialog>();
	private final String message;

	private ShowProgress(String message) {
		this.message = message;
	}

	public static ShowProgress getInstance(Context context, String message) {
		// The context goes unused; only the message is kept.
		return new ShowProgress(message);
	}

	public void showProgress(Activity activity) {
		ProgressDialog dialog = dialogs.remove(activity);
		if (dialog != null) {
			dialog.dismiss();
		} else if (!activity.isFinishing()) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			dialog.show();
			dialogs.put(activity, dialog);
		}
	}

	public void dismissProgress(Activity activity) {
		ProgressDialog dialog = dialogs.remove(activity);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
