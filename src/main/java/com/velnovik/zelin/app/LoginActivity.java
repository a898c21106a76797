/*
 * Login screen: initView inflates the layout, then setTitle and setContent wire the title bar and
 * the form buttons to onClick. The login button leads to userLogin, which checks the trimmed
 * inputs and posts them through LLAsyTask under the Static.LOGINID tag. The reply comes back in
 * showResult; when its code is "ok", the first login record is saved to preferencesUtil, the
 * static login flags are set and the page closes. Other buttons open the forget-password or
 * register pages, or go back.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class LoginActivity extends BaseActivity implements Qry, View.OnClickListener {
	/**
	 * 登录页面
	 */
	private static final String TAG = "zhuanJie-LoginActivity";

	/**
	 * Created in setTitle, so setTitle must run before userLogin or showResult can show a toast.
	 */
	private CustomizeToast customizeToast;

	private ShowProgress showProgress;// 信息交互提示的进度条

	private LinearLayout back_image_left;// 返回
	private LinearLayout search_image_left;
	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;// 导航组件
	private Button item4;

	private Button forget_pass_img;
	private EditText editText_name;// 用户名
	private EditText editText_psw;// 密码
	private Button button_log;// 登录按钮
	private Button button_register;// 注册按钮

	/**
	 * Kept after submit because showResult copies it into Static.userID, so the stored id is the
	 * text typed when the request was sent.
	 */
	private String name;// 用户名
	private String psw;// 密码

	@Override
	public void initView() {

		// Must come before setTitle and setContent, since their findViewById lookups search this
		// layout.
		setContentView(R.layout.activity_login);
		setTitle();
		setContent();
	}

	private void setTitle() {
		customizeToast = new CustomizeToast(LoginActivity.this);
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText(this.getResources().getString(R.string.login));
		item2.setVisibility(View.VISIBLE);

		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		item4 = (Button) findViewById(R.id.item4);
		item4.setVisibility(View.VISIBLE);
		// The right title button is relabelled as register; onClick sends it and register_btn to
		// the same page.
		item4.setText("注册");
		item4.setTextSize(18);
		item4.setOnClickListener(this);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);

		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}

	private void setContent() {

		forget_pass_img = (Button) this.findViewById(R.id.forget_pass_img);
		forget_pass_img.setOnClickListener(this);
		button_log = (Button) this.findViewById(R.id.user_login);
		button_log.setOnClickListener(this);

		button_register = (Button) this.findViewById(R.id.register_btn);
		button_register.setOnClickListener(this);

		// 用户名
		editText_name = (EditText) this.findViewById(R.id.username_input);
		// 密码
		editText_psw = (EditText) this.findViewById(R.id.pswd_input);

	}

	@Override
	public void onClick(View v) {
		// Declared once and shared by the branches that open another page.
		Intent intent;
		// 登录事件
		switch (v.getId()) {
		case R.id.user_login:
			userLogin();// 登录
			break;
		case R.id.forget_pass_img:
			intent = new Intent(this, ForgetPassActivity.class);
			// Forget-password passes true as the third StartPage argument, while registration
			// below passes false.
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		// Falls through, so both register controls run the same code.
		case R.id.register_btn:
		case R.id.item4:
			intent = new Intent(this, RegisterActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, false);
			break;

		default:
			break;
		}

	}

	/**
	 * 执行登录操作
	 */
	private void userLogin() {
		// Trimming means whitespace-only input counts as empty; "  " becomes "" and is rejected
		// below.
		name = editText_name.getText().toString().trim();
		psw = editText_psw.getText().toString().trim();

		// Checked in order, so if both fields are empty only the phone-number message appears.
		if (name.equals("")) {
			customizeToast.SetToastShow("手机号不能为空!");
		} else if (psw.equals("")) {
			customizeToast.SetToastShow("密码不能为空!");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginId", name);
			// The password goes through Static.MD5 before it goes into the params; the raw text is
			// not put in the map.
			params.put("password", Static.MD5(psw));

			Log.d(TAG, "loginUrl==" + Static.urlStringLog + "loginId=" + name);
			// This activity is passed both as context and as the Qry callback, so the response
			// reaches showResult tagged with Static.LOGINID.
			new LLAsyTask(LoginActivity.this, LoginActivity.this, true, true)
					.execute(new HttpQry("POST", Static.LOGINID,
							Static.urlStringLog, null, null, params));

		}

	}

	@Override
	public void showResult(int viewTag, Object result) {
		// 登录
		Log.d(TAG, "id===" + viewTag);
		// Responses with any other tag are ignored.
		if (viewTag == Static.LOGINID) {
			// The cast assumes the task hands back a Commonality for this tag.
			Commonality commonal = (Commonality) result;
			if("ok".equals(commonal.getCode())){
				customizeToast.SetToastShow(this.getResources().getString(
						R.string.login_succeed));
				// Only element 0 of the login returns is read; its uid, username, phone and pic
				// are each stored.
				preferencesUtil.setUid(commonal.getLoginReturns().get(0).getUid());
				preferencesUtil.setUserName(commonal.getLoginReturns().get(0).getUsername());
				preferencesUtil.setPhone(commonal.getLoginReturns().get(0).getPhone());
				preferencesUtil.setUserImage(commonal.getLoginReturns().get(0).getPic());
				
				Static.userID = name;
				// The login state is set both in preferences and in the static Static.isLog field.
				preferencesUtil.setIsLog(true);

				Static.isLog = true;

				ScreenManager.getScreenManager().goBackPage();
				finish();
			}else{
				// On failure the server's message is shown and the page stays open for another
				// try.
				customizeToast.SetToastShow(commonal.getMsg());
			}
		}
	}

	@Override
	public void doQuery() {
	}

	@Override
	public void showSuggestMsg() {
		// The progress dialog is shown by posting to handler, which comes from BaseActivity.
		showProgress = ShowProgress.getInstance(LoginActivity.this, this
				.getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(LoginActivity.this);// 显示进来条
			}
		});

	}

	@Override
	public void isSucceed(boolean isSucceed) {
	}

}
