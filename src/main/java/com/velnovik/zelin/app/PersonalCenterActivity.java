/*
 * Shows the signed-in user's profile, counters and daily sign-in button, and sends each tap to
 * another screen or to a server request. onResume calls init_loginNews, which either hides the
 * user area and zeroes the counters, or shows it and requests the center values. That reply fills
 * the counters, keeps the invite, laud and recom values for the points screen, and requests the
 * last sign-in, whose reply sets LastSignTime so init_bt_sign can style the button against today's
 * date. A sign-in tap sends a request whose reply marks the button signed and reruns
 * init_loginNews, while a picked avatar is uploaded from onActivityResult and its reply stores the
 * returned profile. All replies arrive in showResult, told apart by the id each HttpQry was built
 * with.
 */
package com.velnovik.zelin.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.SignInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.LoginReturn;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.RoundImageView;
import ll.formwork.wight.ShowProgress;

/**
 * 名称： PersonalCenterActivity
 * 类型: Activity
 * 描述：个人中心界面
 */

public class PersonalCenterActivity  extends BaseActivity implements View.OnClickListener, Qry  {


	 private final static String TAG="zhuanJie-PersonalCenterActivity";
	private RoundImageView roundImageView;// 头像

	/**
	 * Set only from the picker's "photo_path" extra in onActivityResult.
	 */
	private String picPath; // 拍照、选择图片的路径
	
	private Button bt_loginRegister,bt_me_sign;// 登录，签到
	
	private TextView tv_me_message,tv_me_zhuanjiePrice,tv_me_integral,tv_me_userName,tv_me_prompt;//消息数量，赚介费，积分
	
	private RelativeLayout rl_me_sign,rl_me_integralMall,rl_me_customer_management,rl_me_zhuanjieprice_Ranking,rl_me_settings,rl_me_zhuanjieprice_share;//我的签到，积分换好礼，个人客户管理，积分排行，个人设置，分享

	private LinearLayout ll_me_message,ll_me_zhuanjiePrice,ll_me_integral; //消息，赚介费，积分
	
	private ShowProgress showProgress;
	
    private CustomizeToast customizeToast;
    
	/**积分商城数据*/
	private String invateStatus,laudNum,recomNum;
	
	/**判断是否签到*/
	private String LastSignTime;
	/**
	 * Request code passed to startActivityForResult for the photo picker and matched again in
	 * onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3; // 从相册中选择
	
    /**
     * Binds the layout and every view before the sign-in request goes out, because its reply in
     * showResult writes to bt_me_sign.
     */
    @Override
    public void initView() {
    	setContentView(R.layout.activity_personal_center);
    	init_values();
    	getSignInfo();  //  获取签到信息
    }
    
