/*
 * Shows a paged, pull-to-refresh list of house listings with three filter dropdowns (area,
 * property type, price), drawn in both a main bar and a second bar. initView builds the popups and
 * wires the listeners, then sends the first page request. Every reply comes back through
 * showResult, which tells the two request kinds apart by id (Static.mallId for listings,
 * Static.AreaId for the area list). The page number, the filter strings and the flags isRefresh,
 * isLoadMore, isSucceed and isCheck are shared between the click handlers, the refresh and
 * load-more callbacks and showResult. A broadcast clears every filter and reloads from page 1.
 */
package com.velnovik.zelin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.AreaAdapter;
import com.velnovik.zhuanjie.adapter.SeeHouseResourseAdapter;
import com.velnovik.zhuanjie.domain.AreaInfo;
import com.velnovik.zhuanjie.domain.HouseInfo;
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
import ll.formwork.wight.ShowProgress;

public class MallActivity extends BaseActivity implements Qry,View.OnClickListener,HomeXListView.IXListViewListener,AdapterView.OnItemClickListener{

	private static final String TAG="zhuanJie-MallActivity";
	private View qyView,wylxView,qtView;
	private LinearLayout mall_qy,mall_wylx,mall_qt,mallHand_zc,mallHand_fl,ll_mall_xf
	,mallSuspension_qy,mallSuspension_wylx,mallSuspension_qt;
	private TextView tv_mall_qy,tv_mall_wylx,tv_mall_qt;
	private TextView tv_mallSuspension_qy,tv_mallSuspension_wylx,tv_mallSuspension_qt;
	private View mallHand,mallSuspension;
	private TextView tv_totaNum_hand,tv_pop_property_zz,tv_pop_property_jjsyf,tv_pop_property_bs,tv_pop_property_xzl,
	tv_pop_property_sp,tv_pop_property_lxf,tv_pop_property_all;

