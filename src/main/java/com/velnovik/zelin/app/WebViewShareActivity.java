/*
 * Shows a web page and lets the user share a link to WeChat. If the intent carries the
 * INTEGRAL_RULE extra, the page is the points-rule page and the share button is hidden. Otherwise
 * it is the share page for the stored uid, with a share button. initView reads the extra and
 * inflates the share popup before setTitle and setWebView, which both branch on isIntgralRule. The
 * share button opens the popup, and its two items call wXShare with a scene flag. Both back
 * controls step back through the WebView history before leaving the screen.
 */
package com.velnovik.zelin.app;

import android.annotation.SuppressLint;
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

public class WebViewShareActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout back_image_left,liner_goodstype,search_image_left,menu_image_right;
	private WebView webview;
	private PopupWindow fxPopupWindow;
	private View fxView;
	private Button bt_cancel;
	private LinearLayout ll_pyq,ll_wx;
	private String hasIntgralRule;
	/**
	 * Set only from whether the extra is present; its value is never read.
	 */
	private boolean isIntgralRule=false;
	@Override
	public void initView() {
		setContentView(R.layout.activity_wx_share);
		hasIntgralRule=getIntent().getStringExtra("INTEGRAL_RULE");
		
		if(hasIntgralRule==null){
			isIntgralRule=false;
		}else{
			isIntgralRule=true;
		}
		
		back_image_left=(LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype=(LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left=(LinearLayout) findViewById(R.id.search_image_left);
		menu_image_right=(LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
		fxView=getLayoutInflater().inflate(R.layout.item_popupwindows_fx, null);
		// The popup fills the parent and is focusable, so it takes touches until it is dismissed.
		fxPopupWindow=new PopupWindow(fxView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		ll_pyq=(LinearLayout) fxView.findViewById(R.id.ll_pop_pyqfx);
		ll_wx=(LinearLayout) fxView.findViewById(R.id.ll_pop_wxfx);
		bt_cancel=(Button) fxView.findViewById(R.id.bt_pop_cancelFx);
		ll_pyq.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		
		setTitle();
		setWebView();
	}
	private void setTitle() {
		if(isIntgralRule){
			Button btn_item1=(Button) findViewById(R.id.item1);
			btn_item1.setVisibility(View.VISIBLE);
			btn_item1.setOnClickListener(this);
			Button btn_item3=(Button) findViewById(R.id.item3);
			// In rule mode the share button is INVISIBLE but still has its listener, so it keeps
			// its place in the title bar without showing.
			btn_item3.setVisibility(View.INVISIBLE);
			btn_item3.setOnClickListener(this);
			btn_item3.setText("分享");
			
			back_image_left=(LinearLayout) findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);
			
			TextView tv_item2=(TextView) findViewById(R.id.item2);
			tv_item2.setText("积分规则");
			tv_item2.setVisibility(View.VISIBLE);
		}else{
			Button btn_item1=(Button) findViewById(R.id.item1);
			btn_item1.setVisibility(View.VISIBLE);
			btn_item1.setOnClickListener(this);
			Button btn_item3=(Button) findViewById(R.id.item3);
			btn_item3.setVisibility(View.VISIBLE);
			btn_item3.setOnClickListener(this);
			btn_item3.setText("分享");
			
			back_image_left=(LinearLayout) findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);
			
			TextView tv_item2=(TextView) findViewById(R.id.item2);
			tv_item2.setText("微信分享");
			tv_item2.setVisibility(View.VISIBLE);
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// The layout's webview must be a ProgressWebView, or this cast throws.
		webview=(ProgressWebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
		
		  WebSettings s = webview.getSettings(); 
		  s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
		  // A wide viewport together with overview mode makes the page start zoomed out to fit the
		  // screen width.
		  s.setUseWideViewPort(true);  
		  s.setLoadWithOverviewMode(true); 
		  s.setSavePassword(true); 
		  s.setSaveFormData(true); 
		  s.setJavaScriptEnabled(true);
		  // enable navigator.geolocation
		  s.setGeolocationEnabled(true);
		  s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		  // enable Web Storage: localStorage, sessionStorage  
		  s.setDomStorageEnabled(true);
		  
		  
		  webview.requestFocus();  
		  webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		  // Turning off the cache makes every load fetch from the network.
		  webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		  webview.setDownloadListener(new DownloadListener(){//实现webview中文件下载
			  @Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (url != null && url.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
		  });
		
		// The extra decides the page: the points rule, or the share page with the stored uid added
		// as the id parameter.
		if(isIntgralRule){
			webview.loadUrl(Static.getURL(Static.urlIntegralRule));
		}else{
			webview.loadUrl(Static.getURL(Static.urlgetWXShareInfoPage+"id="+preferencesUtil.getUid()));
		}
		
		webview.setWebViewClient(new WebViewClient() {
			// One progress dialog is created with the client and reused for every page start and
			// finish.
			ShowProgress showProgress= ShowProgress.getInstance(WebViewShareActivity.this,getResources().getString(R.string.loading));
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this same WebView keeps navigation inside the screen.
				// Returning true marks the URL as handled.
				view.loadUrl(url);return true;
			}
			@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
					showProgress.showProgress(WebViewShareActivity.this);
				}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showProgress.dismissProgress(WebViewShareActivity.this);
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the load of any page whose certificate fails, instead of
				// showing it.
				handler.cancel(); // Reject pages with invalid SSL certificates
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pop_pyqfx:
			wXShare(1);
			break;
		case R.id.ll_pop_wxfx:
			wXShare(0);
			break;
		case R.id.bt_pop_cancelFx:
			fxPopupWindow.dismiss();
			break;
		case R.id.back_image_left:
			// Back first walks the page history and leaves the screen only when there is nothing
			// left to go back to.
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}
			break;
		case R.id.item1:
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}
			break;
		case R.id.item3:
			 // The fast-double-click check keeps quick repeated taps from opening the popup twice.
			 if (!ContinueOnClick.isFastDoubleClick()) {
				showPoppupWindows(menu_image_right);
			}
			break;
		default:
			break;
		}
	}
	private void showPoppupWindows(View v){
		fxPopupWindow.setFocusable(true);
		// On older Android versions, a popup needs a background drawable before an outside touch
		// or the back key will dismiss it.
		fxPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored below menu_image_right with no offset.
		fxPopupWindow.showAsDropDown(v,0,0);
	}
	
	/**
	 * flag 0 shares to a chat session; any other value, such as 1 from the timeline item, shares
	 * to the timeline.
	 */
	private void wXShare(int flag) {
        fxPopupWindow.dismiss();
        //此处的APP_ID是微信的ID
        final String APP_ID="YOUR_WX_APP_ID";
        IWXAPI api;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID,true);

        // 将该app注册到微信
        api.registerApp(APP_ID);
        //初始化一个WXWebpageObject的对象

        WXWebpageObject webpage = new WXWebpageObject();
        // Whatever page is on screen, the shared link is always the share page for the stored uid.
        webpage.webpageUrl=Static.getURL(Static.urlgetWXShareInfoPage+"id="+preferencesUtil.getUid());
        
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title="买新房上择邻";
        msg.description="使用邀请码注册，帮我获得积分！";
        // The thumbnail is decoded from a resource on each share and set on the message.
        Bitmap thumb=BitmapFactory.decodeResource(getResources(), R.drawable.zelinlogo_share);
        msg.setThumbImage(thumb);
       
       
        //创建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction =String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //表示发送给朋友圈  WXSceneTimeline; 表示发送给微信好友 WXSceneSession
        req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        // Hands the request to the WeChat app, with the popup already dismissed above.
        api.sendReq(req);
	}
	
}