	/**
	 * Asks for the stored uid's counters; showResult handles the reply under updateMeCenterId and
	 * then chains a sign-in info request.
	 */
	private void updateMeCenterValues() {
		Log.d(TAG, "BaseActivity.preferencesUtil.getUid===" + BaseActivity.preferencesUtil.getUid());
		String url = Static.urlgetUpdateMeCenter + "id=" + BaseActivity.preferencesUtil.getUid();
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry("GET", Static.updateMeCenterId, url, null));
	}
	/**
	 * 初始化控件
	 */
	private void init_values() {
		customizeToast = new CustomizeToast(this);
		ll_me_message=(LinearLayout) findViewById(R.id.ll_me_message);
		ll_me_zhuanjiePrice=(LinearLayout) findViewById(R.id.ll_me_zhuanjiePrice);
		ll_me_integral=(LinearLayout) findViewById(R.id.ll_me_integral);
		roundImageView = (RoundImageView) findViewById(R.id.ri_me_photo);
		bt_loginRegister = (Button) findViewById(R.id.bt_me_loginRegister);
		bt_me_sign=(Button) findViewById(R.id.bt_me_sign);
		tv_me_message=(TextView) findViewById(R.id.tv_me_message);
		tv_me_zhuanjiePrice=(TextView) findViewById(R.id.tv_me_zhuanjiePrice);
		tv_me_integral=(TextView) findViewById(R.id.tv_me_integral);
		tv_me_userName=(TextView) findViewById(R.id.tv_me_userName);
		tv_me_prompt=(TextView) findViewById(R.id.tv_me_prompt);
		rl_me_sign=(RelativeLayout) findViewById(R.id.rl_me_sign);
		rl_me_integralMall=(RelativeLayout) findViewById(R.id.rl_me_integralMall);
		rl_me_customer_management=(RelativeLayout) findViewById(R.id.rl_me_customer_management);
		rl_me_zhuanjieprice_Ranking=(RelativeLayout) findViewById(R.id.rl_me_zhuanjieprice_Ranking);
		rl_me_settings=(RelativeLayout) findViewById(R.id.rl_me_settings);
		rl_me_zhuanjieprice_share=(RelativeLayout) findViewById(R.id.rl_me_zhuanjieprice_share);
		// Every clickable view shares this activity as listener, and onClick tells them apart by
		// view id.
		roundImageView.setOnClickListener(this);// 用户头像
		bt_loginRegister.setOnClickListener(this); // 登录
		bt_me_sign.setOnClickListener(this);//签到
		rl_me_sign.setOnClickListener(this);//我的签到
		rl_me_integralMall.setOnClickListener(this);//积分兑换
		rl_me_customer_management.setOnClickListener(this);//个人客户管理
		rl_me_zhuanjieprice_Ranking.setOnClickListener(this);//积分排行
		rl_me_settings.setOnClickListener(this);//个人设置
		ll_me_message.setOnClickListener(this); //消息
		ll_me_zhuanjiePrice.setOnClickListener(this);//赚介费
		ll_me_integral.setOnClickListener(this);//积分
		rl_me_zhuanjieprice_share.setOnClickListener(this);
		
	}
    /**
     * 跳转到选择照片页面（拍照或相册）
     */
    private void goToSelectSelectTakeOrBasePhoteActivity() {
		// Each screen that needs an account checks Static.isLog this way; when it is false,
		// LoginActivity opens with a "please log in" toast instead of the target screen.
		if (Static.isLog) {

			// Type 1 goes to SelectPicActivity, and its result returns to onActivityResult under
			// TO_SELECT_PHOTO.
			Intent intent_photo = new Intent(this,SelectPicActivity.class);
			intent_photo.putExtra("type", 1);
			startActivityForResult(intent_photo, TO_SELECT_PHOTO);

		} else {

			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录！");
		}

	}
    
    /**
     * 跳转到设置页面
     */
    private void goToSettings() {
    	Intent intent = new Intent(this, SettingsActivity.class);
    	ScreenManager.getScreenManager().StartPage(this, intent, true);
    }
    
    /**
     * 微信测试
     */
    private void test(int flag){
    	// Shares a web page through the WeChat SDK: it creates and registers the API with APP_ID,
    	// wraps the page in a titled WXMediaMessage and sends it as a request.
    	String APP_ID = "YOUR_WX_APP_ID";
    	

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, true);

        //将应用的appId注册到微信
        api.registerApp(APP_ID);

         // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.baidu.com/";
        
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "乐居手机App注册邀请码";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A flag of 0 sends to a chat session; any other value sends to the timeline.
        req.scene =flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        
        
    }
   
    /**
     * 跳转到消息页面
     */
    private void goToMessage() {
    	if (Static.isLog) {
			Intent intent = new Intent(this,MessageActivity.class );
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
    }
    
    /**
     * 跳转到赚介费页面
     */
    private void goToCommisition() {
    	if (Static.isLog) {
			Intent intent = new Intent(this,CommissionActivity.class );
			// The commission screen gets the shown text, trimmed, which is whatever the last
			// center reply wrote or the layout's initial text.
			intent.putExtra("zhuanjiePrice", tv_me_zhuanjiePrice.getText().toString().trim());
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
    }
    /**
     * 跳转到积分页面
     */
    private void goToIntegral() {
    	if (Static.isLog) {
			Intent intent = new Intent(this,IntegralActivity.class );
			// The points screen gets the shown points plus the three values saved from the center
			// reply; before that reply arrives, those three are null.
			intent.putExtra("integralNum", tv_me_integral.getText().toString().trim());
			intent.putExtra("laudNum", laudNum);
			intent.putExtra("recomNum", recomNum);
			intent.putExtra("inviteStatus", invateStatus);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
    }
    
    /**
     * 跳转到我的签到页面
     */
    private void mySign() {
    	if (Static.isLog) {
			Intent intent = new Intent(this,SignActivity.class );
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
    	
    }
  
    /**
     * 跳转积分商城
     */
    
    private void integegralMall(){
    	 if (Static.isLog) {
 			Intent intent = new Intent(this,IntegralMallActivity.class );
 			intent.putExtra("integralNum", tv_me_integral.getText().toString().trim());
 			ScreenManager.getScreenManager().StartPage(this, intent, true);
 		} else {
 			Intent intent_login = new Intent(this, LoginActivity.class);
 			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
 			customizeToast.SetToastShow("请您先登录");
 		}
    }
    /**
     *跳转客户管理
     */
    private void goToCustomerM(){
    	 if (Static.isLog) {
 			Intent intent = new Intent(this,CustomerManagementActivity.class );
 			ScreenManager.getScreenManager().StartPage(this, intent, true);
 		} else {
 			Intent intent_login = new Intent(this, LoginActivity.class);
 			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
 			customizeToast.SetToastShow("请您先登录");
 		}
    }
    /**
     * 积分排行
     */
    private void goToIntegralRanding(){
    	if (Static.isLog) {
 			Intent intent = new Intent(this,IntegralRankingActivity.class );
 			ScreenManager.getScreenManager().StartPage(this, intent, true);
 		} else {
 			Intent intent_login = new Intent(this, LoginActivity.class);
 			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
 			customizeToast.SetToastShow("请您先登录");
 		}
    }
    /**
     * 签到
     */
    private void bt_sign(){
    	// The uid is appended directly to the sign URL; showResult handles the reply under
    	// SignSignId.
    	String url = Static.urlgetSignSign + BaseActivity.preferencesUtil.getUid();
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry("GET", Static.SignSignId, url, null));
    }
    
    /**
     * 获取最后一次签到信息
     */
    private void getSignInfo(){
    	// The reply is handled under SignId, where its first entry's time becomes LastSignTime.
    	String url = Static.urlgetSign + BaseActivity.preferencesUtil.getUid();
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry("GET", Static.SignId, url, null));
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ri_me_photo://获取用户头像
			goToSelectSelectTakeOrBasePhoteActivity();
			break;
		case R.id.bt_me_loginRegister://登录
			// 跳转到登录界面
	    	Intent intent_login = new Intent(this, LoginActivity.class);
	    	 ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			break;
		case R.id.bt_me_sign: //签到
		
			bt_sign();
			
			break;
		case R.id.ll_me_message://消息
			 
			goToMessage();
			
			break;
			
		case R.id.ll_me_zhuanjiePrice://赚介费
			
			goToCommisition();
			
			break;
			
		case R.id.ll_me_integral://积分
	     	 
			goToIntegral();
			
			break;
		case R.id.rl_me_sign://我的签到
			
			mySign();
			
			break;
			
		case R.id.rl_me_integralMall://积分兑换
				
		  	integegralMall();
		  	
		    break;
		  case R.id.rl_me_customer_management://个人客户管理
			  
			    goToCustomerM();
			  
			    break;	
		  case R.id.rl_me_zhuanjieprice_Ranking://积分排行
			  goToIntegralRanding();
			    break;	
		  // Share opens WebViewShareActivity through goWXShare rather than calling test.
		  case R.id.rl_me_zhuanjieprice_share://分享
			  goWXShare();
			  
			    break;	
		  case R.id.rl_me_settings://个人设置
			  
				goToSettings();
				
				break;
				

		default:
			break;
		}
		
	}
	
	private void goWXShare(){
		if (Static.isLog) {
			Intent intent = new Intent(this, WebViewShareActivity.class);
		    ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent_login = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the picker must return an Intent, whose "photo_path" extra names the chosen
		// file.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			picPath = data.getStringExtra("photo_path");
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			Drawable drawable = new BitmapDrawable(bm);
			// Uploads only when a path came back: the file at picPath goes under the name
			// "imageFile", with the uid in params, and the reply returns as UPDATEINFO.
			if (picPath != null) {
				LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", preferencesUtil.getUid());
				llAsyTask.execute(new HttpQry("POST", Static.UPDATEINFO,Static.urlStringUpDateInfo,picPath,"imageFile",params));
			}
		}

		
		// Called for every request and result code, so results not handled above still reach the
		// base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The remaining Qry callbacks do nothing here; all reply handling is in showResult.
	 */
	@Override
	public void doQuery() {
		
	}
	@Override
	public void showSuggestMsg() {
		
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		
		
	}
	@Override
	public void showResult(int id, Object object) {
		if (id == Static.UPDATEINFO && object != null) {
			Commonality commonality = (Commonality) object;
			// A null result (an unreadable reply) is skipped, as in the other branches. The
			// reply's first login record replaces the stored uid, name, phone and image, so it
			// must not be empty.
			if (commonality.getCode().equals("ok")) {

				// The returned username is written as both user name and nickname.
				preferencesUtil.setUid(commonality.getLoginReturns().get(0).getUid());
				preferencesUtil.setUserName(commonality.getLoginReturns().get(0).getUsername());
				preferencesUtil.setPhone(commonality.getLoginReturns().get(0).getPhone());
				preferencesUtil.setNICKNAME(commonality.getLoginReturns().get(0).getUsername());
				preferencesUtil.setUserImage(commonality.getLoginReturns().get(0).getPic());
				// Reloads the avatar from the newly stored image path, using HomeActivity's
				// display options.
				mImagerLoader.displayImage(Static.getImgUrl(preferencesUtil.getUserImage()), roundImageView, HomeActivity.options);
				customizeToast.SetToastShow("头像修改成功！");

			} else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}

		// 赚介费
		if (id == Static.updateMeCenterId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null && commonality.getCode().equals("ok")) {
				// The counters are shown exactly as the server's strings, and the invite, laud and
				// recom values are kept only to pass to the points screen.
				invateStatus=commonality.getLoginReturns().get(0).getInviteStatus();
				tv_me_message.setText(commonality.getLoginReturns().get(0).getMessage());
				tv_me_zhuanjiePrice.setText(commonality.getLoginReturns().get(0).getCommission());
				tv_me_integral.setText(commonality.getLoginReturns().get(0).getIntegral());
				laudNum=commonality.getLoginReturns().get(0).getLaudNum();
				recomNum=commonality.getLoginReturns().get(0).getRecomNum();
				mImagerLoader.displayImage(Static.getImgUrl(preferencesUtil.getUserImage()), roundImageView, HomeActivity.options);
				// Chained so the sign button is restyled after every counter refresh.
				getSignInfo();
			}

		}
		
		/*
		SignInfo*/
		if (id == Static.SignId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null && commonality.getCode().equals("ok")) {
				// Takes the first 8 characters of the last sign-in time (yyyyMMddHHmmss) as its
				// date, so "20160315..." yields "20160315". A shorter string throws, and an empty
				// sign list makes get(0) throw.
				LastSignTime=commonality.getSignList().get(0).getLastSignInTime().substring(0, 8);
				Log.d(TAG, "LastSignTime=="+LastSignTime);
				init_bt_sign();	
			}

		}
		
		if (id == Static.SignSignId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null && commonality.getCode().equals("ok")) {
				
				// A successful sign-in gets the same signed look as init_bt_sign's same-day branch
				// and the button is disabled; init_loginNews then requests the counters again and,
				// through that reply, the sign-in info.
				int color=this.getResources().getColor(R.color.project_sign_sign_sign);
				
				bt_me_sign.setBackgroundResource(R.drawable.shape_signed);
				bt_me_sign.setText("已签");
				
				bt_me_sign.setTextColor(color);
				bt_me_sign.setClickable(false);
				init_loginNews();	
			}

		}
	}
	
	/** 
	 * 将当前时间转为 yyyyMMdd 格式的日期
	 */
	public static String convertToTime1() {
		// Formats the current time in the device's default time zone as eight digits (year, then
		// zero-padded month and day), the same shape as the prefix cut from LastSignTime.
		long time=System.currentTimeMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(time);
		return  df.format(date);
	}
	
	
	/*
	 * 初始化签到控件
	 * */
	private void init_bt_sign(){
		Log.d(TAG, "convertToTime1==>>>"+convertToTime1());
		Log.d(TAG, "LastSignTime==>>>"+LastSignTime);
		
		// The whole date is compared, so only a sign-in made today counts as signed.
		if (convertToTime1().equals(LastSignTime)) {
			int color=this.getResources().getColor(R.color.project_sign_sign_sign);
	    	bt_me_sign.setBackgroundResource(R.drawable.shape_signed);
			bt_me_sign.setText("已签");
			
			bt_me_sign.setTextColor(color);
			bt_me_sign.setClickable(false);
			
		}else{
			// Any other value, including null before the sign-in reply arrives, restores the
			// orange unsigned style and makes the button clickable again.
			bt_me_sign.setText("签到");
			int colors=this.getResources().getColor(R.color.project_houseDtailOrange);
			bt_me_sign.setBackgroundResource(R.drawable.shape_project_sign);
			bt_me_sign.setTextColor(colors);
			bt_me_sign.setClickable(true);
		}
		
	}
	
	
	/**
	 * 根据登录状态刷新个人信息显示
	 */
	private void init_loginNews() {
		// Logged in: shows name and avatar and requests fresh counters. Logged out: shows the
		// login button and prompt, resets the three counters to "0" and hides and disables the
		// avatar, so no tap reaches the photo picker.
		if (Static.isLog) {
			bt_loginRegister.setVisibility(View.GONE);
			tv_me_prompt.setVisibility(View.GONE);
			bt_me_sign.setVisibility(View.VISIBLE);
			tv_me_userName.setVisibility(View.VISIBLE);
			tv_me_userName.setText(preferencesUtil.getUserName());
			roundImageView.setVisibility(View.VISIBLE);
			mImagerLoader.displayImage(Static.getImgUrl(preferencesUtil.getUserImage()), roundImageView, HomeActivity.options);
			roundImageView.setClickable(true);
			updateMeCenterValues();
			
		} else {
			bt_loginRegister.setVisibility(View.VISIBLE);
			tv_me_prompt.setVisibility(View.VISIBLE);
			bt_me_sign.setVisibility(View.GONE);
			tv_me_userName.setVisibility(View.GONE);
			tv_me_message.setText("0");
			tv_me_zhuanjiePrice.setText("0");
			tv_me_integral.setText("0");
			roundImageView.setClickable(false);
			roundImageView.setVisibility(View.INVISIBLE);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()>>>>>>>>>>");
		// Runs on every return to this screen, so a login or logout done elsewhere shows here and
		// the counters are fetched again.
		init_loginNews();
	}
	
}
