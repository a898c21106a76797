/*
 * Drives phone-number registration: initView inflates the layout and wires the clickable views,
 * and onClick validates the text inputs before sending either a verification-code GET or a
 * registration POST through LLAsyTask. Replies come back through showResult, keyed by the Static
 * tag given to each HttpQry. A successful registration stores the returned user data in
 * preferencesUtil and leaves the page. The inner MyCount timer locks the code button for sixty
 * seconds after each code request and is cancelled in onDestroy.
 */
package com.velnovik.zelin.app;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity implements Qry, View.OnClickListener {

	private LinearLayout back_image_left, search_image_left, liner_goodstype,
			username_liner;

	private String reg_username_input, phone_input, pwd_input, pwd_two_input,
			auth_input, input_yaoqing_code;

	private CustomizeToast customizeToast;
	private ProgressBar progressBar;
	private boolean ifSH = false;
	private RelativeLayout initView_layout;

	private Button reg_btn_auth;

	// 倒计时计时器
	private MyCount mc;
	private TextView restartTextView;
	private EditText reg_user_phone, reg_auth_input, reg_pswd_input,
			reg_pswd_input_two;

	private TextView textView_btn;

	private EditText input_invitation;
	private CustomizeDialog customizeDialog;
	private ShowProgress showProgress;

	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		setTitle();
	}

	/**
	 * Sets the title bar to the register string, shows the back controls and hides the search
	 * area, then calls findById; customizeToast is created here, so every toast in this class
	 * depends on initView having run first.
	 */
	private void setTitle() {
		customizeToast = new CustomizeToast(this);
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText(getResources().getString(R.string.register));
		item2.setVisibility(View.VISIBLE);

		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
		reg_btn_auth = (Button) findViewById(R.id.reg_btn_auth);
		reg_btn_auth.setOnClickListener(this);

		findById();
	}

	private void findById() {
		username_liner = (LinearLayout) findViewById(R.id.username_liner);

		initView_layout = (RelativeLayout) findViewById(R.id.initView_layout);

		textView_btn = (TextView) findViewById(R.id.regist_butn);
		textView_btn.setOnClickListener(this);
		reg_user_phone = (EditText) findViewById(R.id.reg_user_phone);
		reg_auth_input = (EditText) findViewById(R.id.reg_auth_input);
		reg_pswd_input = (EditText) findViewById(R.id.reg_pswd_input);
		reg_pswd_input_two = (EditText) findViewById(R.id.reg_pswd_input_two);
		input_invitation = (EditText) findViewById(R.id.reg_user_invitationCode);

	}

	@Override
	public void onClick(View v) {
		// All five inputs are read and trimmed before the switch on every click, so the validation
		// branches below always see the current text.
		phone_input = reg_user_phone.getText().toString().trim();
		auth_input = reg_auth_input.getText().toString().trim();
		pwd_input = reg_pswd_input.getText().toString().trim();
		pwd_two_input = reg_pswd_input_two.getText().toString().trim();
		input_yaoqing_code = input_invitation.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back_image_left:
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.reg_btn_auth:// 获取验证码
			// A number counts as usable only when it has at least 11 characters; an empty string
			// fails the same check.
			if (phone_input.equals("") || phone_input.length() < 11) {
				customizeToast.SetToastShow((getResources()
						.getString(R.string.phone_notnull)));
			} else if (!phone_input.equals("") || phone_input.length() >= 11) {
				// The timer is built once with a 60000 ms span and 1000 ms ticks, then restarted
				// on each request, so each new request starts a fresh 60-second countdown.
				if (mc == null) {
					mc = new MyCount(60 * 1000, 1000);
				}
				mc.start();

				// The phone number is appended as a loginId parameter to urlUserYanZM; the reply
				// reaches showResult under the Static.UserYanZM tag.
				new LLAsyTask(RegisterActivity.this, RegisterActivity.this,
						true, true)// 获得验证码
						.execute(new HttpQry("GET", Static.UserYanZM,
								Static.urlUserYanZM + "&loginId="
										+ reg_user_phone.getText().toString().trim(), null));
			}

			break;
		case R.id.regist_butn:
			// Checks run in the order phone, code, then passwords, and the first failure shows one
			// toast and returns, so nothing is sent; the code must have at least 6 characters.
			if (phone_input.equals("") || phone_input.length() < 11) {
				customizeToast.SetToastShow((getResources()
						.getString(R.string.phone_notnull)));
				return;
			} else if (auth_input.equals("") || auth_input.length() < 6) {
				customizeToast.SetToastShow((getResources()
						.getString(R.string.auth_notnull)));
				return;
			}

			String userName = reg_user_phone.getText().toString();
			String password = reg_pswd_input_two.getText().toString();
			if (userName.equals("")) {
				customizeToast.SetToastShow("用户名不能为空!");
				return;
			}
			if (password.equals("")) {
				customizeToast.SetToastShow("密码不能为空!");
				return;
			}
			if (pwd_input.equals("")) {
				customizeToast.SetToastShow("密码不能为空!");

				return;
			}
			// Only pwd_input is sent; the second field serves just this equality check, compared
			// after trimming.
			if (!pwd_input.equals(pwd_two_input)) {
				customizeToast.SetToastShow(getResources().getString(R.string.pass_inconformity));
				return;
			}

			// inviteCode is put in the map even when the field is empty; the reply reaches
			// showResult under Static.REGISTER.
			Map<String, String> map = new HashMap<String, String>();
			map.put("loginId", phone_input);// 账号
			map.put("password", Static.MD5(pwd_input));// 密码,MD5
			map.put("code", auth_input);// 验证码
			map.put("inviteCode", input_yaoqing_code);// 邀请码
			new LLAsyTask(RegisterActivity.this, RegisterActivity.this, true,
					true).execute(new HttpQry("POST", Static.REGISTER,
					Static.urlStringReg, null, null, map));
			break;

		default:
			break;
		}

	}

	@Override
	public void doQuery() {
	}

	@Override
	public void showSuggestMsg() {
		// Builds the loading indicator and posts the show call through handler, so it runs on that
		// handler's looper rather than on the calling thread.
		this.showProgress = ShowProgress.getInstance(this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				RegisterActivity.this.showProgress
						.showProgress(RegisterActivity.this);
			}
		});

	}

	@Override
	public void isSucceed(final boolean isConnect) {

	}

	@Override
	public void showResult(int tag, Object result) {
		// On "ok" the page always leaves, even when loginReturns is null or empty; only the first
		// entry of loginReturns is stored, and Static.isLog is set in memory as well as in
		// preferencesUtil. Any other code keeps the user here to retry.
		if (tag == Static.REGISTER) { // 获取注册返回
			Commonality zl = (Commonality) result;
			String code = zl.getCode();

			if (code.equals("ok")) {
				customizeToast.SetToastShow(zl.getMsg());

				if (zl.getLoginReturns() == null || zl.getLoginReturns().isEmpty()) {
					customizeToast.SetToastShow("系统问题,请重新注册!");
				}else {
					preferencesUtil.setUid((zl.getLoginReturns().get(0)
							.getUid()));// 存uid
					preferencesUtil.setUserName(zl.getLoginReturns().get(0)
							.getUsername());// 存username
					preferencesUtil.setPhone(zl.getLoginReturns().get(0)
							.getPhone());// 存手机号
					preferencesUtil.setUserImage(zl.getLoginReturns().get(0)
							.getPic());// 存用户头像
					preferencesUtil.setIsLog(true);
					Static.isLog = true;
				}
				
				ScreenManager.getScreenManager().goBackPage();
				finish();
			} else {
				customizeToast.SetToastShow(zl.getMsg());
			}

		}

		if (tag == Static.UserYanZM) { // 获取验证码返回
			Commonality zl = (Commonality) result;
			String code = zl.getCode();

			// Any code other than "error" is reported as a sent code.
			if (code.equals("error")) {
				customizeToast.SetToastShow(zl.getMsg());
			} else {
				customizeToast.SetToastShow("验证码已发送,请注意查收!");
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise update
		// reg_btn_auth after the activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
	}
	/**
	 * 倒计时
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			reg_btn_auth.setEnabled(true);
			reg_btn_auth.setText(getResources().getString(R.string.get_auth));
			reg_btn_auth
					.setTextColor(getResources().getColor(R.color.white));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			reg_btn_auth.setEnabled(false);
			reg_btn_auth.setText("重新获取" + millisUntilFinished / 1000 + "秒");

			reg_btn_auth.setTextColor(getResources().getColor(R.color.white));
		}
	}
}