	private TextView tv_pop_qt_five,tv_pop_qt_fivesix,tv_pop_qt_sixseven,tv_pop_qt_seveneight,
	tv_pop_qt_eightten,tv_pop_qt_tentwelve,tv_pop_qt_twelve,tv_pop_qt_all;
	private int cityId;
	private List<HouseInfo> list_houseResourse = new ArrayList<HouseInfo>();
	private HomeXListView listView;
	private ShowProgress showProgress;
	private SeeHouseResourseAdapter seeHouseResourseAdapter;
	private PopupWindow popupWindow_qy,popupWindow_wylx,popupWindow_qt;
	private Handler mHandler = null;
	private AreaAdapter areaAdapter;
	private CustomizeToast customizeToast;
	private List<AreaInfo> data_areaInfos;
	/**
	 * Page number sent as pageNum. It starts at 1 and is reset to 1 by each new filter or refresh.
	 * onLoadMore adds 1, and showResult takes 1 back when that next page comes back empty or not
	 * ok.
	 */
	private int start = 1;
	/**
	 * While true, the next non-empty listing reply replaces the list and sets the adapter again.
	 * showResult sets it false after filling, so later pages append.
	 */
	private boolean isRefresh = true;
	// 服务器返回数据成功
	private boolean isSucceed = false;
	/**
	 * Marks the outstanding request as a next-page one, so showResult can roll start back on an
	 * empty or failed reply.
	 */
	private boolean isLoadMore = false;
	private boolean ismallQy = true;
	/**
	 * property_type, areaId and housePrice are concatenated into the query in connCheck; an empty
	 * string sends the parameter with no value.
	 */
	private String property_type = "";
	private String areaId = "";
	private String housePrice = "";
	/**
	 * Chooses what refresh and load-more send: true sends getService (the stored area id and page
	 * only, set after the reset broadcast); false sends connCheck with the current filters.
	 */
	private boolean isCheck = false;
    private MallLoadBroadcast receiver;
    /**
     * Set by doQuery so that showSuggestMsg shows the loading dialog once, for the first request
     * only.
     */
    private boolean isFirstLoad = false;
	@Override
	public void initView() {
		setContentView(R.layout.activity_mall);
		init_seeHouseResourseValues();
	    registerMallLoadReceiver();
	}
	 private void registerMallLoadReceiver()
	    {
	         // The same instance is unregistered in onDestroy; replacing this field before then
	         // would leave the earlier receiver registered.
	         receiver = new MallLoadBroadcast();
	        IntentFilter filter = new IntentFilter();
	        
	        filter.addAction("ll.formwork.internetapp.MallLoadBroadcast");
	        registerReceiver( receiver, filter);

	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Resets all six filter labels to their titles, clears the filter strings and sets page 1. It
	 * sets isCheck to true so that later refresh and load-more go through getService, then
	 * requests page 1 for the stored area id.
	 */
	public class MallLoadBroadcast extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (intent.getAction().equals("ll.formwork.internetapp.MallLoadBroadcast")) {
	            list_houseResourse.clear();
	            seeHouseResourseAdapter.notifyDataSetChanged();
	            start = 1;
					tv_mall_qy.setText("区域");
					tv_mallSuspension_qy.setText("区域");
					tv_mall_wylx.setText("物业类型");
					tv_mallSuspension_wylx.setText("物业类型");
					tv_mall_qt.setText("价格");
					tv_mallSuspension_qt.setText("价格");
					isCheck = true;
					property_type = "";
					housePrice = "";
					areaId = preferencesUtil.getAreaId() + "";
					getService();
	            }
	        }
	    }

	/**
	 * Creates three full-screen, focusable popups once. Their option views are looked up each time
	 * a popup opens. Both filter bars get this activity as click listener, so either bar opens the
	 * same popups. The method ends with doQuery, which uses the cityId read below.
	 */
	private void init_seeHouseResourseValues() {
		areaId = preferencesUtil.getAreaId() + "";
		// 物业类型
		wylxView = getLayoutInflater().inflate(
				R.layout.item_popupwindows_property_type, null);
		popupWindow_wylx = new PopupWindow(wylxView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// 区域
		qyView = getLayoutInflater().inflate(R.layout.item_popupwindows_qy,
				null);
		popupWindow_qy = new PopupWindow(qyView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// 其他
		qtView = getLayoutInflater()
				.inflate(R.layout.item_popupwindows_qt, null);
		popupWindow_qt = new PopupWindow(qtView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		// 区域
		tv_mall_qy = (TextView) findViewById(R.id.tv_mall_qy);
		// 物业类型
		tv_mall_wylx = (TextView) findViewById(R.id.tv_mall_wylx);
		// 其他
		tv_mall_qt = (TextView) findViewById(R.id.tv_mall_qt);
		// Read only here; doQuery builds its URL from this value, while later requests read
		// preferencesUtil again.
		cityId = preferencesUtil.getAreaId();
		ll_mall_xf = (LinearLayout) findViewById(R.id.ll_mall_xf);
		mallHand = View.inflate(this, R.layout.mall_hand, null);
		mallSuspension = View.inflate(this, R.layout.mall_suspension, null);
		tv_mallSuspension_qy = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_qy);
		tv_mallSuspension_wylx = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_wyle);
		tv_mallSuspension_qt = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_qt);
		listView = (HomeXListView) findViewById(R.id.xListView_mall);
		// The header is added before any adapter is set (setContent or showResult sets it later),
		// which ListView on older Android versions requires.
		listView.addHeaderView(mallHand);
		mall_qy = (LinearLayout) findViewById(R.id.ll_mall_qy);
		mall_wylx = (LinearLayout) findViewById(R.id.ll_mall_wylx);
		mall_qt = (LinearLayout) findViewById(R.id.ll_mall_qt);
		mallSuspension_qy = (LinearLayout)  mallSuspension.findViewById(R.id.ll_mallSuspension_qy);
		mallSuspension_wylx = (LinearLayout)  mallSuspension.findViewById(R.id.ll_mallSuspension_wylx);
		mallSuspension_qt = (LinearLayout)  mallSuspension.findViewById(R.id.ll_mallSuspension_qt);
		mallHand_zc = (LinearLayout) mallHand.findViewById(R.id.ll_mallHand_zc);
		mallHand_fl = (LinearLayout) mallHand.findViewById(R.id.ll_mallHand_fl);
		tv_totaNum_hand = (TextView) mallHand
				.findViewById(R.id.tv_mallHand_houseNum);
		mall_qy.setOnClickListener(this);
		mall_wylx.setOnClickListener(this);
		mall_qt.setOnClickListener(this);
		mallSuspension_qy.setOnClickListener(this);
		mallSuspension_wylx.setOnClickListener(this);
		mallSuspension_qt.setOnClickListener(this);
		mallHand_zc.setOnClickListener(this);
		mallHand_fl.setOnClickListener(this);

		customizeToast = new CustomizeToast(this);
		// Enables the pull-up footer so that onLoadMore is called; this activity gets both the
		// refresh and the load-more callbacks.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		mHandler = new Handler();
		seeHouseResourseAdapter = new SeeHouseResourseAdapter(this,
				list_houseResourse);
		doQuery();
	}

	/**
	 * Setting the adapter again redraws the list from its first row, which suits a replaced page
	 * 1. notifyDataSetChanged only rebinds rows, which suits appended pages.
	 */
	private void setContent() {
		if (isRefresh) {
			listView.setAdapter(seeHouseResourseAdapter);
		} else {
			seeHouseResourseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends both the pull-down and the pull-up indicator whichever one started, since the list has
	 * one listener for both.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mall_qy:
			getServiceQY();
			break;
		case R.id.ll_mall_wylx:
			show_propertyTypePup(mall_wylx);
			break;
		case R.id.ll_mall_qt:
			show_otherPup(mall_qt);
			break;
		// Property types go out as codes "1" to "6"; the all option sends an empty type.
		case R.id.tv_pop_property_all:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText("物业类型");
			tv_mallSuspension_wylx.setText("物业类型");
			property_type = "";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
		break;
		case R.id.tv_pop_property_zz:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_zz.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_zz.getText());
			property_type = "1";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_property_jjsyf:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_jjsyf.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_jjsyf.getText());
			property_type = "2";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_property_bs:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_bs.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_bs.getText());
			property_type = "3";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_property_xzl:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_xzl.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_xzl.getText());
			property_type = "4";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_property_sp:
			popupWindow_wylx.dismiss();
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_sp.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_sp.getText());
			property_type = "5";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_property_lxf:
			popupWindow_wylx.dismiss();
			tv_mall_wylx.setText(tv_pop_property_lxf.getText());
			tv_mallSuspension_wylx.setText(tv_pop_property_lxf.getText());
			property_type = "6";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;

		case R.id.tv_pop_qt_all:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText("价格");
			tv_mallSuspension_qt.setText("价格");
			housePrice = "";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_qt_five:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_five.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_five.getText());
			// Prices go out as "low-high". This option builds "0-5000", while the middle options
			// send their displayed text unchanged.
			housePrice = 0 + "-" + 5000;
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_qt_fivesix:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_fivesix.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_fivesix.getText());
			housePrice = tv_pop_qt_fivesix.getText().toString();
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_qt_sixseven:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_sixseven.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_sixseven.getText());
			housePrice = tv_pop_qt_sixseven.getText().toString();
			start = 1;
			isCheck = false;
			connCheck();
			list_houseResourse.clear();
			seeHouseResourseAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_pop_qt_seveneight:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_seveneight.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_seveneight.getText());
			housePrice = tv_pop_qt_seveneight.getText().toString();
			start = 1;
			isCheck = false;
			connCheck();
			list_houseResourse.clear();
			seeHouseResourseAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_pop_qt_eightten:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_eightten.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_eightten.getText());
			housePrice = tv_pop_qt_eightten.getText().toString();
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_qt_tentwelve:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_tentwelve.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_tentwelve.getText());
			housePrice = tv_pop_qt_tentwelve.getText().toString();
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		case R.id.tv_pop_qt_twelve:
			popupWindow_qt.dismiss();
			tv_mall_qt.setText(tv_pop_qt_twelve.getText());
			tv_mallSuspension_qt.setText(tv_pop_qt_twelve.getText());
			housePrice = 12000 + "-" + "null";
			list_houseResourse.clear();
			start = 1;
			isCheck = false;
			connCheck();
			break;
		// The second-bar buttons call the same methods as the main-bar ones, and the popups are
		// anchored under the pressed view.
		case R.id.ll_mallSuspension_qy:
			Log.i(TAG, "---------------ll_mallSuspension_qy");
			getServiceQY();
			break;
		case R.id.ll_mallSuspension_wylx:
			Log.i(TAG, "---------------ll_mallSuspension_wylx");
			show_propertyTypePup(mallSuspension_wylx);
			break;
		case R.id.ll_mallSuspension_qt:
			show_otherPup(mallSuspension_qt);
			break;
		case R.id.ll_mallHand_fl:
			// Both header links open a new screen through ScreenManager and pass true as its last
			// argument.
			ScreenManager.getScreenManager().StartPage(MallActivity.this,
					new Intent(this, FLActivity.class), true);
			break;
		case R.id.ll_mallHand_zc:
			ScreenManager.getScreenManager().StartPage(MallActivity.this,
					new Intent(this, ZCActivity.class), true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HouseDetailsActivity.class);
		// The list has two header rows ahead of the first house, so position minus 2 indexes
		// list_houseResourse; a tap on mallHand (position 1) opens nothing.
		if (position - 2 < 0) {
			return;
		}
		// The row's house id and name travel as extras under these two keys.
		intent.putExtra("current_houseId", list_houseResourse.get(position - 2)
				.getHouse_id());
		intent.putExtra("current_name", list_houseResourse.get(position - 2)
				.getHouse_name());

		ScreenManager.getScreenManager().StartPage(MallActivity.this, intent,
				true);
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed) {
					isRefresh = true;
					start = 1;
					if (isCheck) {
						getService();
					} else {
						connCheck();
					}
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
				if (isSucceed) {
					isRefresh = false;
					start += 1;
					if (isCheck) {
						getService();
					} else {
						connCheck();
					}
					isSucceed = false;
					isLoadMore = true;
				}
				onLoad();
			}
		});
	}

	/** 城区网络执行 */
	private void getService() {
		// Sends no price or type filter. For example, area id 12 and page 2 give urlMall +
		// "12&pageNum=2".
		new LLAsyTask(MallActivity.this, this, false, true)
				.execute(new HttpQry("GET",
						Static.mallId, Static.urlMall + preferencesUtil.getAreaId()
								+ "&pageNum=" + start, null));
	}

	@Override
	public void doQuery() {
		isFirstLoad = true;// 正在查询;
		new LLAsyTask(MallActivity.this, this, false, true)
				.execute(new HttpQry("GET",
						Static.mallId, Static.urlMall + cityId + "&pageNum="
								+ start, null));
	}

	@Override
	public void showSuggestMsg() {
		// The dialog is shown through the inherited handler, and the flag is cleared so that later
		// requests run without it.
		if (isFirstLoad) {
			showProgress = ShowProgress.getInstance(this,
					getResources().getString(R.string.loading));
			handler.post(new Runnable() {

				@Override
				public void run() {
					showProgress.showProgress(MallActivity.this);
				}
			});
			isFirstLoad = false;
		}
	}

	@Override
	public void isSucceed(boolean is_succeed) {

	}

	@Override
	public void showResult(int id, Object object) {
		Log.i(TAG,"id=="+"id=="+id);
		Commonality commonality;
		int i;
		if (id == Static.mallId) {
			isSucceed = true;// 服务器返回数据成功
			commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					// The header total comes from the server count, not from the number of rows
					// loaded so far.
					tv_totaNum_hand.setText("共" + commonality.getCount() + "套"
							+ "房源信息");
					// A zero count empties the list and sets the adapter again, then returns
					// before isLoadMore is reset.
					if ("0".equals(commonality.getCount())) {
						list_houseResourse.clear();
						list_houseResourse.removeAll(list_houseResourse);
						listView.setAdapter(seeHouseResourseAdapter);
						return;
					}
					// A non-empty page replaces the rows when isRefresh is set and appends them
					// otherwise. For example, 10 rows on page 1 and 10 on page 2 make 20 rows.
					if (commonality.getHouselist().size() != 0) {
						if (isRefresh) {
							list_houseResourse.clear();
							list_houseResourse.removeAll(list_houseResourse);
						}
						int size = commonality.getHouselist().size();
						Log.i(TAG, "size===" + size);
						for (i = 0; i < size; i++)
							list_houseResourse.add(commonality.getHouselist()
									.get(i));
						setContent();
						isRefresh = false;
					} else if (isLoadMore) {
						start--;
					}
				} else {
					// A reply whose code is not ok rolls back a next-page request in the same way.
					if (isLoadMore) {
						start--;
					}
				}
				isLoadMore = false;
			}
		}
		if (id == Static.AreaId) {// 区域
			commonality = (Commonality) object;
			if (commonality != null && "ok".equals(commonality.getCode())) {
				// A fresh list is built on each reply. Its first entry, "不限", carries the stored
				// area id, so choosing it sets areaId back to that id; the server areas follow in
				// order.
				data_areaInfos = new ArrayList<AreaInfo>();
			 
				int size = commonality.getList_area().size();
				 
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaId(preferencesUtil.getAreaId() + "");
					areaInfo.setAreaName("不限");
					data_areaInfos.add(areaInfo);
					for (i = 0; i < size; i++) {
						data_areaInfos.add(commonality.getList_area().get(i));
					}
				 
				Log.i(TAG, "mall_qy.visibility=====" + mall_qy.getVisibility());
				if (ismallQy) {
					show_areaPup(mall_qy);
				} else {
					show_areaPup(mall_qy);
				}
				return;
			}
		}
	}

	private void show_propertyTypePup(View v) {
		// The popup is given a background drawable because, on older Android versions, a
		// PopupWindow without one is not dismissed by outside touches or the back key.
		popupWindow_wylx.setFocusable(true);
		popupWindow_wylx.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_wylx.showAsDropDown(v, 0, 0);
		tv_pop_property_zz = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_zz);
		tv_pop_property_jjsyf = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_jjsyf);
		tv_pop_property_bs = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_bs);
		tv_pop_property_xzl = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_xzl);
		tv_pop_property_sp = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_sp);
		tv_pop_property_lxf = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_lxf);
		tv_pop_property_all = (TextView) wylxView
				.findViewById(R.id.tv_pop_property_all);
		tv_pop_property_zz.setOnClickListener(this);
		tv_pop_property_jjsyf.setOnClickListener(this);
		tv_pop_property_bs.setOnClickListener(this);
		tv_pop_property_xzl.setOnClickListener(this);
		tv_pop_property_sp.setOnClickListener(this);
		tv_pop_property_lxf.setOnClickListener(this);
		tv_pop_property_all.setOnClickListener(this);
	}

	/**
	 * The popup is anchored under v, and a new AreaAdapter is built over data_areaInfos each time
	 * it opens, so it shows the list from the latest area reply.
	 */
	private void show_areaPup(View v) {
		popupWindow_qy.setFocusable(true);
		popupWindow_qy.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_qy.showAsDropDown(v, 0, 0);
		ListView lv_quyu = (ListView) qyView.findViewById(R.id.lv_pop_qy);
		areaAdapter = new AreaAdapter(this, data_areaInfos);
		lv_quyu.setAdapter(areaAdapter);
		lv_quyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				view.setBackgroundResource(R.color.project_cricle_gray1);
				popupWindow_qy.dismiss();
				 
					// The "不限" entry puts the title back on both labels; any other entry shows its
					// own name.
					if (data_areaInfos.get(position).getAreaName()
							.equals("不限")) {
						tv_mall_qy.setText("区域");
						tv_mallSuspension_qy.setText("区域");
					} else {
						tv_mall_qy.setText(data_areaInfos.get(position)
								.getAreaName());
						tv_mallSuspension_qy.setText(data_areaInfos.get(position)
								.getAreaName());
					}
					// The chosen id becomes the area filter, and paging restarts at page 1 through
					// connCheck.
					areaId = data_areaInfos.get(position).getAreaId();
					list_houseResourse.clear();
					start = 1;
					isCheck = false;
					 
				connCheck();
			}
		});
	}

	/** 点击条件的时候网络请求条件搜索 */
	private void connCheck() {
		// Rows cleared for a new filter leave the list now, not only when a reply fills it again.
		// With an empty areaId no request is sent, so the list just cleared by a filter tap stays
		// empty.
		seeHouseResourseAdapter.notifyDataSetChanged();
		// For example, areaId "12", housePrice "0-5000", an empty type and start 1 give urlMall +
		// "12&housePrice=0-5000&propertyType=&pageNum=1".
		if (!areaId.equals("")) {
			Log.d(TAG, 
					"url==" + Static.urlMall + areaId + "&housePrice="
									+ housePrice + "&propertyType="
									+ property_type + "&pageNum=" + start);
			new LLAsyTask(MallActivity.this, this, false, true).execute(new HttpQry(
							"GET",
							Static.mallId,
							Static.urlMall + areaId + "&housePrice=" + housePrice
									+ "&propertyType=" + property_type + "&pageNum="
									+ start));
		}
	}

	/**
	 * Shows the price popup under v and looks up its eight options again, making this activity the
	 * click listener of each.
	 */
	private void show_otherPup(View v) {
		popupWindow_qt.setFocusable(true);
		popupWindow_qt.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_qt.showAsDropDown(v, 0, 0);
		tv_pop_qt_five = (TextView) qtView.findViewById(R.id.tv_pop_qt_five);
		tv_pop_qt_fivesix = (TextView) qtView
				.findViewById(R.id.tv_pop_qt_fivesix);
		tv_pop_qt_sixseven = (TextView) qtView
				.findViewById(R.id.tv_pop_qt_sixseven);
		tv_pop_qt_seveneight = (TextView) qtView
				.findViewById(R.id.tv_pop_qt_seveneight);
		tv_pop_qt_eightten = (TextView) qtView
				.findViewById(R.id.tv_pop_qt_eightten);
		tv_pop_qt_tentwelve = (TextView) qtView
				.findViewById(R.id.tv_pop_qt_tentwelve);
		tv_pop_qt_twelve = (TextView) qtView.findViewById(R.id.tv_pop_qt_twelve);
		tv_pop_qt_all = (TextView) qtView.findViewById(R.id.tv_pop_qt_all);
		tv_pop_qt_five.setOnClickListener(this);
		tv_pop_qt_fivesix.setOnClickListener(this);
		tv_pop_qt_sixseven.setOnClickListener(this);
		tv_pop_qt_seveneight.setOnClickListener(this);
		tv_pop_qt_eightten.setOnClickListener(this);
		tv_pop_qt_tentwelve.setOnClickListener(this);
		tv_pop_qt_twelve.setOnClickListener(this);
		tv_pop_qt_all.setOnClickListener(this);
	}
	private void getServiceQY() {
		// Asks for the areas under pid equal to the stored area id. The area popup opens only when
		// this reply reaches showResult under Static.AreaId, so a tap on the area button with no
		// reply shows nothing.
		new LLAsyTask(MallActivity.this, this, false, true)
				.execute(
						new HttpQry(

								"GET", Static.AreaId,
								Static.urlgetCurrentArea +

								"pid=" +
								preferencesUtil.getAreaId()
								, null)// 城市或区域
				);
	}
}
