/*
 * Shows a web page in a ProgressWebView. When the launching intent carries a "lunboId" extra, it
 * loads the carousel detail page for that id and titles the bar 热门推荐; otherwise it loads the owner
 * info page under 关于我们. initView reads the extra first, and both setTitle and setWebView depend on
 * the flag it sets, so that order must hold. Links clicked inside the page stay in the same
 * WebView, and a progress dialog covers each page load. Both the back area and the item1 button
 * step back through WebView history before leaving the screen.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.manager.ScreenManager;

import ll.formwork.util.Static;
import ll.formwork.wight.ProgressWebView;
import ll.formwork.wight.ShowProgress;

/**
 * 关于我们 或 轮播图详情（热门推荐）
 */
public class AboutMyActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private LinearLayout back_image_left, search_image_left,
			menu_image_right, liner_goodstype;

	//区分是否是轮播图点击进来
	private boolean isLunboClick=false;
	/**
	 * Null when the activity was not opened from a carousel; otherwise it is appended as-is after
	 * "id=" in the detail URL.
	 */
	private String lunBoId;

	@Override
	public void initView() {
		setContentView(R.layout.activity_tariff);

		lunBoId = getIntent().getStringExtra("lunboId");
		// Any non-null value, even an empty string, counts as a carousel click.
		if (lunBoId == null) {
			isLunboClick = false;
		} else {
			isLunboClick = true;
		}

		Log.i("zhuanJie", "isLunboClick===" + isLunboClick);
		Log.i("zhuanJie", "lunBoId===" + lunBoId);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);

		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);

		// 设置可见
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

		setTitle();
		setWebView();

	}

	// 设置标题栏的按钮和标题
	private void setTitle() {
		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		TextView item2 = (TextView) findViewById(R.id.item2);
		if (isLunboClick) {
			item2.setText("热门推荐");
		} else {
			item2.setText("关于我们");
		}
		item2.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载webView
	 */
	private void setWebView() {

		// The cast requires the view with this id to be a ProgressWebView; a plain WebView in the
		// layout would throw ClassCastException here.
		webview = (ProgressWebView) findViewById(R.id.webview);

		webview.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = webview.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 保存密码和表单数据
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings
				.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webSettings.setDomStorageEnabled(true);

		webview.requestFocus();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		/* 去除WebView缓存 */
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
			}
		});

		// 轮播图点击进来则加载轮播图详情
		if (isLunboClick) {
			// For lunBoId 7 the path passed to Static.getURL is urllunbopicShow followed by
			// "id=7".
			webview.loadUrl(Static.getURL(Static.urllunbopicShow +"id="+ lunBoId));
		} else {
			// 加载关于我们
			webview.loadUrl(Static.getURL(Static.urlgetOwnerInfoPage));
		}

		webview.setWebViewClient(new WebViewClient() {
			// One ShowProgress instance is fetched when the client is created and reused for every
			// page start and finish.
			ShowProgress showProgress = ShowProgress.getInstance(
					AboutMyActivity.this,
					getResources().getString(R.string.loading));

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 表示自己把链接处理,否则系统会另开一个浏览器打开链接
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress.showProgress(AboutMyActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showProgress.dismissProgress(AboutMyActivity.this);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				handler.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_image_left:
			// Back unwinds in-page navigation first; only when the WebView has no history does it
			// tell ScreenManager to pop this page and then finish.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}
			break;

		// item1 behaves exactly like the back area, so both buttons share one rule.
		case R.id.item1:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				// 如果不可以回退则关闭该Activity
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}
			break;

		}
	}
}
