/*
 * Shows one house listing from an id and a name passed in the launching Intent. A GET request for
 * that id is sent at start-up, and showResult fills the images, text fields and stored phone
 * number from the first entry of the returned list. A single onClick routes every tap to the
 * matching action: opening the base-parameter or layout pages, the call dialog, the recommend page
 * behind a login check, the share popup, or going back. The share popup is inflated once and
 * reused, and its two options call wXShare with 0 for a chat session or 1 for the timeline.
 */
package com.velnovik.zelin.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.regex.Pattern;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.ContinueOnClick;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * @description:房屋详情
 * 
 */
public class HouseDetailsActivity extends BaseActivity implements View.OnClickListener,Qry {
	private static final String TAG = "zhuanJie-HouseDetailsActivity";

	/**
	 * Share popup content and window, built once in init_houseDetailsActivity_values and reused
	 * for every share; ll_pyq and ll_wx are its timeline and chat options.
	 */
	private View fxView;
	private PopupWindow fxPopupWindow;
	private LinearLayout ll_pyq, ll_wx;
	private Button bt_cancel;
	private ImageView iv_houseDtails_imgUrl;// 房屋图片

	private TextView tv_houseDtails_saleHouse;// 楼盘名
	private TextView tv_houseDtails_zhuanjiePrice;// 转接价
	private TextView tv_houseDtails_yuan;
	private RelativeLayout rl_houseDtails_goTo_baseParam;
	private TextView tv_houseDtails_addr; // 地址
	private TextView tv_houseDtails_launchTime;// 开盘时间
	private TextView tv_houseDtails_coversArea;// 占地面积
	private TextView tv_houseDtails_developersName;// 开发商

	private TextView tv_houseDtails_sellPoint;// 卖点
	private ImageView iv_houseDtails_layoutImg;// 户型图

	private TextView tv_houseDtails_jieyong; // 界庸
	private TextView tv_houseDtails_hzjjr; // 合作经纪人
	private TextView tv_houseDtails_yxkh; // 优先客户

	private Button bt_houseDtails_phone;// 联系卖家
	private Button bt_houseDtails_zhuanjie;// 推荐客户

	private LinearLayout back_image_left;
	/**
	 * Falls back to 0 when the Intent has no extra; used in the request URL and the share link,
	 * and passed to the child pages under "CURRENT_ID".
	 */
	private int current_houseId = 0;// 二手房ID
	private String current_houseName = null;// 楼盘名
	/**
	 * Stays empty until showResult stores the listing's phone number; while it is empty, the
	 * direct-call button in the call dialog only closes the dialog.
	 */
	private String str_houseDtail_telphone = "";

	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	private LinearLayout menu_image_right, liner_goodstype, search_image_left;
	private CustomizeToast customizeToast;

	private ShowProgress showProgress;

	@Override
	public void initView() {
		// The layout must be set before init_houseDetailsActivity_values looks up views, and that
		// method must read the Intent before setTitle, which shows current_houseName; the request
		// is sent last, once every view it fills exists.
		setContentView(R.layout.activity_house_details);
		init_houseDetailsActivity_values();
		customizeToast = new CustomizeToast(this);
		// showSuggestMsg posts the progress display through this handler, so it is created before
		// the request starts.
		handler = new Handler();
		setTitle();
		getServiceDtailsInformation();

	}

