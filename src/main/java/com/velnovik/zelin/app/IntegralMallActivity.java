/*
 * Shows the points mall: a header with the user's point total and today's date, and a
 * pull-to-refresh list of goods fetched page by page from the server for the stored user id.
 * initView loads page 1, and onResume separately refetches the point total. Refresh and load-more
 * run through mHandler and share the page counter start with showResult. showResult replaces or
 * appends list data, and rolls start back when a load-more page brings nothing. Tapping a goods
 * row opens its details screen.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.IntegralMallAdapter;
import com.velnovik.zhuanjie.domain.IntegralGoodsInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.HomeXListView;
import ll.formwork.wight.ShowProgress;

/**
 * 积分商城
 * 
 */

public class IntegralMallActivity extends BaseActivity implements View.OnClickListener, Qry,
		HomeXListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final String TAG = "zhuanJie-IntegralMallActivity";
	private TextView tv_integralMall_allNum; // 总积分
	private TextView tv_integralMall_LXSign; // 连续签到成功
	private ShowProgress showProgress;
	private HomeXListView listView_integralMall; // 列表
	private List<IntegralGoodsInfo> data_integralMall = new ArrayList<IntegralGoodsInfo>(); // 列表数据源
	private View intagralMallHand; // 头标题
	private TextView tv_integral_mall_hand_num; // 总积分
	private TextView tv_integral_mall_hand_time; // 截止时间
	private IntegralMallAdapter integralMallAdapter;
	/**
	 * Page number sent as pageNum, with 1 as the first page; refresh resets it, load-more raises
	 * it, and showResult lowers it again when that page fails or is empty.
	 */
	private int start = 1;
	private boolean isRefresh = true; // true刷新 false加载更多
	/**
	 * Gate for new list requests: onRefresh and onLoadMore send only while it is true and then
	 * clear it, and showResult sets it back on any list reply, so one list request is outstanding
	 * at a time; it starts false, so pulls before the first reply send nothing.
	 */
	private boolean isSucceed = false; // 请求完服务端
	private boolean isLoadMore = false; // 加载更多
	private Handler mHandler = null; // 用于投递刷新和加载更多的任务
	private boolean isFirstLoad = false; // 仅首次加载时显示进度框

	@Override
	public void initView() {

		setContentView(R.layout.activity_integral_mall);
		// Set before the first requests so showSuggestMsg shows the progress dialog for them; only
		// refresh and load-more clear it, and initView alone sets it true.
		isFirstLoad = true;
		setTitle();
		init_values();
		// Sent after init_values because showResult fills data_integralMall and the adapter built
		// there.
		getIntegralGoods();

	}

	// 获取网络信息
	private void getIntegralGoods() {
		// The URL is urlIntegralGoods + uid + "&pageNum=" + start, so the page asked for is the
		// value of start at call time; the reply comes back to showResult under IntegralGoodsId.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.IntegralGoodsId,
				Static.urlIntegralGoods + preferencesUtil.getUid()+"&pageNum="+start, null));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the adapter's shared static flag each time the screen comes back to the front,
		// then refetches the point total.
		IntegralMallAdapter.isExchange = false;
		updateMeCenterValues();
	}

	private void updateMeCenterValues() {
		// The reply reaches showResult under updateMeCenterId and overwrites both totals that
		// init_values took from the intent.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.updateMeCenterId,
				Static.urlgetUpdateMeCenter + "id=" + preferencesUtil.getUid(), null));
	}

	// 赋值
	private void init_values() {
		Intent intent = getIntent();
		tv_integralMall_allNum = (TextView) findViewById(R.id.tv_integralMall_allNum); // 总积分
		tv_integralMall_LXSign = (TextView) findViewById(R.id.tv_integralMall_LXSign); // 连续签到成功
		// The first total shown comes from the launching intent's integralNum extra, until
		// updateMeCenterValues replies.
		tv_integralMall_allNum.setText(intent.getStringExtra("integralNum"));

		listView_integralMall = (HomeXListView) findViewById(R.id.xListView_integral_mall);
		intagralMallHand = View.inflate(this, R.layout.integral_mall_hand, null);
		tv_integral_mall_hand_num = (TextView) intagralMallHand.findViewById(R.id.tv_integral_mall_hand_num);
		tv_integral_mall_hand_time = (TextView) intagralMallHand.findViewById(R.id.tv_integral_mall_hand_time);
		// The header is added here, before setContent gives the list its adapter.
		listView_integralMall.addHeaderView(intagralMallHand);

		integralMallAdapter = new IntegralMallAdapter(this, data_integralMall);
		mHandler = new Handler();

		tv_integral_mall_hand_num.setText(intent.getStringExtra("integralNum")); // 总积分
		long time = System.currentTimeMillis();
		// The date shown is the device's current date when the screen is built, not a value from
		// the server.
		tv_integral_mall_hand_time.setText("截止日期：" + convertToTime(time));
		listView_integralMall.setPullLoadEnable(true);
		listView_integralMall.setXListViewListener(this);
		listView_integralMall.setOnItemClickListener(this);
	}

	// 时间戳转换成时间
	public static String convertToTime(long time) {

		// Uses the device's default locale and time zone, with a new formatter on each call.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);

		return df.format(date);
	}

	private void setTitle() {

		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		iv_recommend.setVisibility(View.VISIBLE);
		tv_mid.setText("积分商城");

		iv_back.setOnClickListener(this);
		iv_recommend.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.iv_mainitem_comment_recommend:
			Intent intent = new Intent(this, MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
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
		if (isFirstLoad) {
			// Only the first fetches show the dialog; once isFirstLoad is false, refreshes,
			// load-mores and later onResume updates run without it.
			this.showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
			handler.post(new Runnable() {
				@Override
				public void run() {
					showProgress.showProgress(IntegralMallActivity.this);
				}
			});
		}
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void showResult(int id, Object object) {
		// 主页
		if (id == Static.updateMeCenterId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null && commonality.getCode().equals("ok")) {
				// Takes the integral of element 0 of the login returns, then copies the header
				// text to the top total so both show the same value.
				tv_integral_mall_hand_num.setText(commonality.getLoginReturns().get(0).getIntegral());
				tv_integralMall_allNum.setText(tv_integral_mall_hand_num.getText());
			}
		}
	
		// 获取服务端
		if (id == Static.IntegralGoodsId) {
			// Set on every list reply, a null one included, so the next pull or scroll can send
			// again.
			isSucceed = true;
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if (commonality.getCode().equals("ok")) {
					if (commonality.getList_integralGoods().size() != 0) {
						if (isRefresh) { // 刷新
							// Only a non-empty page clears the list, so a refresh that returns
							// nothing keeps the old rows.
							data_integralMall.clear();
						}
						int size = commonality.getList_integralGoods().size();
						for (int i = 0; i < size; i++) {
							data_integralMall.add(commonality.getList_integralGoods().get(i));
						}
						setContent(); // 设置值
						// After a filled page the adapter is only notified; onRefresh sets this
						// true again so the next filled page reattaches the adapter.
						isRefresh = false;
					} else {
						// 是否是加载更多
						if (isLoadMore) {
							// Example: load-more raised start from 2 to 3; an empty page 3 puts it
							// back to 2, so the next load-more asks for page 3 again.
							start--;
						}
					}
				} else {
					// 是否是加载更多
					if (isLoadMore) {
						start--;
					}
				}
				// 当前是否是加载更多
				isLoadMore = false;
			} else if (isLoadMore) {
				// A reply that does not parse undoes the load-more increment too.
				start--;
				isLoadMore = false;
			}
		}
	}

	// 设置值
	private void setContent() {

		if (isRefresh) {
			// Runs on the first filled page and after each refresh; otherwise the attached adapter
			// just redraws the grown list.
			listView_integralMall.setAdapter(integralMallAdapter);
		} else {
			integralMallAdapter.notifyDataSetChanged();
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				// While the last list request is still outstanding nothing is sent, but onLoad
				// still stops the indicator.
				if (isSucceed) {
					isRefresh = true; // 刷新
					start = 1; // 开始的页数
					isFirstLoad = false;
					getIntegralGoods();
					isSucceed = false;

				}
				// Stops the pull indicators right away, not when the reply comes.
				onLoad();
			}
		});
	}

	// 设置样式
	private void onLoad() {
		listView_integralMall.stopRefresh();
		listView_integralMall.stopLoadMore();
		listView_integralMall.setRefreshTime("刚刚");
	}

	// 加载更多
	@Override
	public void onLoadMore() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isSucceed) {
					// 修改查询条件
					isRefresh = false; // 加载更多
					start++; // 开始的页数
					isFirstLoad = false;
					getIntegralGoods();
					isSucceed = false;
					// Marks this reply as load-more so showResult knows to undo start++ on a
					// failed or empty page.
					isLoadMore = true; // 当前是加载更多

				}
				onLoad();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表前有两个头部视图，点击头部或尾部时不处理
		if (position - 2 < 0 || position - 2 >= data_integralMall.size()) {
			return;
		}
		// Example: position 2 is the first goods row, data_integralMall index 0.
		Log.d(TAG, "商品id==" + data_integralMall.get(position - 2).getIntegralGoodsId());
		Intent intent = new Intent(this, IntegralMallDetailsActivity.class);
		// The keys GoodId and GoodName must match what IntegralMallDetailsActivity reads in
		// init_values.
		intent.putExtra("GoodId", data_integralMall.get(position-2).getIntegralGoodsId());
		intent.putExtra("GoodName", data_integralMall.get(position-2).getIntagralGoodsName());
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
}
