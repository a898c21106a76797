/*
 * Runs the settings screen, where each tapped row leads to a sub-page, an avatar upload, a version
 * check or logout. Four actions need an account: profile, password, avatar and about-us. Each
 * checks Static.isLog and, when it is false, opens LoginActivity with a toast instead. The avatar
 * upload starts straight from onActivityResult as a POST, and the version check is a GET; both
 * replies come back through showResult, told apart by id. For the version reply, showResult
 * compares the server's version name with the installed one and shows an update dialog when they
 * differ.
 */
package com.velnovik.zelin.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.LoginReturn;
import com.velnovik.zhuanjie.model.Versions;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.ApkUpdate;
import ll.formwork.util.Static;
import ll.formwork.util.ZeLinApp;
import ll.formwork.wight.CustomizeToast;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, Qry {
	/**
	 * Tag used by every Log.d call in this class.
	 */
	private static final String TAG = "zhuanJie-SettingsActivity";
	//控件声明
	private TextView tv_settings_cachedata;
	private View rl_settings_dataUpdata;//更新资料
	private View rl_settings_PicUpdata;//更新头像
	private View rl_settings_passwordUpdata;//更新密码
	private View rl_settings_cacheUpdata;//清缓存
	private View rl_settings_versionUpdata;//更新版本
	private View rl_settings_aboutUsUpdata;//关于我们
	private View rl_settings_integralRule;//积分规则
	private View rl_settings_question_feedback;//帮助问题反馈
	private Button bt_settings_exitLogin;//退出登录
	
	private CustomizeToast customizeToast;
	/**
	 * 选择头像
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Holds the path returned by the picker; the upload is sent only when it is non-null.
	 */
	private String picPath;
	@Override
	public void initView() {
		// The layout must be set before setTitle and init_values look up their views.
		setContentView(R.layout.activity_settings);
		setTitle();
		init_values();
	}

	/**
	 * 初始化值
	 */
	private void init_values() {
		customizeToast = new CustomizeToast(this);
		tv_settings_cachedata = (TextView)findViewById(R.id.tv_settings_cachedata);
		rl_settings_dataUpdata = findViewById(R.id.rl_settings_dataUpdata);//更新资料
		rl_settings_PicUpdata = findViewById(R.id.rl_settings_PicUpdata);//更新头像
		rl_settings_passwordUpdata = findViewById(R.id.rl_settings_passwordUpdata);//更新密码
		rl_settings_cacheUpdata = findViewById(R.id.rl_settings_cacheUpdata);//清缓存
		rl_settings_versionUpdata = findViewById(R.id.rl_settings_versionUpdata);//更新版本
		rl_settings_aboutUsUpdata = findViewById(R.id.rl_settings_aboutUsUpdata);//关于我们
		rl_settings_integralRule = findViewById(R.id.rl_settings_integralRule);//积分规则
		rl_settings_question_feedback = findViewById(R.id.rl_settings_question_feedback);//帮助问题反馈
		bt_settings_exitLogin = (Button)findViewById(R.id.bt_settings_exitLogin);//退出登录
		
		// The back icon gets its listener in setTitle. That is how the iv_mainitem_comment_back
		// case in onClick is reached.
		bt_settings_exitLogin.setOnClickListener(this);
		rl_settings_dataUpdata.setOnClickListener(this);
		rl_settings_PicUpdata.setOnClickListener(this);
		rl_settings_passwordUpdata.setOnClickListener(this);
		rl_settings_cacheUpdata.setOnClickListener(this);
		rl_settings_versionUpdata.setOnClickListener(this);
		rl_settings_aboutUsUpdata.setOnClickListener(this);
		rl_settings_integralRule.setOnClickListener(this);
		rl_settings_question_feedback.setOnClickListener(this);
	}
	
	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		// Declared once outside the switch because all cases share a single scope.
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_settings_dataUpdata:
			updataMeInfo();
			break;
		case R.id.rl_settings_PicUpdata:
			updataMePic();
			break;
		case R.id.rl_settings_passwordUpdata:
			updataMePassword();
			break;
		case R.id.rl_settings_cacheUpdata:
			// The cache row only writes the cache directory path to the log.
			Log.d(TAG, "====="+getCacheDir().toString());
			break;
		case R.id.rl_settings_versionUpdata:
			// Sends an empty parameter map as a GET tagged Static.UPDATE; the version comparison
			// happens later, in showResult.
			Map<String, String> map = new HashMap<String, String>();
			new LLAsyTask(SettingsActivity.this,
					SettingsActivity.this, true, true).execute(new HttpQry(
							"GET", Static.UPDATE, Static.urlStringUpdate,map));
			Log.d(TAG, "Static.getVersionName(this)=="+Static.getVersionName(this));
			break;
		case R.id.rl_settings_integralRule:
			intent = new Intent(SettingsActivity.this,WebViewShareActivity.class);
			// The integral-rule page is opened as WebViewShareActivity with the extra
			// INTEGRAL_RULE set to "YES".
			intent.putExtra("INTEGRAL_RULE", "YES");
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
			break;
		case R.id.rl_settings_question_feedback:
			helpMeRights();
			break;
		case R.id.rl_settings_aboutUsUpdata:
			aboutUs();
			break;
		case R.id.bt_settings_exitLogin:
			exitCurrentLogin();
			break;
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			SettingsActivity.this.finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 帮助问题反馈
	 */
	private void helpMeRights() {
		Intent intent = new Intent(SettingsActivity.this,HelpMeRightsActivity.class);
		ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
	}
	/**
	 * 更新资料
	 */
	private void updataMeInfo(){
		// When Static.isLog is false, the login page is opened and the toast is shown instead of
		// the profile page.
		if (Static.isLog) {
			Intent intent = new Intent(SettingsActivity.this, UpdataMeInfoActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
		}else{
			Intent intent_login = new Intent(SettingsActivity.this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent_login,true);
			customizeToast.SetToastShow("请您先登录");
		}
	}
	/**
	 * 关于我们
	 */
	private void aboutUs(){
		if (Static.isLog) {
			Intent intent = new Intent(SettingsActivity.this, AboutMyActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
		}else{
			Intent intent_login = new Intent(SettingsActivity.this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this,intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
	}
	
	/**
	 * 更新密码
	 */
	private void updataMePassword(){
		if (Static.isLog) {
			Intent intent = new Intent(SettingsActivity.this, CenterPassActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
		}else{
			Intent intent_login = new Intent(SettingsActivity.this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent_login,true);
			customizeToast.SetToastShow("请您先登录");
		}
	}
	/**
	 * 更新头像
	 */
	private void updataMePic(){
		if (Static.isLog) {
			Intent intent = new Intent(SettingsActivity.this, SelectPicActivity.class);
			intent.putExtra("type", 1);
			// Uses startActivityForResult rather than ScreenManager.StartPage, so the chosen path
			// comes back to onActivityResult under TO_SELECT_PHOTO.
			startActivityForResult(intent, TO_SELECT_PHOTO);
		}else{
			Intent intent_login = new Intent(SettingsActivity.this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent_login,true);
			customizeToast.SetToastShow("请您先登录");
		}
	}
	/**
	 * 退出当前登录账号
	 */
	private void exitCurrentLogin(){
		// Clears both the in-memory flag and the stored one, so the logged-out state holds in this
		// process and in preferencesUtil; then leaves the page.
		Static.isLog = false;
		preferencesUtil.setIsLog(false);
		ScreenManager.getScreenManager().goBackPage();
		SettingsActivity.this.finish();
	}
	
	/**
	 * 初始化页面标题
	 */
	private void setTitle() {
		ImageView iv_back = (ImageView)findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView)findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView)findViewById(R.id.tv_mainitem_comment_mid);
		
		//分享按钮隐藏
		iv_recommend.setVisibility(View.INVISIBLE);
		
		tv_mid.setText("设置");
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * 选取图片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code sends nothing.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			//获取图片路径
			picPath = data.getStringExtra("photo_path");
			//生成bitmap
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			new BitmapDrawable(bm);
			// Unlike SetPeopleInfoActivity, this upload carries only id and the image, with no
			// userName and no orginCode query parameter.
			if (picPath!=null) {
				Map<String, String> map = new HashMap<String, String>();
				//参数
				map.put("id", preferencesUtil.getUid());
				new LLAsyTask(SettingsActivity.this,
						SettingsActivity.this, true, true).execute(new HttpQry(
								"POST", Static.UPDATEINFO, Static.urlStringUpDateInfo,picPath,"imageFile",map));
			}
				
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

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
		// On "ok", the first returned entry updates uid, name, phone, picture and the nickname.
		// The nickname reuses the returned username.
		if (id == Static.UPDATEINFO && object != null) {
			Commonality commonality = (Commonality)object;
			if (commonality.getCode().equals("ok")) {
				preferencesUtil.setUid(commonality.getLoginReturns().get(0).getUid());
				preferencesUtil.setUserName(commonality.getLoginReturns().get(0).getUsername());
				preferencesUtil.setPhone(commonality.getLoginReturns().get(0).getPhone());
				preferencesUtil.setNICKNAME(commonality.getLoginReturns().get(0).getUsername());
				preferencesUtil.setUserImage(commonality.getLoginReturns().get(0).getPic());
				customizeToast.SetToastShow("头像修改成功！");
			}else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
		// Putting the literal first ("ok".equals) means a null code is treated as not ok instead
		// of throwing.
		if (id == Static.UPDATE) {
			Commonality commonality = (Commonality)object;
			if ("ok".equals(commonality.getCode())) {
				Log.d(TAG, "当前版本=="+Static.getVersionName(this));
				Log.d(TAG, "服务器获取到的版本=="+commonality.getVersions().get(0).getBbh());
				Log.d(TAG, "服务器获取到的apk下载地址=="+commonality.getVersions().get(0).getXzdz());
				// The download URL is stored before the comparison, so it is set even when no
				// update is offered.
				Static.versionDLUrl = commonality.getVersions().get(0).getXzdz();
				// This is plain string equality. An installed "1.0.2" against a server "1.0.3"
				// opens the dialog, while "1.0.2" against "1.0.2" shows the up-to-date toast.
				if (Static.getVersionName(this).equals(commonality.getVersions().get(0).getBbh())) {
					customizeToast.SetToastShow("已是最新版本");
				}else{
					showExitAlertDialog();
				}
			}
			
		}
	}
	
	/**
	 * 更新弹出提示框
	 */
	private void showExitAlertDialog() {
		// show() runs first, so the custom layout then set on its window replaces the default
		// content and the button lookups below find views in it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
		.create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.alert_updata_version);
		// 确认更新
		alertDialog.getWindow().findViewById(R.id.bt_alertexit_sure)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新
				alertDialog.dismiss();
				Intent intent = new Intent(SettingsActivity.this, UpdateVersionActivity.class);
				ScreenManager.getScreenManager().StartPage(SettingsActivity.this, intent, true);
				// After UpdateVersionActivity is started, ZeLinApp.isDownload is set to true.
				ZeLinApp.isDownload = true;
			}
		});
		// 取消更新
		alertDialog.getWindow().findViewById(R.id.bt_alertexit_cancel)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	/**
	 * 判断是否有新版本
	 * @param commonality 
	 */
	private void isUpdate(Commonality commonality) {
		// A date field that is null, the text "null" or empty counts as no version information,
		// and nothing happens. Otherwise a value different from Static.getVersionCode starts an
		// update with id 2, and a matching value shows the up-to-date toast.
		if (commonality.getVersions().get(0).getBbgxrq()!=null&&
				!commonality.getVersions().get(0).getBbgxrq().equals("null")&&
				!commonality.getVersions().get(0).getBbgxrq().equals("")) {
			if (!commonality.getVersions().get(0).getBbgxrq().equals(Static.getVersionCode(SettingsActivity.this))) {
				VersionUpdate(commonality.getVersions().get(0).getXzdz(),commonality.getVersions().get(0).getBbh(), commonality.getVersions().get(0).getPcontent(), 2);
			}else {
				customizeToast.SetToastShow("已是最新版本");
			}
		}
	}
	//版本升级
	private void VersionUpdate(String updateURL, String versionId, String content, int id){
		// Passes the download URL, version, description text and id to ApkUpdate, then starts its
		// CheckUpdate.
		ApkUpdate apkUpdate = new ApkUpdate(this, updateURL, versionId ,content, id);
		apkUpdate.CheckUpdate();
	}
}
