/*
 * Favourites screen: initView inflates the layout, builds the image display options, then sets up
 * the title bar and the pull-to-refresh list. Refresh and load-more call doQuery only when
 * isSucceed is true, moving a 20-item offset. doQuery shows the progress bar and hides the retry
 * text. A false isSucceed callback shows the retry text, and tapping it calls doQuery again. The
 * title-bar buttons go back and close the page.
 */
package com.velnovik.zelin.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.XListView;

public class MyCollectActivity extends BaseActivity implements Qry,
		View.OnClickListener, XListView.IXListViewListener {

	private CustomizeToast customizeToast;

	private LinearLayout back_image_left;// 返回
	private LinearLayout search_image_left;
	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;// 导航组件
	private XListView mListView;
	private RelativeLayout initLayout;// 楼盘列表控件
	private ProgressBar progressBar;
	private TextView restartTextView;

	private Commonality commonality;

	/**
	 * Item offset: refresh resets it to 0 and load-more adds 20, so the third page starts at 40.
	 */
	private int start = 0;

	private int end = 20;

	private Handler mHandler;

	/**
	 * Caches images in memory and on disc, decodes with IN_SAMPLE_INT scaling and RGB_565 (2 bytes
	 * per pixel), and uses the launcher icon while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;

	// popwindow组件
	private PopupWindow mPopupWindow;
	private ImageView imageView_pop;// 弹出列表组件

	@Override
	public void initView() {
		setContentView(R.layout.activity_connection);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ic_launcher)// 加载图片时的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)// 没有图片资源时的图片
				.showImageOnFail(R.drawable.ic_launcher)// 加载失败时的图片
				.build();
		// Created before setTitle and initContent so it exists for later callbacks.
		customizeToast = new CustomizeToast(MyCollectActivity.this);
		setTitle();
		initContent();
	}

	private void setTitle() {

		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText("我的收藏");
		item2.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);

		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}

	private void initContent() {
		progressBar = (ProgressBar) findViewById(R.id.progress);

		restartTextView = (TextView) findViewById(R.id.restart_textView);
		restartTextView.setOnClickListener(this);

		initLayout = (RelativeLayout) findViewById(R.id.initView_layout);
		mListView = (XListView) findViewById(R.id.xListView);
		// Turns on the footer that triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void setContent() {
		// Hides both the spinner and the initial placeholder layout.
		progressBar.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
	}

	/**
	 * isRefresh defaults to true; isSucceed decides whether a gesture sends a request.
	 */
	private boolean isRefresh = true, isSucceed = false;

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			public void run() {
				// The request is skipped unless the previous one succeeded; isSucceed is cleared
				// so a second gesture can't start another.
				if (isSucceed) {
					isRefresh = true;
					start = 0;
					doQuery();
					isSucceed = false;
				}
				// Always stops the refresh and load-more indicators, whether a query ran or not.
				onLoad();
			}
		});
	}

	private boolean isLoadMore = false;

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			public void run() {
				if (isSucceed) {
					isRefresh = false;
					start = start + 20;
					doQuery();
					isSucceed = false;
					isLoadMore = true;
				}
				onLoad();
			}
		});

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restart_textView:
			// The retry text doubles as a button that reruns the query.
			doQuery();
			break;
		// 返回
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

	@Override
	public void showResult(int viewTag, Object result) {

	}

	@Override
	public void doQuery() {
		// Undoes what linkDead shows: spinner visible, retry text hidden.
		progressBar.setVisibility(View.VISIBLE);
		restartTextView.setVisibility(View.GONE);

		Map<String, String> params = new HashMap<String, String>();

	}

	/**
	 * 请求进度条显示
	 */
	@Override
	public void showSuggestMsg() {


	}

	@Override
	public void isSucceed(boolean isSucceed) {
		// Only a failure changes the screen; true is ignored here.
		if (!isSucceed) {
			linkDead();// 链接异常，无数据
		}
	}

	/**
	 * 无数据的情况下，设置重试框内容
	 */
	private void dataIsEmpty() {
		// Differs from linkDead only in the text shown.
		restartTextView.setText("暂无信息！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 链接异常，无数据
	 */
	private void linkDead() {
		restartTextView.setText("暂无数据！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Holds one row's views; being nested, the outer class can reach its private fields.
	 */
	public class ViewHolder {
		private TextView text_name;// 客户
		private TextView text_probability;// 概率
		private TextView text_out;// 有效
		private TextView text_out_yy;// 失效
		private ImageView img_cl;// 处理
		private TextView text_reserve;// 预留字段

	}

}
