/*
 * Collects a visitor's name and phone number for a house-viewing pickup and sends them to the
 * server. initView inflates the layout, sets up the title bar and binds the form. The submit
 * button runs a check that both fields are filled, then starts an LLAsyTask with this activity as
 * its Qry callback. The task reports back through showSuggestMsg and showResult. An "ok" result
 * closes the screen. The item3 button opens the recommendation list when logged in, or the login
 * screen otherwise.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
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

/**
 * 功能描述：接我看房
 */
public class ILookHorseActivity extends BaseActivity implements Qry,
        View.OnClickListener {

	private LinearLayout liner_goodstype;
	private LinearLayout search_image_left;
	private LinearLayout back_image_left;
	private LinearLayout menu_image_right;// 右边图标
	private EditText username_input;
	private EditText phone_input;
	private Button bt_answerMeSeeHouse_commit;
	private CustomizeToast customizeToast;
	public static final int TO_SELECT_PHOTO = 3;
	private ShowProgress showProgress;

	/**
	 * The Handler has to exist before any request starts, because showSuggestMsg posts the
	 * progress display through it.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_lookhorse);
		customizeToast = new CustomizeToast(this);
		handler = new Handler();
		setTitle();
		findByID();
	}

	/**
	 * Configures the shared title bar: item1 and back_image_left both lead back, the search icon
	 * is hidden, and item2 shows the page title.
	 */
	private void setTitle() {
		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText("接我看房");
		item2.setVisibility(View.VISIBLE);

		Button item3 = (Button) findViewById(R.id.item3);
		item3.setVisibility(View.INVISIBLE);
		item3.setText("我要转介");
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

		username_input = (EditText) findViewById(R.id.et_answerMeSeeHouse_username_input);
		phone_input = (EditText) findViewById(R.id.et_answerMeSeeHouse_phone_input);
		bt_answerMeSeeHouse_commit = (Button) findViewById(R.id.bt_answerMeSeeHouse_commit);
		bt_answerMeSeeHouse_commit.setOnClickListener(this);

	}

	/**
	 * Name is checked before phone, so only the first empty field's message appears. The test is
	 * an exact empty-string match, so input of spaces passes.
	 */
	private void answerMeSeeHouse() {
		String name = username_input.getText().toString();
		String phone = phone_input.getText().toString();

		if (name.equals("")) {
			customizeToast.SetToastShow("姓名不能为空!");
		} else if (phone.equals("")) {
			customizeToast.SetToastShow("电话不能为空!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("telephone", phone);
			// Passing this activity as the callback is what routes progress and results back here.
			// Static.add_see_house is the request id that showResult matches on.
			LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
			llAsyTask.execute(new HttpQry("GET", Static.add_see_house,
					Static.urladd_see_house, map));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_img_head:
			Intent intent = new Intent(ILookHorseActivity.this,
					SelectPicActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.bt_answerMeSeeHouse_commit:
			answerMeSeeHouse();
			break;
		// Both back controls share one path: pop the page from ScreenManager's stack, then finish
		// the activity.
		case R.id.back_image_left:
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item3:
			myRecomments();
			break;
		}
	}

	@Override
	public void doQuery() {
	}

	@Override
	public void showSuggestMsg() {
		// The dialog is built immediately, but showing it is posted through the Handler created in
		// initView.
		showProgress = ShowProgress.getInstance(ILookHorseActivity.this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(ILookHorseActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isUpdate) {
	}

	@Override
	public void showResult(int requestId, Object object) {
		// Results for any other request id are ignored.
		if (requestId == Static.add_see_house) {
			Commonality commonality = (Commonality) object;
			// Only the exact code "ok" counts as success. Any other code shows the server's
			// message and leaves the form open so the user can submit again.
			if (commonality.getCode().equals("ok")) {
				customizeToast.SetToastShow("提交成功！");
				ScreenManager.getScreenManager().goBackPage();
				this.finish();
			} else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void myRecomments() {
		// The global login flag picks the target. Both branches start the page through
		// ScreenManager, and the prompt toast appears only when redirecting to login.
		if (Static.isLog) {
			Intent intent = new Intent(this, MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}

}
