/*
 * Lets the user change their user name. A non-empty, trimmed name is sent in a GET with the stored
 * uid. When the server answers "ok", the first returned login record replaces the stored uid,
 * name, phone and picture, and the page closes. Any other answer shows the server's message and
 * keeps the page open.
 */
package com.velnovik.zelin.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class UpdataMeInfoActivity extends BaseActivity implements View.OnClickListener,Qry{

	@Override
	public void initView() {
		setContentView(R.layout.activity_updatameinfo);
		setTitle();
		init_values();
	}
	private EditText et_updataMeInfo_userName;
	private Button bt_updataMeInfo_commit;
	private CustomizeToast customizeToast;
	private void init_values(){
		customizeToast=new CustomizeToast(UpdataMeInfoActivity.this);
		
		et_updataMeInfo_userName=(EditText) findViewById(R.id.et_updataMeInfo_userName);
		
		bt_updataMeInfo_commit=(Button) findViewById(R.id.bt_updataMeInfo_commit);
		
		bt_updataMeInfo_commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_updataMeInfo_commit:
			bt_updataMeInfo();
			break;

		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		default:
			break;
		}
	}

	private void bt_updataMeInfo(){
		// Trimming first means a name of only spaces counts as empty and is rejected without a
		// request.
		String userName=et_updataMeInfo_userName.getText().toString().trim();
		if(userName.equals("")){
			customizeToast.SetToastShow("请输入用户名！");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", preferencesUtil.getUid());
			// The parameters go to the server with the request. The reply arrives in showResult
			// tagged with UPDATEINFO.
			params.put("userName",userName);
			new LLAsyTask(UpdataMeInfoActivity.this, this, true, true).execute(new HttpQry(
					"GET", Static.UPDATEINFO,
					Static.urlStringUpDateInfoNo+"&orginCode="+Static.ORGINCODE, params));
		}
	}
	private void setTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		
		// INVISIBLE hides the recommend icon but keeps its space in the title bar. It gets no
		// click listener here.
		iv_recommend.setVisibility(View.INVISIBLE);
		tv_mid.setText("修改资料");
		iv_back.setOnClickListener(this);
	}
	@Override
	public void doQuery() {
		
	}
	@Override
	public void showResult(int codeid, Object object) {
		if(Static.UPDATEINFO==codeid){
			Commonality c=(Commonality)object;
			if (c.getCode().equals("ok")) {
				// All four stored user values are overwritten from the first login record, so they
				// stay consistent with what the server now holds.
				preferencesUtil.setUid(c.getLoginReturns().get(0).getUid());
				preferencesUtil.setUserName(c.getLoginReturns().get(0).getUsername());
				preferencesUtil.setPhone(c.getLoginReturns().get(0).getPhone());
				preferencesUtil.setUserImage(c.getLoginReturns().get(0).getPic());
				customizeToast.SetToastShow("修改成功！");
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}else{
				// On failure the server's own message is shown, and the user can edit the name and
				// commit again.
				customizeToast.SetToastShow(c.getMsg());
			}
		}
	}
	@Override
	public void showSuggestMsg() {
		
	}
	@Override
	public void isSucceed(boolean isSucceed) {
		
	}
}
