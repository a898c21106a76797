/*
 * Shows one advertisement page in a WebView and lets the user share its link through the WX SDK.
 * initView inflates the layout, sets two Static flags, then runs init_values, setTitle and
 * setWebView in that order, because the title text and the loaded URL both read adv_title and
 * adv_id, which init_values copies from the launching intent. onClick routes every click: either
 * back control opens MainActivity through ScreenManager, the share button opens the popup, and the
 * two popup entries call wXShare with a scene flag. The shared link is built from the same URL
 * expression the WebView loads.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovik.zhuanjie.manager.ScreenManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ll.formwork.util.ContinueOnClick;
import ll.formwork.util.Static;
import ll.formwork.wight.ProgressWebView;
import ll.formwork.wight.ShowProgress;

public class AdvertisementDtailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Declared as a plain WebView but always filled with the ProgressWebView found in the layout.
	 */
	private WebView webview;

	private LinearLayout menu_image_right;
	private LinearLayout back_image_left;
	private LinearLayout liner_goodstype, search_image_left;

	/**
	 * Both values are replaced by the intent extras in init_values, so these empty defaults only
	 * hold before initView runs.
	 */
	private String adv_id = "";
	private String adv_title = "";
	// 分享弹出窗的参数
	private PopupWindow fxPopupWindow;
	/**
	 * Holds the share popup's content, inflated with no parent; its three controls send their
	 * clicks back to this activity's onClick.
	 */
	private View fxView;
	private LinearLayout ll_pyq;
	private LinearLayout ll_wx;
	private Button bt_cancel;


	@Override
	public void initView() {
		setContentView(R.layout.activity_advertisement_dtails);
	
		// Global flags in Static are set on every entry to this screen, before any view is built.
		Static.isStart = false;
		Static.isAdvDtails = true;
		init_values();
		setTitle();
		setWebView();
	}

	private void init_values() {
		Intent intent = getIntent();
		adv_id = intent.getStringExtra("adv_id");
		adv_title = intent.getStringExtra("adv_title");
		//微信分享
		fxView = getLayoutInflater().inflate(R.layout.item_popupwindows_fx, null);
		// The final true makes the popup focusable so it receives touches; it covers the full
		// parent size.
		fxPopupWindow = new PopupWindow(fxView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		ll_pyq = (LinearLayout) fxView.findViewById(R.id.ll_pop_pyqfx);
		ll_wx = (LinearLayout) fxView.findViewById(R.id.ll_pop_wxfx);
		bt_cancel = (Button) fxView.findViewById(R.id.bt_pop_cancelFx);
		ll_pyq.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	private void setTitle() {

		// item1 acts as a second back button and is handled exactly like back_image_left.
		Button item1 = (Button) this.findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) this.findViewById(R.id.item2);
		item2.setText(adv_title);
		item2.setVisibility(View.VISIBLE);

		// item3 becomes the share button; its click opens the popup anchored to menu_image_right.
		Button item3 = (Button) this.findViewById(R.id.item3); // 分享
		item3.setVisibility(View.VISIBLE);
		item3.setText("分享");
		item3.setOnClickListener(this);

		menu_image_right = (LinearLayout) this.findViewById(R.id.menu_image_right);
		menu_image_right.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) this.findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) this.findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) this.findViewById(R.id.search_image_left);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}

	private void setWebView() {
		// The cast requires the layout's webview to be a ProgressWebView, otherwise a
		// ClassCastException is thrown here.
		webview = (ProgressWebView) this.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 适应 屏幕 不下滑
		WebSettings websettngs = webview.getSettings();
		websettngs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		websettngs.setUseWideViewPort(true);
		websettngs.setLoadWithOverviewMode(true);
		websettngs.setSavePassword(true);
		websettngs.setSaveFormData(true);
		websettngs.setJavaScriptEnabled(true);
		// 设置定位
		websettngs.setGeolocationEnabled(true);
		websettngs.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		// 设置 缓存
		websettngs.setDomStorageEnabled(true);
		webview.requestFocus();

		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// LOAD_NO_CACHE makes every visit fetch the advertisement page again instead of reading
		// the cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// 只处理以 http:// 开头的下载地址
				if (url == null
						|| !url.startsWith("http://")) {
					return;
				}
				// 交给系统打开下载地址
				Intent newintent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(newintent);
			}
		});
		// The URL is the advertisement prefix plus adv_id, passed through Static.getURL; wXShare
		// builds its link with the same expression.
		webview.loadUrl(Static.getURL(Static.urlFirstAdvertisementDtails
				+ adv_id));
		webview.setWebViewClient(new WebViewClient() {
			// One ShowProgress per client, shown on every page start and dismissed on every page
			// finish, including pages reached by links.
			ShowProgress showProgress = ShowProgress.getInstance(
					AdvertisementDtailsActivity.this, AdvertisementDtailsActivity.this.getResources()
							.getString(R.string.loading));

			// Loading each clicked link in this same WebView keeps navigation inside the screen
			// instead of leaving for an external browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 显示等待框
				showProgress.showProgress(AdvertisementDtailsActivity.this);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 关闭等待框
				showProgress.dismissProgress(AdvertisementDtailsActivity.this);
			}

			// Cancelling aborts the load whenever the certificate check fails.
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不加载页面
				handler.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_image_left: // 返回
			Intent intent_main_ = new Intent(this, MainActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_main_, false);
			break;
		case R.id.item1: // 返回
			Intent intent_main = new Intent(this, MainActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_main, false);
			break;
		case R.id.item3: // 分享
			// isFastDoubleClick swallows rapid repeated taps so the popup is not opened twice.
			if (!ContinueOnClick.isFastDoubleClick()) {
				showPoppupWindows(menu_image_right);
		}
			break;

		// Flag 1 selects the timeline scene, flag 0 the chat session scene.
		case R.id.ll_pop_pyqfx:
			wXShare(1);
			break;

		case R.id.ll_pop_wxfx:
			wXShare(0);
			break;
		case R.id.bt_pop_cancelFx:
			fxPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * A flag of 0 maps to WXSceneSession; any other value maps to WXSceneTimeline.
	 */
	private void wXShare(int flag) {
		// The popup is closed first so it is gone whether or not the send succeeds.
		fxPopupWindow.dismiss();

		final String APP_ID = "YOUR_WX_APP_ID";
		// The API object is created and registered with the app id on each share, before sendReq
		// uses it.
		IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(), APP_ID, true);
		api.registerApp(APP_ID);

		 WXWebpageObject webpage = new WXWebpageObject();
	     webpage.webpageUrl = Static.getURL(Static.urlFirstAdvertisementDtails
					+ adv_id);
	     
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The title is the advertisement title with a fixed prefix; the thumbnail is a bundled
		// drawable.
		msg.title = "[推广]"+adv_title;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.zelinlogo_share);
		msg.setThumbImage(thumb);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id, distinct for
		// shares made at different milliseconds.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline);

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * 弹出popupWindows
	 * 
	 * @param v
	 */
	private void showPoppupWindows(View v) {
		// A non-null background is set because PopupWindow only dismisses on outside touches when
		// it has one.
		fxPopupWindow.setFocusable(true);
		fxPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup drops down directly below the anchor view, with no offset.
		fxPopupWindow.showAsDropDown(v, 0, 0);
	}

}
