/*
 * Shows a feedback form, sends the entered problem text to a server and closes itself when the
 * server answers "ok". initView builds the screen: layout, toast helper, handler, title bar, then
 * the form fields and their listeners. A watcher on the problem field keeps a remaining-character
 * counter up to date. Tapping commit validates the text and starts an LLAsyTask with an HttpQry
 * tagged Static.helpMeRightsId. The task reports back through the Qry callbacks: showSuggestMsg
 * for the progress dialog and showResult for the reply, which is matched by that same id.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 * 
 * @功能描述：帮我维权界面
 *
 */
public class HelpMeRightsActivity extends BaseActivity implements Qry,View.OnClickListener {

	private static final String TAG = "zhuanJie-HelpMeRightsActivity";
	private TextView tv_helpRights_problem_inputNum;
	private EditText et_rights_content;
	private EditText et_rights_name;
	private EditText et_rights_phone;
	private Button bt_rights_commit;
	
	private LinearLayout back_image_left;
	private LinearLayout liner_goodstype;
	private LinearLayout search_image_left;
	private LinearLayout menu_image_right;

	private ShowProgress showProgress;
	private CustomizeToast customizeToast;
	
	/**
	 * Trimmed problem text, written in onTextChanged and read in afterTextChanged; it stays null
	 * until the first edit.
	 */
	private String textViewCount;

	@Override
	public void initView() {
		setContentView(R.layout.activity_helpme_rights);
		customizeToast = new CustomizeToast(this);
		// The handler is created here so that showSuggestMsg can post to it later; the task's
		// progress callback needs initView to have run first.
		handler = new Handler();
		setTitle();
		findByID();
	}

	private void setTitle() {
		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText("问题反馈");
		item2.setVisibility(View.VISIBLE);
		
		Button item3 = (Button) findViewById(R.id.item3);
		item3.setVisibility(View.INVISIBLE);
		item3.setBackgroundResource(R.drawable.project_zhuanjie_recommend);
		item3.setOnClickListener(this);

		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		menu_image_right.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
	}
	
	private void findByID() {
		tv_helpRights_problem_inputNum = (TextView) findViewById(R.id.tv_helpRights_problem_inputNum);
		et_rights_content = (EditText) findViewById(R.id.et_helpRights_problem_input);
		et_rights_name = (EditText) findViewById(R.id.et_helpRights_username_input);
		et_rights_phone = (EditText) findViewById(R.id.et_helpRights_phone_input);
		bt_rights_commit = (Button) findViewById(R.id.bt_helpRights_commit);
		bt_rights_commit.setOnClickListener(this);
		listenTextNum();
	}
	
	/**
	 * The counter shows 200 minus the trimmed length. For example, "  abc " trims to 3 characters,
	 * so it shows 197.
	 */
	private void listenTextNum(){
		et_rights_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入字数监听
				textViewCount = et_rights_content.getText().toString().trim();
				Log.d(TAG, "textViewCount===" +textViewCount);
				Log.d(TAG, "textViewCount.length()===" +textViewCount.length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// TextWatcher calls onTextChanged before afterTextChanged, so textViewCount is
				// already set here. Surrounding spaces do not reduce the count.
				tv_helpRights_problem_inputNum.setText(200-textViewCount.length()+"");
			}
		});
	}
	
	private void myRecomments() {
		// Static.isLog decides the target. Logged-in users open the recommendation page; anyone
		// else is sent to login and also sees a toast.
		if (Static.isLog) {
			//跳转到我的推荐界面
			Intent intent = new Intent(this,MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}else {
			//弹出登录界面
			Intent intent = new Intent(this,LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent,true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}
	
	private void helpMeRights(){
		String problem = et_rights_content.getText().toString().trim();
		String name = et_rights_name.getText().toString().trim();
		String phone = et_rights_phone.getText().toString().trim();
		// The check runs after trim, so input made only of whitespace is rejected and no request
		// is sent.
		if (problem.equals("")) {
			customizeToast.SetToastShow("反馈信息不能为空!");
		}else {
			Map<String, String> params = new HashMap<String, String>();
			// Only the problem text goes into the request, under the key "text".
			params.put("text", problem);
			// The request id Static.helpMeRightsId is what showResult checks, so the reply reaches
			// the branch below.
			new LLAsyTask(this, HelpMeRightsActivity.this, true,true).execute(
					new HttpQry("GET", Static.helpMeRightsId,Static.urladd_Interest_Info,params));
		}
	}

	@Override
	public void doQuery() {
		
	}

	@Override
	public void showSuggestMsg() {
		// 自定义进度条
		showProgress = ShowProgress.getInstance(HelpMeRightsActivity.this,getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(HelpMeRightsActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean bool) {
		
	}

	@Override
	public void showResult(int id, Object result) {
		if (id == Static.helpMeRightsId) {
			// Replies for this id are expected to be Commonality. A code other than "ok" keeps the
			// form open and shows the server's message.
			Commonality commonality = (Commonality)result;
			if (commonality.getCode().equals("ok")) {
				customizeToast.SetToastShow("提交成功！");
				// The page is popped from ScreenManager before finish(), keeping that manager's
				// stack in step with the activity, just as the back buttons in onClick do.
				ScreenManager.getScreenManager().goBackPage();
				finish();
			}else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_helpRights_commit:
			helpMeRights();
			break;
		case R.id.back_image_left:
		// The back area and the title item1 button fall through to the same close path.
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item3:
			myRecomments();
			break;

		default:
			break;
		}
	}
	
}
