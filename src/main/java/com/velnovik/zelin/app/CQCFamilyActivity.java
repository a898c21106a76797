/*
 * Shows a screen whose grid lists four fixed titles through a single adapter, with a title bar and
 * a pull-enabled list view that share one click and item-click listener. initView inflates the
 * layout, builds image options, wires the title bar and content, then calls doQuery, which
 * attaches the adapter to the grid only. The list's pull callbacks update the paging fields only
 * while isSucceed is true, then stop its indicators. The back button and item1 leave the screen,
 * the retry text reruns doQuery, and a failed isSucceed callback shows the retry text.
 */
package com.velnovik.zelin.app;

import android.graphics.Bitmap;
import android.os.Handler;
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

import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;
import ll.formwork.wight.XListView;

/**
 * 家
 */
public class CQCFamilyActivity extends BaseActivity implements Qry, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private LinearLayout liner_changdu, liner_goodstype;
	Commonality commonality;
	private TextView item2;
	private PopupWindow mPopupWindow;
	private XListView mListView;
	private GridView xgridview_cld;
	private DisplayImageOptions options;
	private ListAdapter listAdapter;
	private ShowProgress showProgress;
	private RelativeLayout initLayout;
	private ProgressBar progressBar;
	private TextView restartTextView;
	private Handler mHandler;
	private CustomizeToast customizeToast;
	private ImageView imageView_pop;
	/**
	 * Paging offset, reset to 0 by onRefresh and advanced by 20 by onLoadMore.
	 */
	private int start = 0;
	private int end = 20;
	/**
	 * While isSucceed is false, the pull callbacks leave start and isRefresh as they are.
	 */
	private boolean isRefresh = true, isRefreshType = true, isSucceed = false, isLoadMore = false;
	private String circleId = "";
	private String money = "";
	/**
	 * Grid cells: getCount returns this array's length, so the grid shows four cells.
	 */
	private String[] title = {"身边的人", "新员工", "资深员工","我的积分"};

	@Override
	public void initView() {
		setContentView(R.layout.activity_family);
		// Image settings that cache in memory and on disk, decode to RGB_565 and use the
		// goods_loading drawable as the placeholder for loading, empty and failed images.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.goods_loading).showImageForEmptyUri(R.drawable.goods_loading)
				.showImageOnFail(R.drawable.goods_loading).build();
		// Needed before showSuggestMsg, which posts the progress dialog through it.
		handler = new Handler();
		customizeToast = new CustomizeToast(this);
		setTitle();
		initContent();
		// Runs after initContent, which looks up the grid that doQuery fills.
		doQuery();
	}

	private void setTitle() {
		liner_changdu = (LinearLayout) findViewById(R.id.liner_changdu);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		liner_goodstype.setOnClickListener(this);
		Button item1 = (Button) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		item2 = (TextView) findViewById(R.id.item2);
		item2.setText("CQC·家·人");
		item2.setVisibility(View.VISIBLE);
	}

	private void initContent() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		restartTextView = (TextView) findViewById(R.id.restart_textView);
		restartTextView.setOnClickListener(this);
		initLayout = (RelativeLayout) findViewById(R.id.initView_layout);
		mListView = (XListView) findViewById(R.id.xListView_cld);
		// Turns on the load-more footer so that pulls reach onRefresh and onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mHandler = new Handler();
		xgridview_cld = (GridView) findViewById(R.id.xgridview_cld);
		listAdapter = new ListAdapter();
	};

	/**
	 * On a refresh the adapter goes onto mListView, not the grid that doQuery uses; otherwise it
	 * is only notified.
	 */
	private void setContent() {
		progressBar.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
		if (isRefresh) {
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// The flag changes and indicator stop are posted to mHandler and run after this callback
		// returns.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed) {
					isRefresh = true;
					start = 0;
					isSucceed = false;
				}
				onLoad();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Example: with start at 0 after a success, a load-more makes it 20 and clears
				// isSucceed, so a repeat pull changes nothing until the next success.
				if (isSucceed) {
					isRefresh = false;
					start = start + 20;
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
		// The back image and item1 both pop the screen manager's record and finish.
		switch (v.getId()) {
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.restart_textView:
			doQuery();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void showResult(int flag, Object o) {
	}

	@Override
	public void doQuery() {
		// Calling setAdapter again rebinds every cell from title, which the retry click relies on.
		xgridview_cld.setAdapter(listAdapter);
	}

	@Override
	public void showSuggestMsg() {
		// Fetches the progress instance at once and shows it from a posted runnable.
		showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(CQCFamilyActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		// Only failure changes the screen.
		if (!isSucceed) {
			linkDead();
		}
	}

	/**
	 * Shows a toast in addition to the retry text, and its message differs from linkDead's.
	 */
	private void dataIsEmpty() {
		listAdapter.notifyDataSetChanged();
		restartTextView.setText("暂无信息！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		customizeToast.SetToastShow("暂无信息！");
	}

	private void linkDead() {
		listAdapter.notifyDataSetChanged();
		restartTextView.setText("暂无数据！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return title[position];
		}

		@Override
		public long getItemId(int position) {
			// Every cell gets id 0, so onItemClick has to rely on position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is stored in the view's tag and reused when the grid passes back a
			// recycled convertView.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CQCFamilyActivity.this).inflate(R.layout.adapter_family_item, null);
				viewHolder.img_yhh = (ImageView) convertView.findViewById(R.id.img_yhh);
				viewHolder.text_name_yhh = (TextView) convertView.findViewById(R.id.text_name_yhh);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.text_name_yhh.setText(title[position] + "");
			return convertView;
		}
	}

	/**
	 * Holds the image and name views of one adapter_family_item cell.
	 */
	public class ViewHolder {
		private ImageView img_yhh;
		private TextView text_name_yhh;
	}
	
}
