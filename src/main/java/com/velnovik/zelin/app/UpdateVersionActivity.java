/*
 * Shows the progress of a download run by DownloadService and lets the user cancel it. On resume
 * or on a new intent, if the activity has not yet been stopped and app.isDownload is true, it
 * starts the service and binds to it. Once connected, it registers a callback and starts the
 * download. The callback receives either an Integer percent or "finish". The percent goes straight
 * to the progress bar, and through mHandler to the text label. Cancelling goes through the binder,
 * and onDestroy stops the service only when the download was cancelled.
 */
package com.velnovik.zelin.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovik.zhuanjie.services.DownloadService;

import ll.formwork.util.ZeLinApp;

public class UpdateVersionActivity extends Activity {

	private TextView tv_percent;
	private ProgressBar mProgressBar;
	private Button button_cancel;
	/**
	 * Starts true and becomes false in onStop, so the service is started and bound only before the
	 * first stop. Later resumes do not bind again.
	 */
	private boolean isDestroy=true;
	private ZeLinApp app;
	private DownloadService.DownloadBinder binder;
	private boolean isBinded;
	private String downloadUrl;
	ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			isBinded = true;
			// The callback is added before start, so the first progress values already reach this
			// activity.
			binder.addCallback(callback);
			binder.start();
		}
	};
	private ICallbackResult callback = new ICallbackResult() {
		public void OnBackResult(Object s) {
			// Calling equals on the literal also copes with a null argument. Any value other than
			// "finish" is cast to Integer, so any other type throws ClassCastException.
			if ("finish".equals(s)) {
				finish();
			} else {
				int percent = (Integer) s;
				mProgressBar.setProgress(percent);
				// The percent travels as msg.what, e.g. 42 shows as 42%. The no-argument Handler
				// runs on the main looper, because the activity's fields are initialised on the
				// main thread.
				mHandler.sendEmptyMessage(percent);
			}
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			tv_percent.setText("当前进度 ： " + msg.what + "%");
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_newversion);
		
		Log.d("zhuanjie","UpdateVersionActivity--onCreate()>>>>>>>>>");
		
		app=new ZeLinApp();
		button_cancel = (Button) findViewById(R.id.bt_alert_loading_cancel);
		tv_percent = (TextView) findViewById(R.id.tv_alert_loading_percent);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_alert_load);
	
		button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancels the download and its notification through the binder before closing the
				// screen.
				binder.cancel();
				binder.cancelNotification();
				finish();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("zhuanjie","UpdateVersionActivity--onResume()>>>>>>>>>");
		Log.d("zhuanjie", "isDestroy()=="+isDestroy);
		Log.d("zhuanjie", "app.isDownload()=="+app.isDownload);
		
		if (isDestroy&&app.isDownload) {
			Intent it = new Intent(UpdateVersionActivity.this, DownloadService.class);
			startService(it);
			// bindService reports whether binding succeeded, and onDestroy uses that to decide
			// whether to unbind.
			isBinded = bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Repeats the start-and-bind step for when an existing instance receives a new intent.
		if (isDestroy&&app.isDownload) {
			Intent it = new Intent(UpdateVersionActivity.this, DownloadService.class);
			startService(it);
			isBinded = bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("zhuanjie","onPause()>>>>>>>>>");
		
	}


	@Override
	protected void onStop() {
		super.onStop();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only if bindService was called, since unbinding an unbound connection throws.
		if (isBinded) {
			unbindService(conn);
		}
		// binder is set only after a connection. The started service is stopped only when the
		// download was cancelled; otherwise it keeps running after the unbind.
		if(binder!=null){
			Intent it = new Intent(UpdateVersionActivity.this, DownloadService.class);
			if(binder.isCanceled()){
			stopService(it);
			}
		}
	}

	/**
	 * Carries download updates from the service to this screen: an Integer percent, or the string
	 * "finish".
	 */
	public static interface ICallbackResult {
		public void OnBackResult(Object s);
	}

}
