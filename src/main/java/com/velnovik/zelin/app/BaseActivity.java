/*
 * Base for the app's pages. onCreate sets up the shared preferences helper, the application
 * context, the image loader and a main-thread Handler, then calls the subclass's initView last, so
 * layout code there can already use all of them.
 */
package com.velnovik.zelin.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ll.formwork.util.SharedPreferencesUtil;

/**
 * 所有页面的基类: 偏好设置、图片加载器和 Handler 在 initView 之前准备好
 */
public abstract class BaseActivity extends Activity {
	public static SharedPreferencesUtil preferencesUtil;
	public static Context context;
	public Handler handler;
	public ImageLoader mImagerLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		preferencesUtil = new SharedPreferencesUtil(context);
		mImagerLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first page to open configures it.
		if (!mImagerLoader.isInited()) {
			mImagerLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		handler = new Handler();
		initView();
	}

	/**
	 * 设置布局并初始化控件
	 */
	public abstract void initView();
}
