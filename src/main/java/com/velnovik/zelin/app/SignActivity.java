/*
 * Shows today's month name and day of month, asks the server for the stored user's sign-in record,
 * and lets the user sign in once per day. initView builds the title bar and the views, then calls
 * getSignInfo. Both requests are GETs on an LLAsyTask. The reply comes back in showResult, which
 * tells the two requests apart by the request id given in each HttpQry. A query reply fills the
 * consecutive-day count and LastSignTime, then init_bt_sign compares that date with today. A
 * successful sign-in reply triggers a fresh query, so the button state always comes from the
 * server's record.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;

public class SignActivity extends BaseActivity implements View.OnClickListener ,Qry{

	private static final String TAG = "zhuanJie-SignActivity";
	
	@Override
	public void initView() {
		// The layout must be set first, because setTitle and init_values look up views with
		// findViewById, which finds nothing before a content view exists.
		setContentView(R.layout.activity_sign);
		setTitle();
		init_values();
		
		Log.d(TAG, "convertToTime()=="+convertToTime());
		Log.d(TAG, "convertToTime1()=="+convertToTime1());
		// The query goes out last, because its reply writes into tv_sign_LXDay and bt_sign_sign,
		// which init_values has already looked up.
		getSignInfo();
	}
	private TextView tv_sign_April,tv_sign_day,tv_sign_LXDay;
	private Button bt_sign_sign;
	private void init_values(){
		tv_sign_April=(TextView) findViewById(R.id.tv_sign_April);
		tv_sign_day=(TextView) findViewById(R.id.tv_sign_Day);
		
		bt_sign_sign=(Button) findViewById(R.id.bt_sign_sign);
		
		tv_sign_LXDay=(TextView) findViewById(R.id.tv_sign_LXDay);
		
		bt_sign_sign.setOnClickListener(this);
		
		tv_sign_April.setText(convertToTime());
		tv_sign_day.setText(convertToTime1());
	}
	/** 
	* 格式化日期形式 是英文格式，用于显示月份
	*/ 
	public static String convertToTime() { 
		long time=System.currentTimeMillis();
		// "MMMM" gives the full month name, and Locale.ENGLISH keeps it in English whatever the
		// device language, e.g. "April".
		SimpleDateFormat df =  new SimpleDateFormat("MMMM",Locale.ENGLISH); 
		Date date = new Date(time); 
		return df.format(date); 
	}
	/** 
	 * 格式化日期形式 
	 */ 
	public static String convertToTime1() { 
		// Day of month in the default locale, zero-padded, so the 7th gives "07".
		long time=System.currentTimeMillis();
		SimpleDateFormat df =  new SimpleDateFormat("dd"); 
		Date date = new Date(time); 
		return df.format(date); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sign_sign:
			bt_sign();
			break;
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.iv_mainitem_comment_recommend:
			Intent intent=new Intent(SignActivity.this,MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(SignActivity.this, intent, true);
			break;
		default:
			break;
		}
	}
	private void setTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		iv_recommend.setVisibility(View.VISIBLE);
		tv_mid.setText("我的签到");
		iv_back.setOnClickListener(this);
		iv_recommend.setOnClickListener(this);
	}
	/**
	 * Sends the sign-in request with the stored uid appended to the URL; its reply comes back
	 * tagged with SignSignId.
	 */
	private void bt_sign(){
		new LLAsyTask(SignActivity.this, this, true, true).execute(new HttpQry(
				"GET", Static.SignSignId,
				Static.urlgetSignSign+preferencesUtil.getUid(), null));
	}
	/**
	 * Queries the sign-in record for the stored uid; its reply comes back tagged with SignId.
	 */
	private void getSignInfo(){
		new LLAsyTask(SignActivity.this, this, true, true).execute(new HttpQry(
				"GET", Static.SignId,
				Static.urlgetSign+preferencesUtil.getUid(), null));
	}
	@Override
	public void doQuery() {
		
	}
	@Override
	public void showSuggestMsg() {
		
	}
	/**
	 * Date of the last check-in as yyyyMMdd, compared as text with today's date.
	 */
	private String LastSignTime;
	@Override
	public void showResult(int codeid, Object object) {
		if(Static.SignId==codeid){//查询
			Commonality c=(Commonality)object;
			if(c!=null&&c.getCode().equals("ok")){
				// Only the first entry of the sign list is read, so an empty list throws here.
				tv_sign_LXDay.setText(c.getSignList().get(0).getLXNum());
				// Takes the first 8 characters of the server time (yyyyMMddHHmmss), the date, e.g.
				// "20240407". A shorter string throws.
				LastSignTime=c.getSignList().get(0).getLastSignInTime().substring(0, 8);
				Log.d(TAG, "LastSignTime=="+LastSignTime);
				init_bt_sign();
			}
		}
		if(Static.SignSignId==codeid){//签到
			Commonality c=(Commonality)object;
			if(c!=null&&c.getCode().equals("ok")){
				// A successful sign-in re-queries instead of changing the button directly, so the
				// day count and the button both reflect the server's updated record.
				getSignInfo();
			}
		}
	}
	@Override
	public void isSucceed(boolean isSucceed) {
		
	}
	private void init_bt_sign(){
		// Today is formatted as yyyyMMdd in the default time zone and compared as text, e.g.
		// "20240407" equals "20240407" means already signed. While LastSignTime is still null,
		// equals is false, so the button stays enabled.
		if(new SimpleDateFormat("yyyyMMdd").format(new Date()).equals(LastSignTime)){
			bt_sign_sign.setBackgroundResource(R.drawable.shape_project_sign_signed);
			bt_sign_sign.setText("已签");
			// Turning off clickability stops further sign-in requests until a later query shows a
			// different date.
			bt_sign_sign.setClickable(false);
		}else{
			bt_sign_sign.setBackgroundResource(R.drawable.select_housedetails_bt);
			bt_sign_sign.setText("签到");
			bt_sign_sign.setClickable(true);
		}
	}
}
