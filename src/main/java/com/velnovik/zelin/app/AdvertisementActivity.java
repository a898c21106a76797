/*
 * Launch splash screen that fetches the first advertisement and shows it with a fade-in. After
 * five seconds it moves on to SelectCityActivity when the stored first-login value is empty, or to
 * MainActivity otherwise. initView requests the advertisement through LLAsyTask, and showResult
 * receives it under FirstAdvertisementId and starts threadTime. threadTime's background sleep then
 * posts message 11 to the handler. The handler and the two click targets share isSkip, so
 * whichever of skip, image tap or timer acts first decides the next screen.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;
import ll.formwork.util.ZeLinLocation;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * 启动广告页
 */
public class AdvertisementActivity extends BaseActivity implements Qry,
		View.OnClickListener {

	private CustomizeToast customizeToast;
	private ShowProgress showProgress;
	private ImageView iv_first_advertisement;// 广告图片
	private TextView tv_first_skip;// 跳过

	/**
	 * Cleared by skip or an image tap so that a pending timer message does nothing.
	 */
	private boolean isSkip = true;

	/**
	 * Filled from the first advertisement in the list and passed to the details screen; left empty
	 * until a result arrives.
	 */
	private String adv_id = "";
	private String adv_title = "";

	/**
	 * Stays true unless the server returned an empty advertisement list; when false, a tap on the
	 * image does nothing.
	 */
	private boolean isAdvNull = true;

	/**
	 * The delayed message navigates only while isSkip is still true and the page is not finishing.
	 * Skip, or a tap that opens the details, sets it false first, and back finishes the page, so the
	 * timer cannot open a screen after the user has already moved on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (isSkip && !isFinishing()) {
				// 11 is the only message threadTime posts.
				if (msg.what == 11) {
					String cityid;
					cityid = preferencesUtil.getFirstLogin();
					// An empty stored first-login value sends the user to SelectCityActivity; any
					// other value goes to MainActivity.
					if ("".equalsIgnoreCase(cityid)) {
						Intent intent_city = new Intent(
								AdvertisementActivity.this,
								SelectCityActivity.class);
						ScreenManager.getScreenManager().StartPage(
								AdvertisementActivity.this, intent_city, false);
					} else {
						Intent intent_main = new Intent(
								AdvertisementActivity.this, MainActivity.class);
						ScreenManager.getScreenManager().StartPage(
								AdvertisementActivity.this, intent_main, false);
					}
					finish();
				}
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_advertisement);
		Static.isLog = preferencesUtil.getIsLog();
		customizeToast = new CustomizeToast(AdvertisementActivity.this);

		if (!NetWorkConnected.isNetworkConnected(AdvertisementActivity.this)) {
			customizeToast.SetToastShow("网络异常！");
			finish();
		}

		// 标记应用已启动
		Static.isStart = true;

		iv_first_advertisement = (ImageView) findViewById(R.id.iv_first_advertisement);

		tv_first_skip = (TextView) findViewById(R.id.tv_first_skip);
		tv_first_skip.setOnClickListener(this);

		iv_first_advertisement.setOnClickListener(this);

		ZeLinLocation linLocation = new ZeLinLocation();
		linLocation.locationCurrentLocation(this);

		getServiceAdvertisement();
	}

	@Override
	public void doQuery() {

	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	/*
	 * 获取首页广告
	 */
	private void getServiceAdvertisement() {
		// The response comes back through showResult with FirstAdvertisementId as its id.
		new LLAsyTask(AdvertisementActivity.this, this, true, true)
				.execute(new HttpQry("GET",
						Static.FirstAdvertisementId,
						Static.urlFirstAdvertisement, null));
	}

	@Override
	public void showResult(int id, Object entities) {

		if (id == Static.FirstAdvertisementId) {
			Commonality landing = (Commonality) entities;
			// A null result or a code other than "ok" starts no timer, so the screen stays until
			// the user taps skip or the image.
			if (landing != null && "ok".equals(landing.getCode())) {
				// With no advertisements the timer still runs, but the skip label is hidden and
				// image taps are disabled through isAdvNull.
				if (landing.getList_advertisement().size() == 0) {
					threadTime();
					isAdvNull = false;
					tv_first_skip.setVisibility(View.GONE);
				} else {
					// 广告ID
					adv_id = landing.getList_advertisement().get(0)
							.getAdvertisementId();
					adv_title = landing.getList_advertisement().get(0)
							.getAdvertisementTitle();
					// 广告图片
					mImagerLoader.displayImage(
							Static.getImgUrl(landing.getList_advertisement()
									.get(0).getAdvertisementImageUrl()),
							iv_first_advertisement, HomeActivity.options);

					AnimationSet animationSet = new AnimationSet(true);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
					// The 3000 ms fade finishes well inside the 5000 ms wait in threadTime.
					alphaAnimation.setDuration(3000);
					animationSet.addAnimation(alphaAnimation);
					iv_first_advertisement.startAnimation(animationSet);
					threadTime();
				}
			}
		}
	}

	/**
	 * 等待5秒
	 */
	private void threadTime() {
		// Sleeps on a separate thread and posts to the handler, which was created with the
		// activity, so navigation runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					Message msg = new Message();
					msg.what = 11;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					// If the sleep is interrupted, no message is sent and automatic navigation
					// never happens.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void showSuggestMsg() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_first_advertisement:
			// Only a tap that opens the details cancels the automatic navigation.
			Log.d("zhuanJie", "-----");
			// isAdvNull is true here only when the list was not empty or no result has arrived; in
			// the latter case adv_id and adv_title are still empty strings.
			if (isAdvNull) {
				isSkip = false;
				Intent intent_ad = new Intent(this,
						AdvertisementDtailsActivity.class);
				intent_ad.putExtra("adv_id", adv_id);
				intent_ad.putExtra("adv_title", adv_title);
				startActivity(intent_ad);
				finish();
			}
			break;
		case R.id.tv_first_skip:
			Log.d("zhuanJie", "---skip--");
			isSkip = false;
			// Uses the same destination rule as the timer path in the handler.
			String cityid = preferencesUtil.getFirstLogin();
			if ("".equalsIgnoreCase(cityid)) {
				Intent intent_city = new Intent(this, SelectCityActivity.class);
				ScreenManager.getScreenManager().StartPage(
						AdvertisementActivity.this, intent_city, false);
			} else {
				Intent intent_main = new Intent(this, MainActivity.class);
				ScreenManager.getScreenManager().StartPage(
						AdvertisementActivity.this, intent_main, false);
			}
			finish();
			break;

		default:
			break;
		}
	}

}
