/*
 * Message list: opens with translucent system bars, clears notification 0, then fetches page 1 of
 * the user's messages into a pull-to-refresh list. Each response in showResult either replaces the
 * list (refresh) or appends to it (load more). isSucceed lets only one gesture start a request per
 * response. A load-more whose page is empty or fails steps the page number back.
 */
package com.velnovik.zelin.app;

import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.MessageAdapter;
import com.velnovik.zhuanjie.domain.MessageInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.HomeXListView;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		Qry, HomeXListView.IXListViewListener {

	private HomeXListView homeXListView;// 数据刷新list
	private MessageAdapter messageAdapter;
	/**
	 * Shared with messageAdapter; refresh clears it before refilling.
	 */
	private List<MessageInfo> list_message = new ArrayList<MessageInfo>();
	private Handler mHandler = null;
	/**
	 * 1-based page number sent as pageNum.
	 */
	private int start = 1;
	private CustomizeToast customizeToast;
	/**
	 * isRefresh starts true so the first result attaches the adapter; isSucceed starts false, so
	 * gestures before the first response only stop the indicators.
	 */
	private boolean isRefresh = true, isSucceed = false;
	private boolean isLoadMore = false;

	/**
	 * Set true when the back key is pressed; nothing in this class resets it.
	 */
	public static boolean isExit = false;
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		setContentView(R.layout.activity_message);
		// android 4.4以上沉浸式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Removes notification id 0 from HomeActivity's manager when this page opens.
		HomeActivity.mNotificationManager.cancel(0);
		setTitle();
		init_values();
	}

	private void getServicesMessages() {
		// For uid 42 and start 3 the URL is Static.urlgetMessage + "id=42&pageNum=3".
		new LLAsyTask(this, MessageActivity.this, false, true)
				.execute(new HttpQry("GET", Static.messageId,
						Static.urlgetMessage + "id=" + preferencesUtil.getUid()+"&pageNum="+start, null));

	}

	private void init_values() {

		homeXListView = (HomeXListView) findViewById(R.id.xListView_message);
		customizeToast = new CustomizeToast(this);

		homeXListView.setXListViewListener(this);
		homeXListView.setPullLoadEnable(true);

		mHandler = new Handler();
		// Attached to the list only in setContent, on a refresh result.
		messageAdapter = new MessageAdapter(this, list_message);
		getServicesMessages();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;

		default:
			break;
		}
	}

	private void setTitle() {
		ImageView img_left = (ImageView) findViewById(R.id.iv_mainitem_comment_back);

		ImageView img_right = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);

		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);

		img_right.setVisibility(View.INVISIBLE);
		tv_mid.setText("我的消息");

		img_left.setOnClickListener(this);

	}

	// 请求进度条
	@Override
	public void showSuggestMsg() {

	}

	// 重试方法
	@Override
	public void doQuery() {

	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void showResult(int id, Object result) {

		if (id == Static.messageId) {

			// Set as soon as any messageId response arrives, before the null and code checks, so
			// the next gesture is allowed.
			isSucceed = true;
			Commonality commonality = (Commonality) result;

			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {

					if (commonality.getMessagelist().size() != 0) {
						if (isRefresh) {
							list_message.clear();
						}
						int count = commonality.getMessagelist().size();
						for (int i = 0; i < count; i++) {
							list_message.add(commonality.getMessagelist().get(i));
						}
						setContent();
						// After the first fill, later pages go through notifyDataSetChanged
						// instead of setAdapter.
						isRefresh = false;
					}else {
						if(isLoadMore){
							// An empty page undoes the increment: start 3 returns nothing, drops
							// back to 2, and the next load-more asks for 3 again.
							start = start-1;
						}
					}

				} else {
					
					if(isLoadMore){
						start = start-1;
					}
				}
				// Left unchanged when the result is null.
				isLoadMore = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			public void run() {
				if (isSucceed) {
					isRefresh = true;
					start = 1;
					getServicesMessages();

					isSucceed = false;
				}
				// Called whether or not a request was sent, so the indicators stop at once instead
				// of waiting for the response.
				onLoad();
			}
		});

	}

	private void setContent() {

		if (isRefresh) {
			// Refresh rebinds the adapter; appended pages only notify it.
			homeXListView.setAdapter(messageAdapter);
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}

	private void onLoad() {

		homeXListView.stopRefresh();
		homeXListView.stopLoadMore();
		homeXListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			public void run() {
				if (isSucceed) {
					isRefresh = false;
					start++;
					getServicesMessages();

					isSucceed = false;
					isLoadMore = true;
				}

				onLoad();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
					// The flag is set before the key goes on to the default handling.
					if(keyCode==KeyEvent.KEYCODE_BACK){
						isExit=true;
					}
		return super.onKeyDown(keyCode, event);
	}
}
