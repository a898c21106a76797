/*
 * Confirms an exchange of a points-mall item: the item's name, per-item cost, stock and picture
 * come from the launching Intent, while the user's current points come from a GET request sent at
 * start. The user sets the quantity, picks a delivery address in PersonAddrActivity and submits.
 * Submitting sends the quantity, total cost and recipient details, and a successful reply closes
 * the screen. Both server replies arrive through showResult, told apart by service id, and the
 * quantity limit works only once the points reply is in.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.ContinueOnClick;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;

public class IntegralExchangeGoodsActivity extends BaseActivity implements
		View.OnClickListener, Qry {
	
	private static final String TAG = "zhuanJie-IntegralExchangeGoodsActivity";

	private RelativeLayout rl_exchange_goPersonAddr;
	private ImageView iv_exchange_logo;
	private TextView tv_exchange_name, tv_exchange_integral,
			tv_exchange_stockNum, tv_exchange_goodsNumLast,
			tv_exchange_goodsNum, tv_exchange_goodsNumNext,
			tv_exchange_goodsAddr;
	private Button bt_exchange_submit;

	private int goodsNum = 1;
	
	/**
	 * Direction flag read by getCurrentGoodsNum, where true means decrease; onClick sets it before
	 * each call.
	 */
	private boolean isLast = false;
	/**
	 * Passed as the request code, and also the result code expected back from PersonAddrActivity.
	 */
	private int TO_GET_ADDR = 1;
	
	/**
	 * Recipient details stay empty until PersonAddrActivity returns, and an empty address blocks
	 * submitExchange.
	 */
	private String userName = "";
	private String userPhone = "";
	private String userAddr = "";

	private Bitmap bm;

	private CustomizeToast customizeToast;

	private boolean IsCameGoodsDtails = false;

	
	private String GoodsId;
	
	/**
	 * The user's points from the server reply, 0 until it arrives; goodsCurrentIntgral is the cost
	 * of one item, parsed from the Intent.
	 */
	private int userCurrentIntgral;
	private int goodsCurrentIntgral;

	@Override
	public void initView() {
		setContentView(R.layout.activity_exchange);
		setTitle();
		init_values();
		updateMeCenterValues();
	}
	
	private void updateMeCenterValues() {

		// The uid is appended directly to the URL as the id value; the reply is handled under
		// Static.updateMeCenterId.
		String URL = Static.urlgetUpdateMeCenter
				+ "id=" + BaseActivity.preferencesUtil.getUid();

		new LLAsyTask(this, this, true, true)
				.execute(new HttpQry("GET",
						Static.updateMeCenterId, URL, null));
	}

	/**
	 * 初始化系列控件
	 */
	private void init_values() {

		customizeToast = new CustomizeToast(IntegralExchangeGoodsActivity.this);

		Intent intent = getIntent();

		// A missing extra counts as true, and the picture is then read from the static image view
		// of IntegralMallDetailsActivity, which must hold a BitmapDrawable.
		IsCameGoodsDtails = intent.getBooleanExtra("IsCameGoodsDtails", true);
		
		GoodsId = intent.getStringExtra("GoodsId");

		/**
		 * 找到相应的控件
		 */
		this.rl_exchange_goPersonAddr = (RelativeLayout) this
				.findViewById(R.id.rl_exchange_goPersonAddr);
		this.iv_exchange_logo = (ImageView) this
				.findViewById(R.id.iv_exchange_logo);
		this.tv_exchange_name = (TextView) this
				.findViewById(R.id.tv_exchange_name);
		this.tv_exchange_integral = (TextView) this
				.findViewById(R.id.tv_exchange_integral);
		this.tv_exchange_stockNum = (TextView) this
				.findViewById(R.id.tv_exchange_stockNum);

		this.tv_exchange_goodsNumLast = (TextView) this
				.findViewById(R.id.tv_exchange_goodsNumLast);
		this.tv_exchange_goodsNum = (TextView) this
				.findViewById(R.id.tv_exchange_goodsNum);
		this.tv_exchange_goodsNumNext = (TextView) this
				.findViewById(R.id.tv_exchange_goodsNumNext);

		this.tv_exchange_goodsAddr = (TextView) this
				.findViewById(R.id.tv_exchange_goodsAddr);
		this.bt_exchange_submit = (Button) this
				.findViewById(R.id.bt_exchange_submit);

		/**
		 * 绑定监听器
		 */
		this.tv_exchange_goodsNumLast.setOnClickListener(this);
		this.tv_exchange_goodsNumNext.setOnClickListener(this);
		this.rl_exchange_goPersonAddr.setOnClickListener(this);
		this.bt_exchange_submit.setOnClickListener(this);

		/**
		 * 设置值
		 */
		tv_exchange_name.setText(intent.getStringExtra("GoodsName"));
		tv_exchange_integral.setText(intent.getStringExtra("GoodsIntegral"));
		tv_exchange_stockNum.setText(intent.getStringExtra("GoodsClock"));

		if (IsCameGoodsDtails) {
			Bitmap bm = ((BitmapDrawable) IntegralMallDetailsActivity.iv_goodsDtails_imgUrl
					.getDrawable()).getBitmap();
			iv_exchange_logo.setImageBitmap(bm);
		} else {
			bm = (Bitmap) intent.getParcelableExtra("bitmap");
			iv_exchange_logo.setImageBitmap(bm);
		}
		// 此商品所需积分
		goodsCurrentIntgral = Integer.parseInt(intent.getStringExtra("GoodsIntegral"));
		
	}

	/**
	 * 标题栏的操作
	 */
	private void setTitle() {
		ImageView iv_back = (ImageView) this
				.findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) this
				.findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) this
				.findViewById(R.id.tv_mainitem_comment_mid);
		iv_recommend.setVisibility(View.INVISIBLE);
		tv_mid.setText("确认兑换");

		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exchange_goodsNumLast:

			isLast = true;
			getCurrentGoodsNum();

			break;

		case R.id.tv_exchange_goodsNumNext:

			isLast = false;
			
			// Checks the cost of one more item before incrementing. For example, with a cost of
			// 50, 120 points and quantity 1, the check needs 100 and passes, giving quantity 2;
			// the next press needs 150 and shows the warning. Until the points reply arrives the
			// points are 0, so any positive cost blocks increments.
			if(userCurrentIntgral < (goodsCurrentIntgral*(goodsNum+1))){
				customizeToast.SetToastShow("您的积分不足以兑换更多的商品");
				return;
			}else{
				getCurrentGoodsNum();
			}


			break;

		case R.id.rl_exchange_goPersonAddr:
			goToPersonAddr();
			break;

		case R.id.bt_exchange_submit:
			submitExchange();
			break;

		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;

		default:
			break;
		}
	}

	private void goToPersonAddr() {
		Intent intent = new Intent(IntegralExchangeGoodsActivity.this,
				PersonAddrActivity.class);
		intent.putExtra("NAME", userName);
		intent.putExtra("PHONE", userPhone);
		intent.putExtra("ADDR", userAddr);
		startActivityForResult(intent, TO_GET_ADDR);
	}

	private String replace(String str) {

		if (null == str || str.length() == 0) {
			return "";
		}
		return str.replaceAll(" ", "\u3000").replaceAll(",", "\uff0c");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code, not the request code, so PersonAddrActivity must finish with
		// result code 1 and extras holding personName, personPhone and personAddr.
		if (resultCode == TO_GET_ADDR) {
			Bundle bundle = data.getExtras();
			userName = bundle.getString("personName").toString().trim();
			userPhone = bundle.getString("personPhone").toString().trim();
			userAddr = bundle.getString("personAddr").toString().trim();

			// Shortening is for display only: a 20-character address shows its first 15 characters
			// plus "...", while userAddr keeps the full text for submission.
			if (userAddr.length() <= 15) {
				tv_exchange_goodsAddr.setText(userAddr);
			} else {
				tv_exchange_goodsAddr.setText(userAddr.subSequence(0, 15)
						+ "...");
			}
		}
	}

	private void getCurrentGoodsNum() {
		Log.d(TAG, "userCurrentIntgral===" + userCurrentIntgral);
		Log.d(TAG, "goodsCurrentIntgral==" + goodsCurrentIntgral);
		// Decreasing at 1 does nothing, so the quantity never falls below 1; increasing has no
		// limit here because onClick runs the points check first.
		if (isLast) {
			if (goodsNum == 1) {
				goodsNum = 1;
			} else {
				goodsNum--;
				tv_exchange_goodsNum.setText(goodsNum + "");
			}
		} else {
			goodsNum++;
			tv_exchange_goodsNum.setText(goodsNum + "");
		}
	}

	/**
	 * 提交兑换
	 */
	private void submitExchange() {
		
		// Ignores taps that ContinueOnClick reports as a fast double click, before any validation
		// or request.
		if (ContinueOnClick.isFastDoubleClick()) {
	        return;
	    }
		
		if (userAddr.equals("")) {
			customizeToast.SetToastShow("请填写收货人地址");
			return;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", preferencesUtil.getUid());
		params.put("pmallId", GoodsId);
		params.put("exchangeCount", goodsNum + "");
		// The total cost is the per-item cost shown on screen times the quantity, so 50 × 3 sends
		// 150; the shown text must parse as an integer.
		params.put("exchangeNum",
				Integer.parseInt(tv_exchange_integral.getText().toString()
						.trim())
						* goodsNum + "");

		// 收货人信息:姓名、手机号、地址,以逗号分隔
		// 姓名和地址中的空格、逗号转为全角,避免与分隔符冲突
		params.put("threeInfo", replace(userName) + "," + userPhone + ","
				+ replace(userAddr));

		new LLAsyTask(this, this, true, true)
				.execute(new HttpQry("GET",
						Static.ExchangeGoodsId,
						Static.urlExchangeGoods, params));

	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showResult(int ServiceId, Object result) {
		// Success shows a toast, goes back a page and closes; any other non-null reply keeps the
		// screen open and shows the server's message.
		if (ServiceId == Static.ExchangeGoodsId) {
			Commonality commonality = (Commonality) result;
			// A reply that does not parse comes as null and leaves the screen open for another try.
			if (commonality != null && "ok".equals(commonality.getCode())) {
				customizeToast.SetToastShow("兑换成功！");
				
				ScreenManager.getScreenManager().goBackPage();
				finish();
			} else if (commonality != null) {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
		
		if (ServiceId == Static.updateMeCenterId) {
			Commonality commonality = (Commonality) result;

			if (commonality != null) {
				if (commonality.getCode().equals("ok")) {

					// Reads the points from the first login-return entry. A balance below one
					// item's cost only shows a warning and does not block submission.
					userCurrentIntgral = Integer.parseInt(commonality.getLoginReturns().get(0).getIntegral());
					if(userCurrentIntgral<goodsCurrentIntgral){
						customizeToast.SetToastShow("您的积分不足以兑换此商品");
					}

				}
			}

		}

	}

	@Override
	public void isSucceed(boolean result) {

	}

	@Override
	public void showSuggestMsg() {

	}
}
