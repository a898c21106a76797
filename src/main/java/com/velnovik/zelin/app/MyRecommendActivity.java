/*
 * Recommendation form: initView inflates the layout and setTitle wires the title bar, the five
 * inputs and the submit button. userRecommend checks the name, an 11-character phone number and
 * the property field. It then sends all fields with the user's uid through LLAsyTask under the
 * Static.add_recommend_info tag. showResult closes the page on an "ok" code and otherwise shows
 * the server's message. showSuggestMsg shows a loading dialog through the handler created in
 * setTitle.
 */
package com.velnovik.zelin.app;

import android.os.Handler;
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

public class MyRecommendActivity extends BaseActivity implements Qry,
		View.OnClickListener {

	private CustomizeToast customizeToast;

	private EditText username_input;// 用户名
	private EditText phone_input;// 手机
	private EditText area_input;// 楼盘
	private EditText size_input;// 面积
	private EditText other_input;// 备注
	private Button user_makesure;
	private ShowProgress showProgress;// 信息交互提示的进度条
	private LinearLayout back_image_left;// 返回

	private LinearLayout search_image_left;

	private LinearLayout liner_goodstype;// 导航组件

	@Override
	public void initView() {
		setContentView(R.layout.activity_myrecommend);
		setTitle();
	}

	private void setTitle() {
		customizeToast = new CustomizeToast(this);
		// Assigns the inherited handler here, so setTitle must run before showSuggestMsg posts to
		// it.
		handler = new Handler();
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText("我要转介");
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

		username_input = (EditText) findViewById(R.id.et_myrecomment_username_input);
		phone_input = (EditText) findViewById(R.id.et_myrecomment_phone_input);
		area_input = (EditText) findViewById(R.id.et_myrecomment_area_input);
		size_input = (EditText) findViewById(R.id.et_myrecomment_size_input);
		other_input = (EditText) findViewById(R.id.et_myrecomment_other_input);
		user_makesure = (Button) findViewById(R.id.user_makesure);
		user_makesure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.user_makesure:
			userRecommend();
			break;
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		default:
			break;
		}

	}

	private void userRecommend() {
		
		// Read untrimmed, so the values are sent as typed, spaces included.
		String name = username_input.getText().toString();
		String phone = phone_input.getText().toString();
		String area = area_input.getText().toString();
		String size = size_input.getText().toString();
		String other = other_input.getText().toString();
		// Checked in order: name, phone empty, phone length, property; size and remarks are
		// optional and may be sent as empty strings.
		if (username_input.getText().toString().equals("")) {
			customizeToast.SetToastShow("被推荐人姓名不能为空!");
		} else if (phone_input.getText().toString().equals("")) {
			customizeToast.SetToastShow("被推荐人电话不能为空!");
		} else if (phone_input.getText().toString().trim().length() != 11) {
			customizeToast.SetToastShow("请输入正确长度的电话号码!");
		} else if (area_input.getText().toString().equals("")) {
			customizeToast.SetToastShow("意向楼盘不能为空!");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// The recommender is identified by the uid saved at login.
			params.put("id", preferencesUtil.getUid());
			params.put("name", name);
			params.put("telephone", phone);
			params.put("houseName", area);
			params.put("area", size);
			params.put("other", other);

			// Sends the map with the Static.add_recommend_info tag; showResult matches on that
			// same tag.
			new LLAsyTask(this, MyRecommendActivity.this, true, true)
					.execute(new HttpQry("GET", Static.add_recommend_info,
							Static.urladd_recommend_info, params));
		}
	}

	@Override
	public void showResult(int id, Object result) {
		if (id == Static.add_recommend_info) {
			Commonality commonality = (Commonality) result;
			// On success it shows a toast, goes back a page and finishes; on failure the form
			// keeps its contents.
			if ("ok".equals(commonality.getCode())) {
				customizeToast.SetToastShow("推荐成功！");
				ScreenManager.getScreenManager().goBackPage();
				finish();
			} else {
				customizeToast.SetToastShow(commonality.getMsg());
			}

		}

	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showSuggestMsg() {
		// Uses the shared loading text, then shows the dialog through a post to handler.
		showProgress = ShowProgress.getInstance(this, this.getResources()
				.getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(MyRecommendActivity.this);// 显示进来条
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

}
