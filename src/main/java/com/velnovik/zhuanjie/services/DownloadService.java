/*
 * Downloads the update package on a background thread into the app's external files directory,
 * under the apk_name string. A bound page gets the DownloadBinder, registers a callback, then
 * calls start. Progress percentages and a final "finish" reach that callback on the main thread,
 * while the same percentages drive a progress notification. cancel only sets a volatile flag,
 * which the copy loop checks before each read.
 */
package com.velnovik.zhuanjie.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velnovik.zelin.app.R;
import com.velnovik.zelin.app.UpdateVersionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ll.formwork.util.Static;

/**
 * 下载新版本 (Static.versionDLUrl), 通过 DownloadBinder 把进度 (百分比) 和 "finish" 报给页面
 */
public class DownloadService extends Service {
	private static final int NOTIFY_ID = 1;
	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Results are posted through this handler, so OnBackResult always runs on the main thread,
	 * whichever thread reported.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private UpdateVersionActivity.ICallbackResult callback;
	private NotificationManager notificationManager;
	private volatile boolean canceled;
	private Thread downloadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		public void addCallback(UpdateVersionActivity.ICallbackResult callback) {
			DownloadService.this.callback = callback;
		}

		public void start() {
			// A download that is already running is left alone, so repeated start calls do not
			// open a second connection. The flag is reset only for a new run.
			if (downloadThread == null || !downloadThread.isAlive()) {
				canceled = false;
				downloadThread = new Thread(new Runnable() {
					public void run() {
						download();
					}
				});
				downloadThread.start();
			}
		}

		public void cancel() {
			// Stops after the chunk in progress. A cancelled run closes its streams but reports
			// neither 100 nor finish.
			canceled = true;
		}

		public void cancelNotification() {
			notificationManager().cancel(NOTIFY_ID);
		}

		public boolean isCanceled() {
			return canceled;
		}
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Static.getURL(Static.versionDLUrl))
					.openConnection();
			int length = conn.getContentLength();
			File file = new File(getExternalFilesDir(null), getString(R.string.apk_name));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int read, total = 0, lastPercent = -1;
			while (!canceled && (read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				total += read;
				// Without a known length, the percentage stays 0. Example: length 2,000 and total
				// 500 gives 500 * 100 / 2,000 = 25. Reporting only on change means at most one
				// update per percent value.
				int percent = length > 0 ? total * 100 / length : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					report(percent);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			if (!canceled) {
				report(100);
				report("finish");
			}
		} catch (Exception e) {
			// Any failure, including an unreachable address, shows the failure text at 0% and
			// still sends finish to the callback.
			notify("下载失败", 0);
			report("finish");
		}
	}

	/** 在界面线程上报告进度, 同时更新通知 */
	private void report(final Object result) {
		// Only Integer results update the notification; the "finish" string just goes to the
		// callback.
		if (result instanceof Integer) {
			int percent = (Integer) result;
			notify(percent < 100 ? "正在下载 " + percent + "%" : "下载完成", percent);
		}
		mainHandler.post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.OnBackResult(result);
				}
			}
		});
	}

	private void notify(String text, int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, "download") : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
				.setContentText(text).setProgress(100, percent, false);
		notificationManager().notify(NOTIFY_ID, builder.build());
	}

	private NotificationManager notificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(
						new NotificationChannel("download", getString(R.string.app_name),
								NotificationManager.IMPORTANCE_LOW));
			}
		}
		return notificationManager;
	}
}
