/*
 * Shows a commission screen built on a pull-to-refresh list. initView inflates the layout, builds
 * the image display options and wires the title bar and list controls. Pull-down and pull-up
 * gestures post work to a Handler; the work resets or advances the paging offset and calls doQuery
 * when the isSucceed flag is set, then stops the list's indicators either way. doQuery shows the
 * spinner and hides the retry text. That text also shows the empty or failure message, and tapping
 * it runs doQuery again.
 */
package com.velnovik.zelin.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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

import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.XListView;
import ll.formwork.wight.XListView.IXListViewListener;

public class MyYongJinActivity extends BaseActivity implements Qry,OnClickListener,IXListViewListener {

	private LinearLayout back_image_left;
	private LinearLayout search_image_left;
	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;
	private TextView restartTextView;
	private Commonality commonality;
	private PopupWindow mPopupWindow;
	private XListView mListView;
	private ProgressBar progressBar;
	private RelativeLayout initLayout;
	private CustomizeToast customizeToast;
	/**
	 * Paging window: start is reset to 0 on refresh and grows by 20 on each load-more, so the
	 * third load-more after a refresh asks from row 60.
	 */
	private int start = 0;
	private int end = 20;
	private Handler mHandler;
	private boolean isRefresh = true;
	/**
	 * Refresh and load-more only query while this is true, and they clear it straight away, so a
	 * second gesture before it is set again only dismisses the indicators.
	 */
	private boolean isSucceed = false;
	private boolean isLoadMore = false;
	private ImageView imageView_pop;
	private DisplayImageOptions options;

	
	public class ViewHolder{
		private TextView text_probability;
		private TextView text_out;
		private TextView text_reserve;
		private ImageView img_cl;
		private TextView text_name;
		private TextView text_out_yy;
	}
	
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_yongjin);
	
		// The launcher icon stands in while loading, for empty URIs and on failure; RGB_565 uses
		// two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher).build();
		
		customizeToast = new CustomizeToast(this);

		// Both helpers look up views, so they must run after setContentView or findViewById
		// returns null.
		setTitle();
		initContent();
	}
	
	private void setTitle() {
		Button liner_back=(Button) findViewById(R.id.item1);
		liner_back.setVisibility(View.VISIBLE);
		liner_back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.item2);
		title.setText("我的佣金");
		title.setVisibility(View.VISIBLE);
		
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
		// Enables the pull-up footer; the listener sends both gestures to onRefresh and
		// onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Refresh and load-more work is posted here as a later message rather than run inside the
		// gesture callback.
		mHandler = new Handler();
	}
	
	/**
	 * Hides the spinner and the initial loading layout so the list underneath shows.
	 */
	private void setContent() {
		progressBar.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
	}
	

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isSucceed) {
					isRefresh = true;
					// A refresh restarts paging from the first row.
					start = 0;
					doQuery();
					isSucceed = false;
				}
				// Runs whether or not a query started, so the pull header and footer are dismissed
				// even when the flag blocked the request.
				onLoad();
			}
		});

	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed) {
					isRefresh = false;
					start += 20;
					doQuery();
					isSucceed = false;
					// Marks that the coming result is an appended page rather than a replacement.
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
		int id=v.getId();
		switch (id) {
		// The retry text doubles as the empty/failure message; tapping it queries again with the
		// current start offset.
		case R.id.restart_textView:
			doQuery();
			break;
		// Both back controls pop the page from ScreenManager before finishing, keeping its page
		// stack in step with the activity stack.
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();  
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();  
			finish();
			break;
		}
	}

	@Override
	public void showResult(int id, Object object) {
		
	}

	@Override
	public void doQuery() {
		// The spinner stays visible until a result or failure handler hides it.
		progressBar.setVisibility(View.VISIBLE);
		restartTextView.setVisibility(View.GONE);
		HashMap<String, String> map = new HashMap<String, String>();
	}

	@Override
	public void showSuggestMsg() {
		
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		if (isSucceed) {

		} else {
			// A failed request swaps the spinner for the tappable retry message.
			linkDead();
		}
	}

	/**
	 * Differs from linkDead only in its text; both leave the retry text visible and clickable.
	 */
	private void dataIsEmpty() {
		restartTextView.setText("暂无信息！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private void linkDead() {
		restartTextView.setText("暂无数据！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	

}
