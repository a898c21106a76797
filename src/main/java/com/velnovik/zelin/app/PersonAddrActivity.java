/*
 * Collects a recipient's name, phone and address for an exchange, prefilled from the NAME, PHONE
 * and ADDR extras of the launching intent. On submit the fields are checked in order: name, phone
 * and address must be non-empty, then the phone must be exactly 11 characters. The first failure
 * shows a toast and keeps the screen open. When all checks pass, the three values go back through
 * setResult with code 1 and the activity finishes. The title back image finishes without setting a
 * result.
 */
package com.velnovik.zelin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ll.formwork.wight.CustomizeToast;

/***
 * 为兑换商品的活动填写收件信息
 **/
public class PersonAddrActivity extends Activity implements OnClickListener {
	private EditText et_userName;
	private EditText et_userPhone;
	private EditText et_userAddr;
	private Button bt_submit;
	private CustomizeToast customizeToast; // 自定义toast提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	// 初始化数据entry
	public void initView() {
		// 设置沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and above the status and navigation bars become translucent, so the layout
			// draws beneath them.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_person_addr);
		setTitle();
		init_values();
	}

	private void init_values() {
		// 获取intent对象,获取上个页面传递的数据
		Intent intent = getIntent();
		customizeToast = new CustomizeToast(this);
		et_userName = (EditText) findViewById(R.id.et_personAddr_name);
		et_userPhone = (EditText) findViewById(R.id.et_personAddr_phone);
		et_userAddr = (EditText) findViewById(R.id.et_personAddr_addr);
		bt_submit = (Button) findViewById(R.id.bt_personAddr_submit);
		bt_submit.setOnClickListener(this);
		et_userName.setText(intent.getStringExtra("NAME"));
		et_userPhone.setText(intent.getStringExtra("PHONE"));
		et_userAddr.setText(intent.getStringExtra("ADDR"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_personAddr_submit:
			/*******
			 * 点击确定,将数据传递到换购商品的页面去
			 ****/
			goBackForAddr();
			break;
		// The title back image shares this listener through setTitle.
		case R.id.iv_mainitem_comment_back:
			this.finish();
			break;
		}

	}

	/** 携带数据点击确定的返回事件 **/
	private void goBackForAddr() {
		String personName = et_userName.getText().toString();
		String personPhone = et_userPhone.getText().toString();
		String personAddr = et_userAddr.getText().toString();
		// Only an exact empty string fails, so input made of spaces passes these checks.
		if (personName.equals("")) {
			customizeToast.SetToastShow("请输入收件人姓名");
		} else if (personPhone.equals("")) {
			customizeToast.SetToastShow("请输入收件人电话");
		} else if (personAddr.equals("")) {
			customizeToast.SetToastShow("请输入收件人地址");
		} else {
			// 数据检验成功
			if (personPhone.length() != 11) {
				customizeToast.SetToastShow("请输入正确长度的手机号码!");
			} else {
				// 电话正确，携带数据返回上个页面
				Bundle bundle = new Bundle();
				bundle.putString("personName", personName);
				bundle.putString("personPhone", personPhone);
				bundle.putString("personAddr", personAddr);
				// The named target class does not route the result; it is delivered to whichever
				// activity started this one for a result.
				Intent intent = new Intent(PersonAddrActivity.this, IntegralExchangeGoodsActivity.class);
				intent.putExtras(bundle);
				// The caller must test for result code 1, not RESULT_OK.
				setResult(1, intent); // 返回值，1，返回我们想要的数据
				PersonAddrActivity.this.finish();
			}
		}

	}

	// 给标题栏的按钮设置监听
	private void setTitle() {
		ImageView titleback = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView titleImageView = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView title = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		// INVISIBLE keeps the icon's space in the title bar, unlike GONE.
		titleImageView.setVisibility(View.INVISIBLE);
		title.setText("填写地址");
		titleback.setOnClickListener(this);
	}

}
