/*
 * Lets the user write a text post for the circle, shows how many of 200 characters remain, and
 * sends it to the server. A commit tap that is not a fast double click checks the trimmed text and
 * sends it with the uid appended to the publish URL; showResult handles the reply under publishId.
 * On "ok" it sets CircleActivity.isFaBiao, sends the MyLoadBroadcast3 broadcast and closes this
 * screen; otherwise it shows the server's message.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import ll.formwork.util.ContinueOnClick;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;

/**
 * 名称：PublishActivity
 * 类型:Activity
 * 描述：发布动态
 */


public class PublishActivity extends BaseActivity implements View.OnClickListener,
	Qry {
    
	private final static String TAG="zhuanJie-PublishActivity";
	
	private EditText et_publish_content_input; //发布内容
	
	private Button bt_publish_commit;// 发布
	
	private CustomizeToast customizeToast;
	
    private String textViewCount; // 输入的内容
    
	private TextView tv_publish__inputNum,tv_mainitem_zhongjian; // 剩余可输入字数，标题
	
	private ImageView iv_project_back;

	@Override
	public void initView() {

		setContentView(R.layout.activity_publish);
		init_values(); // 初始化控件

	}

	/**
	 * 初始化控件
	 */
	private void init_values() {
		
		customizeToast=new CustomizeToast(this);
		et_publish_content_input = (EditText) findViewById(R.id.et_publish_content_input);
		tv_publish__inputNum = (TextView) findViewById(R.id.tv_publish__inputNum);
		bt_publish_commit=(Button) findViewById(R.id.bt_publish_commit);
		iv_project_back=(ImageView) findViewById(R.id.iv_project_back);
		tv_mainitem_zhongjian=(TextView) findViewById(R.id.tv_mainitem_zhongjian);
		tv_mainitem_zhongjian.setText("发布圈子");
		iv_project_back.setVisibility(View.VISIBLE);
		iv_project_back.setOnClickListener(this);
		bt_publish_commit.setOnClickListener(this);
		listenTextNum();
		
	}
	/**
	 * 监听输入框输入内容的数量的变化
	 */
	private void listenTextNum(){
		et_publish_content_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Android calls onTextChanged before afterTextChanged for each edit, so
				// textViewCount is set by the time the remainder is computed.
				textViewCount = et_publish_content_input.getText().toString().trim();
				
			}

			public void afterTextChanged(Editable s) {
				// The remainder is 200 minus the trimmed length: typing "  hello " leaves 195,
				// since surrounding spaces are not counted.
				tv_publish__inputNum.setText(200 - textViewCount.length() + "");
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}
	
	/**
	 * 发布
	 */
	private void myPublish(){
		
		Log.d(TAG, "Static.urlgetPublish=="+Static.urlgetPublish);
		String content = et_publish_content_input.getText().toString().trim();
		Log.d(TAG, "发布评论content===" + content);
		// The content is trimmed first, so whitespace-only input is rejected here and no request
		// is sent.
		if (content.equals("")) {
			customizeToast.SetToastShow("发布信息不能为空!");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("text",content);
		LLAsyTask llAsyTask = new LLAsyTask(PublishActivity.this, PublishActivity.this, true, true);
		llAsyTask.execute(new HttpQry("GET", Static.publishId, Static.urlgetPublish + BaseActivity.preferencesUtil.getUid(), params));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_publish_commit://发布事件
			 // Taps that isFastDoubleClick reports as too quick are dropped, so rapid taps do not
			 // send the same post twice.
			 if (!ContinueOnClick.isFastDoubleClick()) {
					myPublish(); // 发布
				}
			break;
		case R.id.iv_project_back:// 返回
			// Pops this page from ScreenManager and then finishes the activity; the publish reply
			// does the same.
			ScreenManager.getScreenManager().goBackPage();
			this.finish();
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
		
	}
	
	@Override
	public void isSucceed(boolean isSucceed) {
		
	}

	@Override
	public void showResult(int id, Object object) {
		// 发布圈子
		if (id == Static.publishId) {
			Commonality commonality = (Commonality) object;
			if (commonality.getCode().equals("ok")) {
				
				customizeToast.SetToastShow("发布成功！");
				//发送广播刷新圈子
				CircleActivity.isFaBiao=true;
				Intent intent = new Intent();
				intent.setAction("ll.formwork.internetapp.MyLoadBroadcast3");
				sendBroadcast(intent);
				ScreenManager.getScreenManager().goBackPage();
				this.finish();
				
			} else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
	}
}
