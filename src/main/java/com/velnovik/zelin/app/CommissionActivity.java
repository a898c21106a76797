/*
 * Validates a withdrawal request against a commission balance passed in the launching Intent, then
 * submits it to the server. The form shows that balance and today's date. On submit, getOutPrice
 * runs the card number, account name and amount through checks in a fixed order, and the first
 * failure shows a toast. Only when every check passes does it start an async GET carrying the form
 * fields and the stored user id. The reply comes back through showResult, which closes the page on
 * success or shows the server's message.
 */
package com.velnovik.zelin.app;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.BankInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;

public class CommissionActivity extends BaseActivity implements View.OnClickListener,Qry{

	private static final String TAG="zhuanJie-CommissionActivity";
	private TextView tv_zhuajiePrice;
	private EditText et_cardNum;
	private EditText et_suerName;
	private EditText et_outPrice;
	private Button bt_commit;
	private TextView tv_currentTime;
	private CustomizeToast customizeToast;
	/**
	 * Commission balance as the raw string extra; getOutPrice parses it as an int.
	 */
	private String getzhuajiePrice;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_commission);
		setTitle();
		init_values();
	}
	@Override
	public void doQuery() {
	}
	private void init_values(){
		// Must run before the balance is parsed in getOutPrice, since that reads this field.
		getzhuajiePrice=getIntent().getStringExtra("zhuanjiePrice");
		customizeToast=new CustomizeToast(this);
		tv_zhuajiePrice=(TextView) findViewById(R.id.tv_commission_price);
		tv_currentTime=(TextView) findViewById(R.id.tv_commission_time);
		et_cardNum=(EditText) findViewById(R.id.et_comission_cardNum);
		et_suerName=(EditText) findViewById(R.id.et_comission_inputKHN);
		et_outPrice=(EditText) findViewById(R.id.et_comission_inputPrice);
		bt_commit=(Button) findViewById(R.id.bt_comission_commit);
		bt_commit.setOnClickListener(this);
		tv_zhuajiePrice.setText(getzhuajiePrice);
		long time=System.currentTimeMillis();
		tv_currentTime.setText(convertToTime(time));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.bt_comission_commit:
			getOutPrice();
			break;
		default:
			break;
		}

	}
	/**
	 * Each check runs only if the ones before it passed. For example, with a balance of 500, an
	 * amount of 150 fails the 200 minimum, 600 exceeds the balance, and 300 is sent.
	 */
	private void getOutPrice(){
		String str_cardNum=et_cardNum.getText().toString().trim();
		String str_userName=et_suerName.getText().toString().trim();
		String str_outPrice=et_outPrice.getText().toString().trim();
		Log.d(TAG,"str_cardNum=="+str_cardNum);
		if (str_cardNum.equals("")) {
			customizeToast.SetToastShow("卡号不能为空");
		}else if(str_cardNum.length()<19){
			customizeToast.SetToastShow("输入卡号不合法");
		}else{
			
			String sub=str_cardNum.substring(0, 7);
			Log.d(TAG,"sub=="+sub);
			// The first seven digits are looked up as a bank identification prefix; the name's
			// first two characters must match a fixed bank prefix.
			String bank_name=BankInfo.getNameOfBank(sub.toCharArray(), 0);
			Log.d(TAG,"bank_name=="+bank_name);
			if (!bank_name.substring(0, 2).equals("农业")) {
				customizeToast.SetToastShow("请输入农行卡号");
			}else if (str_userName.equals("")) {
				customizeToast.SetToastShow("户名不能为空");
			}else if(str_outPrice.equals("")){
				customizeToast.SetToastShow("额度不能为空");
			}else{
				Log.d(TAG,"str_outPrice.substring(0,1)==="+str_outPrice.substring(0,1));
				// Rejects a leading zero such as "0300" before parsing, so only amounts written
				// without padding reach the numeric checks.
				if (str_outPrice.substring(0,1).equals("0")) {
					customizeToast.SetToastShow("额度首位不能为零");
				}else{
					int outPrice=Integer.parseInt(str_outPrice);
					if (outPrice<200) {
						customizeToast.SetToastShow("输入额度过低");
					}else{
						int out_h_price=Integer.parseInt(getzhuajiePrice);
						// A balance below 200 blocks every withdrawal, because no valid amount can
						// be both at least 200 and at most the balance.
						if(out_h_price<200){
							customizeToast.SetToastShow("请赚钱更多的佣金");
						}else if (outPrice>out_h_price) {
							customizeToast.SetToastShow("您没有这么多的钱");
						}else{
							Log.d(TAG,"-----------------------");
							Map<String,String> params=new HashMap<String, String>();
							params.put("cardNum", str_cardNum);
							params.put("openName", str_userName);
							params.put("money", str_outPrice);
							Log.d(TAG,"-----------------------");
							LLAsyTask task = new LLAsyTask(this, this, true, true);
							// The user id is appended directly to the end of the base URL; the
							// form values travel in the params map.
							task.execute(new HttpQry("GET", Static.outZhuajiePriceId, 
									Static.urlgetOutZhuanjiePrice+preferencesUtil.getUid(), params));
							Log.d(TAG,"-----------------------");
						}
					}
				}
			}
		}
	}
	private void setTitle(){
		ImageView iv_back=(ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend=(ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid=(TextView) findViewById(R.id.tv_mainitem_comment_mid);
    	iv_recommend.setVisibility(View.INVISIBLE);
    	tv_mid.setText("我的佣金");
    	iv_back.setOnClickListener(this);
	}
	/**
	 * Formats epoch milliseconds as a year-month-day date in the device's default time zone.
	 */
	public static String convertToTime(long time){//long time convert to string time
		
		    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    Date date = new Date(time);
		return df.format(date);
	}
	@Override
	public void showSuggestMsg() {
	}
	@Override
	public void isSucceed(boolean isSucceed) {
	}
	@Override
	public void showResult(int id, Object object) {
		if(id ==Static.outZhuajiePriceId){
			Commonality commonality=(Commonality) object;
			// Only the code "ok" counts as success; any other code shows the server-supplied
			// message and keeps the form open.
			if (commonality.getCode().equals("ok")) {
				customizeToast.SetToastShow("提交成功，请耐心等待！");
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}else{
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
		
	}

}