	private void setTitle() {

		// item1 acts as a back button; onClick handles it together with back_image_left.
		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText(current_houseName);// 当前楼盘名
		item2.setVisibility(View.VISIBLE);

		// item3 opens the share popup, anchored below menu_image_right.
		Button item3 = (Button) findViewById(R.id.item3);
		item3.setVisibility(View.VISIBLE);
		item3.setText("分享");
		item3.setOnClickListener(this);

		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		menu_image_right.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);

		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}

	private void init_houseDetailsActivity_values() {
		Intent fromIntent = this.getIntent();
		current_houseId = fromIntent.getIntExtra("current_houseId", 0);
		current_houseName = fromIntent.getStringExtra("current_name");
		Log.d(TAG, "current_houseId==" + current_houseId);
		Log.d(TAG, "current_houseName==" + current_houseName);

		iv_houseDtails_imgUrl = (ImageView) findViewById(R.id.iv_houseDtails_imgUrl);
		tv_houseDtails_saleHouse = (TextView) findViewById(R.id.tv_houseDtails_saleHouse);
		tv_houseDtails_zhuanjiePrice = (TextView) findViewById(R.id.tv_houseDtails_zhuanjiePrice);
		tv_houseDtails_addr = (TextView) findViewById(R.id.tv_houseDtails_addr);
		tv_houseDtails_launchTime = (TextView) findViewById(R.id.tv_houseDtails_launchTime);
		tv_houseDtails_coversArea = (TextView) findViewById(R.id.tv_houseDtails_coversArea);
		tv_houseDtails_yuan=(TextView)findViewById(R.id.tv_houseDtails_yuan);
		tv_houseDtails_developersName = (TextView) findViewById(R.id.tv_houseDtails_developersName);

		tv_houseDtails_sellPoint = (TextView) findViewById(R.id.tv_houseDtails_sellPoint);
		iv_houseDtails_layoutImg = (ImageView) findViewById(R.id.iv_houseDtails_layoutImg);

		rl_houseDtails_goTo_baseParam = (RelativeLayout) findViewById(R.id.rl_houseDtails_goTo_baseParam);
		bt_houseDtails_phone = (Button) findViewById(R.id.bt_houseDtails_phone);
		bt_houseDtails_zhuanjie = (Button) findViewById(R.id.bt_houseDtails_zhuanjie);
		rl_houseDtails_goTo_baseParam.setOnClickListener(this);
		bt_houseDtails_phone.setOnClickListener(this);
		bt_houseDtails_zhuanjie.setOnClickListener(this);
		iv_houseDtails_layoutImg.setOnClickListener(this);

		tv_houseDtails_jieyong = (TextView) findViewById(R.id.tv_houseDtails_jieyong);
		tv_houseDtails_hzjjr = (TextView) findViewById(R.id.tv_houseDtails_hzjjr);
		tv_houseDtails_yxkh = (TextView) findViewById(R.id.tv_houseDtails_yxkh);

		// Inflated with no parent; the MATCH_PARENT size and focusable flag make the popup fill
		// the screen and take focus while shown.
		fxView = getLayoutInflater().inflate(R.layout.item_popupwindows_fx,
				null);
		// 创建一个PopuWidow对象
		fxPopupWindow = new PopupWindow(fxView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		ll_pyq = (LinearLayout) fxView.findViewById(R.id.ll_pop_pyqfx);
		ll_wx = (LinearLayout) fxView.findViewById(R.id.ll_pop_wxfx);
		bt_cancel = (Button) fxView.findViewById(R.id.bt_pop_cancelFx);
		ll_pyq.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

	}

	private void showPoppupWindows(View view) {
		// 设置PopupWindow是否能响应外部点击事件
		fxPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		fxPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示PopupWindow，其中：
		// 第一个参数是这个PopupWindow的parent view
		// 第二个参数是相对parent view的x方向上的偏移量
		// 第三个参数是相对parent view的y方向上的偏移量
		fxPopupWindow.showAsDropDown(view, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The base-parameter and layout-image cases both pass the id as "CURRENT_ID", which is the
		// key HouseLayoutActivity reads.
		case R.id.rl_houseDtails_goTo_baseParam:
			Log.d(TAG, "rl_houseDtails_goTo_baseParam====bt click");
			Intent intent_details = new Intent(this, BaseParamActivity.class);
			intent_details.putExtra("CURRENT_ID", current_houseId);
			ScreenManager.getScreenManager().StartPage(this, intent_details,
					true);
			break;
		case R.id.iv_houseDtails_layoutImg:
			Log.d(TAG, "iv_houseDtails_layoutImg====bt click");
			Intent intent_bigImg = new Intent(this, HouseLayoutActivity.class);
			intent_bigImg.putExtra("CURRENT_ID", current_houseId);
			ScreenManager.getScreenManager().StartPage(this, intent_bigImg,
					true);
			break;

		case R.id.bt_houseDtails_phone:
			calltelephone();
			break;
		case R.id.bt_houseDtails_zhuanjie:
			myRecomments();
			break;
		// The timeline option passes 1 and the chat option passes 0; wXShare maps 0 to a chat
		// session and any other value to the timeline.
		case R.id.ll_pop_pyqfx:
			wXShare(1);
			break;
		case R.id.ll_pop_wxfx:
			wXShare(0);

			break;
		case R.id.bt_pop_cancelFx:
			fxPopupWindow.dismiss();
			break;
		// Both back controls remove the page from ScreenManager's record first and then finish
		// this activity.
		case R.id.back_image_left:
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();

			break;
		case R.id.item3:
			// Ignores a tap that follows the previous one too quickly, so a double tap does not
			// reopen the popup.
			if (!ContinueOnClick.isFastDoubleClick()) {
				showPoppupWindows(menu_image_right);
			}

			break;
		default:
			break;
		}

	}

	// 拨号
	private void calltelephone() {
		showGoToTelAlertDialog();

	}

	private void showGoToTelAlertDialog() {
		// The dialog is shown before its window content is replaced; the two buttons can only be
		// found after setContentView on that window.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(
				R.layout.alert_show_goto_tel);
		View bt_goToDevelopers = alertDialog.getWindow()
				.findViewById(R.id.bt_goToDevelopers);

		bt_goToDevelopers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Dials only when a number has been loaded. ACTION_CALL places the call straight
				// away without the dialer's confirm screen, and it needs the CALL_PHONE
				// permission.
				if (!"".equals(str_houseDtail_telphone)) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + str_houseDtail_telphone));
					startActivity(intent);
				}

			}
		});
		View bt_entrustGoToDevelopers = alertDialog.getWindow()
				.findViewById(R.id.bt_entrustGoToDevelopers);
		bt_entrustGoToDevelopers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// The second button always calls a fixed number, whether or not the listing has
				// loaded.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:01000000000"));
				startActivity(intent);

			}
		});

	}

	// 我要推荐
	private void myRecomments() {
		// The login state comes from the Static.isLog flag; a user who is not logged in is sent to
		// LoginActivity and shown a prompt.
		if (Static.isLog) {// 已登录
			Intent intent = new Intent(this, MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}

	}

	private void getServiceDtailsInformation() {
		// 返回楼盘信息
		StringBuffer url = new StringBuffer();
		url.append(Static.urlgetHouseInfoByid);
		url.append("id=" + current_houseId);

		LLAsyTask task = new LLAsyTask(HouseDetailsActivity.this,
				HouseDetailsActivity.this, true, true);
		task.execute(new HttpQry("GET", Static.houseDtailId, url.toString(),
				null));
	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showSuggestMsg() {
		// The progress instance is fetched here, but showing it is posted to the handler created
		// in initView, so it runs on that handler's thread.
		showProgress = ShowProgress.getInstance(this, getResources()
				.getString(R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				showProgress.showProgress(HouseDetailsActivity.this);

			}
		});

	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void showResult(int what, Object object) {
		
		// Only the first entry of the house list is used; an empty list with code "ok" leaves the
		// screen as it is.
		if (what == Static.houseDtailId) {
			// A null result or a code other than "ok" is ignored, leaving the screen unchanged.
			Commonality pro = (Commonality) object;
			if (pro != null && "ok".equals(pro.getCode()) && pro.getHouseResourseList().size() != 0) {
				mImagerLoader.displayImage(Static.getImgUrl(pro
						.getHouseResourseList().get(0).getHouseResourse_layoutImgOne()),
						iv_houseDtails_imgUrl, HomeActivity.options);
				tv_houseDtails_saleHouse.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_saleHouse());
				tv_houseDtails_zhuanjiePrice.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_zhuanjiePrice());
				tv_houseDtails_addr.setText(pro.getHouseResourseList().get(0)
						.getHouseResourse_adrr());
				tv_houseDtails_launchTime.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_launchTime());
				tv_houseDtails_coversArea.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_coversArea());
				tv_houseDtails_developersName.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_developersName());
				tv_houseDtails_sellPoint.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_sellPoint());
				mImagerLoader.displayImage(Static.getImgUrl(pro
						.getHouseResourseList().get(0)
						.getHouseResourse_layoutImgTwo()),
						iv_houseDtails_layoutImg, HomeActivity.options);

				tv_houseDtails_jieyong.setText(pro.getHouseResourseList()
						.get(0).getHouseResourse_jieyong());
				tv_houseDtails_hzjjr.setText(pro.getHouseResourseList().get(0)
						.getHouseResourse_hzjjr());
				tv_houseDtails_yxkh.setText(pro.getHouseResourseList().get(0)
						.getHouseResourse_yxkh());

				// Kept for the call dialog's direct-call button.
				str_houseDtail_telphone = pro.getHouseResourseList().get(0)
						.getHouseResourse_telephone();
				
				// A plain number gets the unit label; other price text hides it.
				if(isNumeric(pro.getHouseResourseList().get(0)
						.getHouseResourse_zhuanjiePrice())){
					
					tv_houseDtails_yuan.setVisibility(View.VISIBLE);
					
				}else{
					tv_houseDtails_yuan.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**利用正则表达式判断字符串是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str){
	    // matches() needs the whole string to be digits: "350" passes, while "350.5" and "12万"
	    // fail. The pattern is compiled again on every call.
	    Pattern pattern = Pattern.compile("[0-9]*");
	    return pattern.matcher(str).matches();     
	}

	// 微信分享
	private void wXShare(int flag) {

		fxPopupWindow.dismiss();
		String APP_ID = "YOUR_WECHAT_APP_ID";
		// The API is built from the application context with signature checking on, and the app id
		// is registered before any request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(this
				.getApplicationContext(), APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link is Static.urlHouseDetails plus "id=" and the current id, passed through
		// Static.getURL.
		webpage.webpageUrl = Static.getURL(Static.urlHouseDetails+"id="+current_houseId);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title ="上择邻买["+current_houseName+"]";
		// The description uses the sell-point text already on screen. Empty text gives an empty
		// description; under 30 characters it is used whole; from 30 characters on it is cut. For
		// example, a 40-character sell point becomes the name, "：", its first 22 characters and
		// "...".
		if (tv_houseDtails_sellPoint.getText().toString().length() == 0) {
			msg.description = "";
		} else if (tv_houseDtails_sellPoint.getText().toString().length() < 30) {

			msg.description = current_houseName + "："
					+ tv_houseDtails_sellPoint.getText().toString();
		} else {
			msg.description = current_houseName
					+ "："
					+ tv_houseDtails_sellPoint.getText().toString()
							.substring(0, 22) + "...";
		}
		// The thumbnail is decoded again from the bundled drawable on every share.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.zelinlogo_share);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// Flag 0 selects a chat session; every other value selects the timeline.
		if (flag == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		api.sendReq(req);
	}
}
