/*
 * Shows a paged list of houses for a stored area and lets the user narrow it by area, property
 * type, price range and a typed name. initView builds the views and popups and fires the first
 * query. Each filter choice stores its value in a field, resets paging to page 1 and sends a new
 * request through connCheck, which puts areaId, housePrice, property_type, start and searchName
 * into the request. Replies come back to showResult, which either fills list_houseResourse
 * (replacing rows on refresh, appending them on load more) or builds the area choices and opens
 * the area popup. Pull-to-refresh and load-more send a request only after isSucceed shows that the
 * previous house reply has arrived.
 */
package com.velnovik.zelin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.ClearEditText;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.HomeXListView;

public class SearchActivity extends BaseActivity implements Qry, View.OnClickListener, HomeXListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Backing list shared with seeHouseResourseAdapter; filters clear it and showResult refills
	 * it, so the adapter has to be notified after each change for the list to match.
	 */
	private List<HouseInfo> list_houseResourse = new ArrayList<HouseInfo>();
	/**
	 * Rebuilt on each area reply; index 0 is always the added "不限" entry carrying the stored area
	 * id, followed by the server's areas in order.
	 */
	private List<AreaInfo> data_areaInfos;
	private HomeXListView listView;
	private TextView tv_totaNum_hand, tv_mallSuspension_qy, tv_mallSuspension_wylx, tv_mallSuspension_qt;
	private TextView tv_mall_qy, tv_mall_wylx, tv_mall_qt;
	private TextView tv_pop_property_zz, tv_pop_property_jjsyf, tv_pop_property_bs, tv_pop_property_xzl,
			tv_pop_property_sp, tv_pop_property_lxf, tv_pop_property_all;// 物业类型
	private TextView tv_pop_qt_five, tv_pop_qt_fivesix, tv_pop_qt_sixseven, tv_pop_qt_seveneight, tv_pop_qt_eightten,
			tv_pop_qt_tentwelve, tv_pop_qt_twelve, tv_pop_qt_all;

	private SeeHouseResourseAdapter seeHouseResourseAdapter;
	private AreaAdapter areaAdapter;

	private Handler mHandler = null;
	// 页码
	private int start = 1;
	/**
	 * While true, the next filled house reply replaces the rows and re-attaches the adapter;
	 * showResult sets it false after such a reply so later pages append.
	 */
	private boolean isRefresh = true;
	/**
	 * Set by every house reply; onRefresh and onLoadMore only send a request when it is true and
	 * clear it again, so a second pull before the reply arrives sends nothing.
	 */
	private boolean isSucceed = false;
	/**
	 * Marks a pending load-more so that an empty or non-ok reply steps start back, e.g. page 3
	 * comes back empty and start returns to 2.
	 */
	private boolean isLoadMore = false;
	private boolean ismallQy = true;// 区域是否被点击

	private static final String TAG = "zhuanJie-MallActivity";

	private LinearLayout ll_mall_xf, mall_qy, mall_wylx, mall_qt;
	private LinearLayout mallSuspension_qy, mallSuspension_wylx, mallSuspension_qt;
	private LinearLayout mallHand_zc, mallHand_fl;
	private View mallSuspension;// 获取悬浮的view

	private View wylxView, qyView, qtView;
	private PopupWindow popupWindow_wylx, popupWindow_qy, popupWindow_qt;
	// 默认查询数据(不传时传的时全部)---
	private String property_type = "";// 物业类型代码(1-6，空为全部)
	/**
	 * Filled from the stored area id in init_seeHouseResourseValues; connCheck sends nothing while
	 * it is empty.
	 */
	private String areaId = "";// 区域id
	private String housePrice = "";// 住房价格区间
	/**
	 * Every filter and area choice sets this false, so refresh and load-more go through connCheck
	 * with the filters; when true they use getService, which sends only the stored area id and
	 * page.
	 */
	private boolean isCheck = false;

	private View mallHand;// 获取不悬浮的view

	private CustomizeToast customizeToast;

	/**
	 * Read once at init from the same stored id as areaId; only doQuery uses it.
	 */
	private int cityId;// 城市ID

	@Override
	public void initView() {
		setContentView(R.layout.activity_search);
		setTitle();
		setSearchActionListener();
		init_seeHouseResourseValues();
	}

	private void setTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		clearEditText_comment_search = (ClearEditText) findViewById(R.id.clearEditText_comment_search);

		clearEditText_comment_search.setVisibility(View.VISIBLE);
		iv_recommend.setVisibility(View.VISIBLE);
		iv_recommend.setOnClickListener(this);

		tv_mid.setText("搜索");
		tv_mid.setVisibility(View.GONE);
		iv_back.setOnClickListener(this);

	}

	/**
	 * Creates the three filter popups once for reuse (their option views are looked up each time
	 * they are shown), binds the fixed bar, the floating bar and the list header to this listener,
	 * and fires the first query.
	 */
	private void init_seeHouseResourseValues() {
		// 获取区域的值
		areaId = preferencesUtil.getAreaId() + "";

		wylxView = getLayoutInflater().inflate(R.layout.item_popupwindows_property_type, null);
		// A focusable popup takes touches and the back key while it is open.
		popupWindow_wylx = new PopupWindow(wylxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		qyView = getLayoutInflater().inflate(R.layout.item_popupwindows_qy, null);
		popupWindow_qy = new PopupWindow(qyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		qtView = getLayoutInflater().inflate(R.layout.item_popupwindows_qt, null);
		popupWindow_qt = new PopupWindow(qtView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// 上面布局控件
		tv_mall_qy = (TextView) findViewById(R.id.tv_mall_qy);
		tv_mall_wylx = (TextView) findViewById(R.id.tv_mall_wylx);
		tv_mall_qt = (TextView) findViewById(R.id.tv_mall_qt);

		// cityId and areaId come from the same preference, so the first query and the default area
		// filter use one id.
		cityId = preferencesUtil.getAreaId();// 城市id

		ll_mall_xf = (LinearLayout) findViewById(R.id.ll_mall_xf);
		mallHand = View.inflate(this, R.layout.mall_hand, null);
		mallSuspension = View.inflate(this, R.layout.mall_suspension, null);

		// 悬浮的控件
		tv_mallSuspension_qy = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_qy);
		tv_mallSuspension_wylx = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_wyle);
		tv_mallSuspension_qt = (TextView) mallSuspension.findViewById(R.id.tv_mallSuspension_qt);

		listView = (HomeXListView) findViewById(R.id.xListView_mall);
		// mallHand becomes a list header, which is part of the position offset in onItemClick.
		listView.addHeaderView(mallHand);

		// 上面的view
		mall_qy = (LinearLayout) this.findViewById(R.id.ll_mall_qy);
		mall_wylx = (LinearLayout) this.findViewById(R.id.ll_mall_wylx);
		mall_qt = (LinearLayout) this.findViewById(R.id.ll_mall_qt);

		// 悬浮的view
		mallSuspension_qy = (LinearLayout) mallSuspension.findViewById(R.id.ll_mallSuspension_qy);
		mallSuspension_wylx = (LinearLayout) mallSuspension.findViewById(R.id.ll_mallSuspension_wylx);
		mallSuspension_qt = (LinearLayout) mallSuspension.findViewById(R.id.ll_mallSuspension_qt);

		// 列表头部的view
		mallHand_zc = (LinearLayout) mallHand.findViewById(R.id.ll_mallHand_zc);
		mallHand_fl = (LinearLayout) mallHand.findViewById(R.id.ll_mallHand_fl);

		tv_totaNum_hand = (TextView) mallHand.findViewById(R.id.tv_mallHand_houseNum);

		mall_qy.setOnClickListener(this);
		mall_wylx.setOnClickListener(this);
		mall_qt.setOnClickListener(this);

		mallSuspension_qy.setOnClickListener(this);
		mallSuspension_wylx.setOnClickListener(this);
		mallSuspension_qt.setOnClickListener(this);

		mallHand_zc.setOnClickListener(this);
		mallHand_fl.setOnClickListener(this);

		customizeToast = new CustomizeToast(this);

		// Routes the list's pull gestures to onRefresh and onLoadMore on this activity.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Created on the UI thread during init; onRefresh and onLoadMore post to it, so it must
		// exist before the first pull.
		mHandler = new Handler();

		// The adapter is built over list_houseResourse here but is only set on the list by
		// setContent or by a zero-count reply.
		seeHouseResourseAdapter = new SeeHouseResourseAdapter(this, list_houseResourse);

		// Runs last, after tv_totaNum_hand and the list are bound, because showResult writes to
		// both.
		doQuery();
	}

	/**
	 * On a refresh the adapter is attached again, which redraws the first page; otherwise a notify
	 * shows the appended rows.
	 */
	private void setContent() {
		if (isRefresh) {
			listView.setAdapter(seeHouseResourseAdapter);
		} else {
			seeHouseResourseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends both pull animations; called after every posted refresh or load-more, whether or not a
	 * request was sent.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * Static.isLog picks the target: the recommend page when logged in, otherwise the login page
	 * with a prompt toast.
	 */
	private void goToRecommend() {
		if (Static.isLog == true) {
			Intent intent = new Intent(this, MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);

			customizeToast.SetToastShow("请您先登录！");
		}
	}

	@Override
	public void onClick(View v) {
		// A single listener handles the fixed bar, the floating bar, every popup option, the title
		// icons and the header buttons, dispatched by view id.
		switch (v.getId()) {
		// The area button only fetches the area list; the popup opens later, when showResult
		// handles the Static.AreaId reply.
		case R.id.ll_mall_qy:
			getServiceQY();// 获取区域

			break;
		case R.id.ll_mall_wylx:
			show_propertyTypePup(mall_wylx);
			break;
		case R.id.ll_mall_qt:
			show_otherPup(mall_qt);
			break;
		// 物业类型------------------------------------------------------------------------------
		case R.id.tv_pop_property_all:
			// Each property option follows one pattern: close the popup, label both bars, store
			// the type code, drop the rows, go back to page 1, use filtered queries and send
			// connCheck.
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

		// 其它------------------------------------------------------------------------------
		case R.id.tv_pop_qt_all:
			// Price options follow the same pattern; "全部" sets housePrice to empty so the price
			// filter is sent blank.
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
			// Some options send a fixed string and others send the option's own label text, so for
			// those the popup text itself becomes the housePrice value.
			housePrice = "0-5000";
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
			// Here the rows are dropped after connCheck has already notified the adapter, so the
			// notify below is what removes the old rows from the screen.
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
			housePrice = "12000-null";
			list_houseResourse.clear();
			start = 1;

			isCheck = false;
			connCheck();

			break;
		// 悬浮的view-----------------------------------------------------------------------
		case R.id.ll_mallSuspension_qy:
			Log.i(TAG, "---------------ll_mallSuspension_qy");
			getServiceQY();// 获取区域
			break;
		case R.id.ll_mallSuspension_wylx:
			Log.i(TAG, "---------------ll_mallSuspension_wylx");
			show_propertyTypePup(mallSuspension_wylx);
			break;
		case R.id.ll_mallSuspension_qt:
			show_otherPup(mallSuspension_qt);
			break;

		case R.id.iv_mainitem_comment_back:
			// Steps the screen stack back and then closes this activity.
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.iv_mainitem_comment_recommend:
			goToRecommend();
			break;
		case R.id.ll_mallHand_fl:
			ScreenManager.getScreenManager().StartPage(this, new Intent(this, FLActivity.class), true);
			break;
		case R.id.ll_mallHand_zc:
			ScreenManager.getScreenManager().StartPage(this, new Intent(this, ZCActivity.class), true);
			break;
		default:
			break;
		}
	}

	/**
	 * listview的Item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		Intent intent = new Intent(this, HouseDetailsActivity.class);
		// The list has two header rows ahead of the data, so the adapter position is shifted by 2
		// to index list_houseResourse; a tap on the header (position 1) opens nothing.
		if (position - 2 < 0) {
			return;
		}
		// The row's house id and name go to the details page under the extras current_houseId and
		// current_name.
		intent.putExtra("current_houseId", list_houseResourse.get(position - 2).getHouse_id());
		intent.putExtra("current_name", list_houseResourse.get(position - 2).getHouse_name());
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}

	/**
	 * Posted to the handler so it runs after the gesture; when the last reply has arrived it
	 * requests page 1 again with isRefresh set, so the reply replaces the rows.
	 */
	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed == true) {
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
				if (isSucceed == true) {
					isRefresh = false;
					start++;

					if (isCheck) {

						getService();
					} else {
						connCheck();
					}

					isSucceed = false;
					// Set after the request is sent so that showResult knows to undo the page step
					// on an empty reply.
					isLoadMore = true;
				}
				onLoad();

			}
		});

	}

	// 转街网络请求，获取房源信息
	private void getService() {
		// Sends only the stored area id and page number, with no price, type or name.
		new LLAsyTask(this, this, false, true).execute(new HttpQry("GET", Static.mallId, Static.urlMall
				+ preferencesUtil.getAreaId() + "&pageNum=" + start, null));
	}

	// 按城市ID查询房源信息
	@Override
	public void doQuery() {
		// The first query sends an empty name with cityId and page; the request is tagged
		// Static.mallId, the id showResult matches for house replies.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "");
		new LLAsyTask(this, this, false, true).execute(new HttpQry("GET", Static.mallId, Static.urlMall + cityId
				+ "&pageNum=" + start, params));
	}

	@Override
	public void showSuggestMsg() {

	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	/**
	 * Dispatches on the request id: Static.mallId carries a house page and Static.AreaId carries
	 * the area list.
	 */
	@Override
	public void showResult(int id, Object object) {
		Commonality commonality;
		int i;
		int size;
		Log.i(TAG, "id==" + "id==" + id);
		if (id == Static.mallId) {// 房源信息
			// Set on any house reply, even a null or non-ok one, so pulls are unblocked again.
			isSucceed = true;

			commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					// Shows the server's count as given, with no check of the rows actually
					// received.
					tv_totaNum_hand.setText("共" + commonality.getCount() + "套房源信息");

					// A count of "0" drops all rows, re-attaches the adapter to show the empty
					// list and returns before isLoadMore is reset.
					if ("0".equals(commonality.getCount())) {
						list_houseResourse.clear();
						list_houseResourse.removeAll(list_houseResourse);
						listView.setAdapter(seeHouseResourseAdapter);
						return;
					}

					// Only a non-empty page changes the rows; an empty page on load-more just
					// undoes the page step.
					if (commonality.getHouselist().size() != 0) {
						if (isRefresh) {
							list_houseResourse.clear();
							list_houseResourse.removeAll(list_houseResourse);

						}
						size = commonality.getHouselist().size();
						Log.i(TAG, "size===" + size);
						// Rows are appended in server order after any existing ones.
						for (i = 0; i < size; i++) {
							list_houseResourse.add(commonality.getHouselist().get(i));
						}

						setContent();
						// Later replies append; filter changes do not rely on this flag because
						// they clear the rows themselves before querying.
						isRefresh = false;

					} else {
						// 加载更多时滑动到最后时一直调用
						if (isLoadMore)
							start--;

					}

				} else {
					// 加载更多时滑动到最后时一直调用
					if (isLoadMore)
						start--;

				}
				// Reset after each non-null house reply that gets past the zero-count check.
				isLoadMore = false;

			}

		}
		if (id == Static.AreaId) {// 区域

			commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					data_areaInfos = new ArrayList<AreaInfo>();
					size = commonality.getList_area().size();

					// The leading "不限" entry carries the stored area id, so choosing it restores
					// the default area filter.
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaId(preferencesUtil.getAreaId() + "");
					areaInfo.setAreaName("不限");
					data_areaInfos.add(areaInfo);// 默认上

					for (i = 0; i < size; i++) {
						data_areaInfos.add(commonality.getList_area().get(i));
					}

					Log.i(TAG, "mall_qy.visibility=====" + mall_qy.getVisibility());
					if (ismallQy) {// 判断从哪个按钮点击过来的
						show_areaPup(mall_qy);// 显示区域布局

					} else {
						show_areaPup(mall_qy);// 显示区域布局

					}
				}
			}
		}

	}

	/**
	 * 物业类型
	 * 
	 * @param v
	 */
	private void show_propertyTypePup(View v) {
		// The popup's option views are looked up and wired after it is shown; their clicks reach
		// onClick by id.
		popupWindow_wylx.setFocusable(true);
		popupWindow_wylx.setBackgroundDrawable(new BitmapDrawable());

		popupWindow_wylx.showAsDropDown(v, 0, 0);

		tv_pop_property_zz = (TextView) wylxView.findViewById(R.id.tv_pop_property_zz);
		tv_pop_property_jjsyf = (TextView) wylxView.findViewById(R.id.tv_pop_property_jjsyf);
		tv_pop_property_bs = (TextView) wylxView.findViewById(R.id.tv_pop_property_bs);
		tv_pop_property_xzl = (TextView) wylxView.findViewById(R.id.tv_pop_property_xzl);
		tv_pop_property_sp = (TextView) wylxView.findViewById(R.id.tv_pop_property_sp);
		tv_pop_property_lxf = (TextView) wylxView.findViewById(R.id.tv_pop_property_lxf);
		tv_pop_property_all = (TextView) wylxView.findViewById(R.id.tv_pop_property_all);

		tv_pop_property_zz.setOnClickListener(this);
		tv_pop_property_jjsyf.setOnClickListener(this);
		tv_pop_property_bs.setOnClickListener(this);
		tv_pop_property_xzl.setOnClickListener(this);
		tv_pop_property_sp.setOnClickListener(this);
		tv_pop_property_lxf.setOnClickListener(this);
		tv_pop_property_all.setOnClickListener(this);
	}

	/**
	 * 区域
	 * 
	 * @param v
	 */
	private void show_areaPup(View v) {
		// The area popup opens under mall_qy, the fixed bar.
		popupWindow_qy.setFocusable(true);
		popupWindow_qy.setBackgroundDrawable(new BitmapDrawable());

		popupWindow_qy.showAsDropDown(v, 0, 0);

		ListView lv_quyu = (ListView) qyView.findViewById(R.id.lv_pop_qy);
		// A new adapter is built every time over the latest data_areaInfos.
		areaAdapter = new AreaAdapter(this, data_areaInfos);
		lv_quyu.setAdapter(areaAdapter);
		lv_quyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow_qy.dismiss();
				// "不限" resets both labels to "区域"; any other area shows its own name on both bars.
				if (data_areaInfos.get(position).getAreaName().equals("不限")) {
					tv_mall_qy.setText("区域");
					tv_mallSuspension_qy.setText("区域");
				} else {
					tv_mall_qy.setText(data_areaInfos.get(position).getAreaName());
					tv_mallSuspension_qy.setText(data_areaInfos.get(position).getAreaName());
				}
				// The chosen entry's id becomes areaId, which connCheck places straight after
				// urlMall.
				areaId = data_areaInfos.get(position).getAreaId();
				list_houseResourse.clear();
				start = 1;

				isCheck = false;
				connCheck();
			}

		});
	}

	/**
	 * Builds the filtered query. For example, areaId "7", housePrice "0-5000", property_type "1"
	 * and start 1 give urlMall + "7&housePrice=0-5000&propertyType=1&pageNum=1", with searchName
	 * as the name parameter.
	 */
	private void connCheck() {
		// Rows cleared for a new filter leave the list now, not only when a reply fills it again.
		seeHouseResourseAdapter.notifyDataSetChanged();
		// With an empty areaId no request is sent, so the only visible effect is the notify above.
		if (!areaId.equals("")) {
			Log.d(TAG, "url==" + Static.urlMall + areaId + "&housePrice=" + housePrice + "&propertyType="
					+ property_type + "&pageNum=" + start);
			Map<String, String> params = new HashMap<String, String>();
			// searchName is sent on every filtered query, so typed text stays in force across
			// filter changes until another search replaces it.
			params.put("name", searchName);
			new LLAsyTask(this, this, false, true).execute(new HttpQry("GET", Static.mallId, Static.urlMall + areaId
					+ "&housePrice=" + housePrice + "&propertyType=" + property_type + "&pageNum=" + start, params));
		}
	}

	/**
	 * 其它
	 * 
	 * @param v
	 */
	private void show_otherPup(View v) {
		// Same show-then-wire order as the property popup; each price option reaches onClick by
		// id.
		popupWindow_qt.setFocusable(true);
		popupWindow_qt.setBackgroundDrawable(new BitmapDrawable());

		popupWindow_qt.showAsDropDown(v, 0, 0);

		tv_pop_qt_five = (TextView) qtView.findViewById(R.id.tv_pop_qt_five);
		tv_pop_qt_fivesix = (TextView) qtView.findViewById(R.id.tv_pop_qt_fivesix);
		tv_pop_qt_sixseven = (TextView) qtView.findViewById(R.id.tv_pop_qt_sixseven);
		tv_pop_qt_seveneight = (TextView) qtView.findViewById(R.id.tv_pop_qt_seveneight);
		tv_pop_qt_eightten = (TextView) qtView.findViewById(R.id.tv_pop_qt_eightten);
		tv_pop_qt_tentwelve = (TextView) qtView.findViewById(R.id.tv_pop_qt_tentwelve);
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

	/**
	 * 提供城市ID，获取该城市下的区域数据
	 */
	private void getServiceQY() {
		// Asks for the areas under the stored area id, passed as pid; the reply is tagged
		// Static.AreaId so showResult builds the area popup.
		new LLAsyTask(this, this, false, true).execute(new HttpQry("GET", Static.AreaId, Static.urlgetCurrentArea
				+ "pid=" + preferencesUtil.getAreaId(), null));
	}

	/*******************************************
	 * 系统搜索
	 */
	private ClearEditText clearEditText_comment_search;// 系统搜索框

	/**
	 * 监听键盘事件
	 */
	private void setSearchActionListener() {
		// Handles the keyboard's search action from the title search box.
		clearEditText_comment_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false for other actions leaves
				// them to their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) // 当按了搜索之后关闭软键盘

				{
					InputMethodManager imm = (InputMethodManager) clearEditText_comment_search.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The text is trimmed, so a box holding only spaces searches with an empty
					// name.
					String name = v.getText().toString().trim();

					searchName = name;
					list_houseResourse.clear();
					// isCheck is left unchanged here, so the search keeps the current area, type
					// and price filters and restarts at page 1.
					start = 1;
					connCheck();
					return true;
				}
				return false;
			}

		});

	}

	/**
	 * Empty until the first search; doQuery sends its own empty name rather than this field.
	 */
	private String searchName = "";

}
