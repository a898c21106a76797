/*
 * A ProgressDialog whose FullWithCostomizeShow shows it, then sets its window to full screen width
 * and content height.
 */
package ll.formwork.wight;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 下载进度对话框
 */
public class ProgressCustomizeDialog extends ProgressDialog {
	public ProgressCustomizeDialog(Context context) {
		super(context);
	}

	/**
	 * 显示, 宽度占满屏幕
	 */
	public void FullWithCostomizeShow() {
		show();
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
