/*
 * Carries one HTTP reply (body, status code, message, session id) and can turn a failed status
 * into a dialog. successisOK treats only 200 as success. On any other code it returns false and,
 * if asked, shows message in a CustomizeDialog.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.view.View;

import com.velnovik.zelin.app.R;

import ll.formwork.wight.CustomizeDialog;

public class Jresp {
	public String data;
	public int response;
	/**
	 * Only the no-argument constructor keeps this default; the other constructors overwrite it.
	 */
	public String message = "请求失败!";
	public String sessID;

	public Jresp(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public Jresp() {
		super();
	}

	public boolean successisOK(Activity activity, boolean isShowErrAlert) {

		switch (response) {
		case 200:
			return true;
		default:
			if (isShowErrAlert)
				errAlert(activity);
			break;
		}
		return false;
	}

	public Jresp(String data, int response, String message, String sessID) {
		this.data = data;
		this.response = response;
		this.message = message;
		this.sessID = sessID;

	}

	/**
	 * Does nothing for a null activity. Any exception while building or showing the dialog is
	 * printed and swallowed, so a failed alert never reaches the caller.
	 */
	private void errAlert(Activity activity) {
		if (activity != null) {
			try {
				customizeDialog = new CustomizeDialog(activity);
				customizeDialog.setTitle(R.string.warm_prompt);
				customizeDialog.setMessage(message);
				customizeDialog.setCenterButton(R.string.dilog_ok,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								customizeDialog.dismiss();

							}
						});
				customizeDialog.FullWithCostomizeShow();
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	protected CustomizeDialog customizeDialog;
}
