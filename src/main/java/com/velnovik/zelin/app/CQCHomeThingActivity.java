/*
 * Shows a screen with a title bar, three tab buttons that pick a list category, a pull-to-refresh
 * list of news items and an image gallery set up by initFocus. Tab clicks set type to "1", "2" or
 * "3", reset start to page 1 and mark the next load as a refresh. onRefresh and onLoadMore post
 * work to mHandler; only while isSucceed is true do they adjust start and isRefresh, call
 * doQuery(type) and clear isSucceed, so a second pull cannot start another request. setContent
 * then attaches listAdapter afresh on a refresh or only notifies it on load-more, and both
 * adapters read from the shared fields newLists and commonality.
 */
package com.velnovik.zelin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.velnovik.zhuanjie.model.NewList;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.util.DataList;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.FlowIndicator;
import ll.formwork.wight.GuideGallery;
import ll.formwork.wight.ShowProgress;
import ll.formwork.wight.XListView;

/**
 * CQC·家·事界面
 * 
 */
public class CQCHomeThingActivity extends BaseActivity implements Qry, View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private CustomizeToast customizeToast;
	private ShowProgress showProgress;
	private ImageView imageView_pop;// 商品分类
	private LinearLayout liner_changdu, liner_goodstype;
	private PopupWindow mPopupWindow;
	private Button new_button, product_button, jigougeyan_button;//最新，爆款，机构盖颜
	private TextView item2, homething_content;
	private XListView mListView;

	private ProgressBar progressBar;
	private TextView restartTextView;
	private RelativeLayout initLayout;

	/**
	 * Page number sent with each query; it is reset to 1 by a refresh or a tab click and grows by
	 * one per load-more.
	 */
	private int start = 1; // 当前加载页数

	/**
	 * True means the next result replaces the list, so setContent rebinds the adapter; false means
	 * rows were appended and the adapter is only notified.
	 */
	private boolean isRefresh = true; // 是否刷新
	private boolean isRefreshType = true;
	/**
	 * Guard read by onRefresh and onLoadMore: while it is false, a pull only stops the list's
	 * spinners and sends no query.
	 */
	private boolean isSucceed = false; // 上次请求是否已完成

	private boolean isLoadMore = false;

	/**
	 * Runs the pull callbacks on the UI thread; initFocus replaces it with a main-looper handler
	 * that also drives the gallery timer.
	 */
	private Handler mHandler;
	
	private String circleId = "";
	private String money = "";

	private DisplayImageOptions options;
	
	  		
	private GridView gridview;
	
	private ListAdapter listAdapter;

	
	   
	private String [] title = {"中关村离硅谷还有多远",
			"红包大战，腾讯为何封阿里",
			"置身互联网，“自由人”"};

	/**
	 * Rows shown by ListAdapter; onItemClick reads it at position minus one because of the list
	 * header.
	 */
	private List<NewList> newLists = new ArrayList<NewList>();
	// 轮播图片
	private final static int MSG_CHANGE_PHOTO = 1;
	/**
	 * Delay in milliseconds between gallery steps, so 5000 gives one step every 5 seconds.
	 */
	private final static int PHOTO_CHANGE_TIME = 5000;
	Commonality commonality;
	private GuideGallery mGallery;
	private FlowIndicator mFlowIndicator;
	/**
	 * Category code passed to doQuery: "1", "2" or "3", one per tab button.
	 */
	private String type = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_homething);
		// Options shared by both adapters: images are cached in memory and on disk, decoded as
		// RGB_565 (2 bytes per pixel), scaled down by an integer sample size, and show the same
		// placeholder while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.goods_loading)
				.showImageForEmptyUri(R.drawable.goods_loading)
				.showImageOnFail(R.drawable.goods_loading).build();
		handler = new Handler();
		customizeToast = new CustomizeToast(CQCHomeThingActivity.this);
		// setTitle and initContent must run after setContentView because both look up views in
		// this layout; type starts at "1" to match the first tab, which setTitle highlights.
		setTitle();
		initContent();
		type = "1";
	}

	private void setTitle() {
		liner_changdu = (LinearLayout) findViewById(R.id.liner_changdu);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		liner_goodstype.setOnClickListener(this);
		Button button1 = (Button) findViewById(R.id.item1);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(this);
		item2 = (TextView) findViewById(R.id.item2);
		item2.setText("CQC·家·事");
		item2.setVisibility(View.VISIBLE);
		new_button = (Button) findViewById(R.id.new_button);
		product_button = (Button) findViewById(R.id.product_button);
		jigougeyan_button = (Button) findViewById(R.id.jigougeyan_button);
		new_button.setOnClickListener(this);
		product_button.setOnClickListener(this);
		jigougeyan_button.setOnClickListener(this);
		homething_content = (TextView) findViewById(R.id.homething_content);
		// The first tab starts highlighted, with the same colours that onClick sets for
		// new_button.
		new_button.setBackgroundColor(getResources().getColor(R.color.homethingblack));
		product_button.setBackgroundColor(getResources().getColor(R.color.transparent));
		jigougeyan_button.setBackgroundColor(getResources().getColor(R.color.transparent));
		homething_content.setText(DataList.getGgContent());
	}

	private void initContent() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		restartTextView = (TextView) findViewById(R.id.restart_textView);
		restartTextView.setOnClickListener(this);
		initLayout = (RelativeLayout) findViewById(R.id.initView_layout);
		mListView = (XListView) findViewById(R.id.xListView_cld);
		// Enables the pull-up footer so that onLoadMore can fire.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mHandler = new Handler();
		// Created here but attached to the list only in setContent on a refresh.
		listAdapter = new ListAdapter();
	}

	private void setContent() {
		progressBar.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
		// Setting the adapter again rebuilds the list from the top, which fits a fresh page 1; for
		// later pages a notify keeps the current scroll position.
		if (isRefresh) {
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A query starts only when the previous one is done; clearing isSucceed right
				// after blocks duplicate pulls until it is set true again.
				if (isSucceed) {
					isRefresh = true;
					start = 1;
					doQuery(type);
					isSucceed = false;

				}
				// Hides the header and footer spinners whether or not a query was sent.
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
					// Moves to the next page before the query reads start, e.g. from 1 to 2.
					start++;
					doQuery(type);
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
			// Each tab resets paging to page 1 as a refresh, gives its own button the highlight
			// colour and the other two transparent, then stores its category for the next refresh
			// or load.
			case R.id.new_button:
				start = 1;
				isRefresh = true;
				new_button.setBackgroundColor(getResources().getColor(R.color.homethingblack));
				product_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				jigougeyan_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				type = "1";
				break;

			case R.id.product_button:
				start = 1;
				isRefresh = true;
				new_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				product_button.setBackgroundColor(getResources().getColor(R.color.homethingblack));
				jigougeyan_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				type = "2";
				break;

			case R.id.jigougeyan_button:
				start = 1;
				isRefresh = true;
				new_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				product_button.setBackgroundColor(getResources().getColor(R.color.transparent));
				jigougeyan_button.setBackgroundColor(getResources().getColor(R.color.homethingblack));
				type = "3";
				break;

			// Retry text that dataIsEmpty and linkDead make visible; a click calls the no-argument
			// doQuery.
			case R.id.restart_textView:
				doQuery();
				break;

			// Both back paths update ScreenManager before finishing the activity.
			case R.id.back_image_left:
				ScreenManager.getScreenManager().goBackPage();
				finish();
				break;

			case R.id.item1:
				// CQC服务返回按钮
				ScreenManager.getScreenManager().goBackPage();
				finish();
				break;
		}
	}

	/**
	 * 按类型查询列表
	 */
	public void doQuery(String tid) {
		
	}

	@Override
	public void doQuery() {
	}

	@Override
	public void showResult(int id, Object object) {

	}

	@Override
	public void showSuggestMsg() {
		// 提示窗
		showProgress = ShowProgress.getInstance(
				CQCHomeThingActivity.this,
				getResources().getString(R.string.loading));

		// Posting through handler, created on the UI thread in initView, lets the dialog appear
		// even when this is called from another thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(CQCHomeThingActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		// A failed request shows the "no data" retry text; on success this method changes nothing.
		if (!isSucceed) {
			linkDead();
		}
	}
	
	class GalleryAdapter extends BaseAdapter {
		private Context mContext;
		private Commonality commonality;
		LinearLayout.LayoutParams params;

		public GalleryAdapter(Context cnt,Commonality commonality) {
			mContext = cnt;
			this.commonality=commonality;
		}

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE items so the gallery can keep scrolling right; getView
			// wraps the position by the photo count, e.g. position 7 with 3 photos shows photo 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return commonality.getPhotoList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderFocus viewHolder = null;
			// The holder is stored in the tag so findViewById runs only when a view is first
			// inflated and recycled views reuse it.
			if (convertView == null) {
				viewHolder = new ViewHolderFocus();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.focus_gallery_item, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.home_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderFocus) convertView.getTag();

			}
			
			// Each image fills the screen width and 40% of it in height, e.g. a width of 1080 px
			// gives 1080 by 432.
			params = new LinearLayout.LayoutParams(
					Static.windowWidth,
					(int) (Static.windowWidth * 0.4));
			mImagerLoader
					.displayImage(
							commonality.getPhotoList()
									.get(position
											% commonality.getPhotoList()
													.size()).getPic(),
							viewHolder.imageView, options);
			
			viewHolder.imageView.setLayoutParams(params);
			return convertView;
		}
	}
	private static class ViewHolderFocus {
		ImageView imageView;
	}

	class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return newLists.size();
		}

		@Override
		public Object getItem(int position) {
			return newLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(CQCHomeThingActivity.this).
						inflate(R.layout.adapter_homething_item, null);

				viewHolder.img_yhh = (ImageView) convertView.findViewById(R.id.img_yhh);
				viewHolder.text_name_yhh = (TextView) convertView.findViewById(R.id.text_name_yhh);
				viewHolder.text_content_yhh = (TextView) convertView.findViewById(R.id.text_content_yhh);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Title, content and picture all come from the NewList at this position.
			viewHolder.text_name_yhh.setText(newLists.get(position).getTitle());
			viewHolder.text_content_yhh.setText(newLists.get(position).getContent());

			mImagerLoader.displayImage(newLists.get(position).getPic(), viewHolder.img_yhh, options);

			return convertView;
		}
	}
	public class ViewHolder {
		private ImageView img_yhh;
		private TextView text_name_yhh;
		private TextView text_content_yhh;
	}
	private void initFocus() {
		mGallery = (GuideGallery) findViewById(R.id.home_gallery);
		mGallery.setVisibility(View.VISIBLE);
		mGallery.setSize(commonality.getPhotoList().size());
		// Replaces mHandler with a main-looper handler, so the pull callbacks and the gallery
		// timer share one handler.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_CHANGE_PHOTO:
						// 通过按键事件驱使Galley切换
						// 虚拟发送一个右方向键事件，从而使Gallery向右滚动
						mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
						// 发送一个延时消息，实现Gallery轮播
						mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
						break;
					default:
						break;
				}
			}
		};
		GalleryAdapter mGalleryAdapter = new GalleryAdapter(this, commonality);
		// The indicator count is the real photo count, not the adapter's endless count.
		mFlowIndicator.setCount(commonality.getPhotoList().size());
		// 发送延时消息
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		mGallery.setAdapter(mGalleryAdapter);
		// The modulo maps the endless gallery position back to a photo index so the indicator
		// stays within its count.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// 设置显示当前选中位置
				mFlowIndicator.setSeletion(position% commonality.getPhotoList().size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
			}
		});

	}
	/**
	 * 数据为空
	 */
	private void dataIsEmpty() {
		// Refreshes the list, then shows the "no information" message in the retry text view and
		// hides the progress bar.
		listAdapter.notifyDataSetChanged();

		restartTextView.setText("暂无信息！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 数据加载失败
	 */
	private void linkDead() {
		// Same steps as dataIsEmpty with a different message, used when isSucceed reports a failed
		// request.
		listAdapter.notifyDataSetChanged();

		restartTextView.setText("暂无数据！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// 跳转详情页，列表带有头部，位置需减一
		if (parent == mListView) {
			Intent intent = new Intent(CQCHomeThingActivity.this,
					HouseDetailsActivity.class);
			intent.putExtra("current_name", newLists.get(position - 1).getTitle());
			// The nid must be a numeric string; Integer.parseInt throws NumberFormatException for
			// anything else.
			intent.putExtra("current_houseId", Integer.parseInt(newLists.get(position - 1).getNid()));
			ScreenManager.getScreenManager().StartPage(CQCHomeThingActivity.this, intent,true);
		}

	}
}
