/*
 * A dialog without a title bar, built from the alert_dialog layout, with a title, a message and
 * three buttons. The views are looked up once in the constructor, and each setter fills its view.
 * Each button setter also sets a listener and makes that button visible.
 */
package ll.formwork.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnovik.zelin.app.R;

/**
 * 提示对话框: 标题、内容和左/中/右三个按钮 (只显示设置过的按钮)
 */
public class CustomizeDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;

	public CustomizeDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before setContentView, because a window feature cannot
		// be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title_text);
		messageView = (TextView) findViewById(R.id.message);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Left maps to positiveButton and right maps to negativeButton.
	 */
	public void setLeftButton(int textId, View.OnClickListener listener) {
		setButton(R.id.positiveButton, textId, listener);
	}

	public void setCenterButton(int textId, View.OnClickListener listener) {
		setButton(R.id.neutralButton, textId, listener);
	}

	public void setRightButton(int textId, View.OnClickListener listener) {
		setButton(R.id.negativeButton, textId, listener);
	}

	/**
	 * Nothing here hides a button, so a button that is never set keeps the visibility the layout
	 * gives it.
	 */
	private void setButton(int id, int textId, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(textId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示, 宽度占满屏幕
	 */
	public void FullWithCostomizeShow() {
		// The layout is applied after show(), so the dialog spans the full screen width while its
		// height follows its content.
		show();
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
