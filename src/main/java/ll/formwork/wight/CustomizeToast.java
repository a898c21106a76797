/*
 * Keeps a context so that callers can show a short toast with one call; each call creates and
 * shows a new Toast.
 */
package ll.formwork.wight;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CustomizeToast {
	private final Context context;

	public CustomizeToast(Context context) {
		this.context = context;
	}

	public void SetToastShow(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
