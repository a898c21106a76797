/*
 * Shows a paged list of houses. By default the list is filtered by the area id stored in
 * preferences; when a "name" extra is given, the name is sent instead. start holds the page
 * number. A pull to refresh resets it to 1 and replaces the rows, and load-more increments it and
 * appends rows. showResult steps start back when a load-more returns nothing or fails. isSucceed
 * gates both gestures, so a new request goes out only after the previous one has answered. Tapping
 * a row opens HouseDetailsActivity.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.SeeHouseResourseAdapter;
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
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.HomeXListView;
import ll.formwork.wight.ShowProgress;

public class SeeHoueResourseActivity extends BaseActivity implements Qry,View.OnClickListener, HomeXListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final String TAG = "zhuanJie-SeeHoueResourseActivity";
	private List<HouseInfo> list_houseResourse = new ArrayList<HouseInfo>();
	private SeeHouseResourseAdapter seeHouseResourseAdapter;
	private HomeXListView listView;
	private Handler mHandler = null;
	/**
	 * Page number sent as pageNum. Pages start at 1.
	 */
	private int start = 1;
	private TextView tv_totalNum;
	/**
	 * isRefresh: the next non-empty page replaces the rows and sets the adapter. isSucceed: the
	 * last request has answered. isLoadMore: the pending request came from load-more, so a failure
	 * must undo start++.
	 */
	private boolean isRefresh = true,isSucceed = false,isLoadMore = false;
	private CustomizeToast customizeToast;
	private String searchName = "";
	private ShowProgress showProgress;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_seehouse_resourse);
		initTitle();
		init_seeHouseResourseValues();
	}
	private void init_seeHouseResourseValues() {
		// May be null when the extra is absent; doQuery treats null and "" the same way.
		searchName = getIntent().getStringExtra("name");
		customizeToast = new CustomizeToast(SeeHoueResourseActivity.this);
		tv_totalNum = (TextView) findViewById(R.id.tv_seehouseResourse_totalNum);
		listView = (HomeXListView) findViewById(R.id.xListView_seehouseResourse);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		mHandler = new Handler();
		seeHouseResourseAdapter = new SeeHouseResourseAdapter(SeeHoueResourseActivity.this,list_houseResourse);
		doQuery();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击跳转到房源详情页面
		Log.d(TAG, "position==="+position);
		Intent intent = new Intent(SeeHoueResourseActivity.this,  HouseDetailsActivity.class);
		// The list reports positions one higher than the data index, so position 1 reads element
		// 0.
		intent.putExtra("current_houseId", list_houseResourse.get(position-1).getHouse_id());
		intent.putExtra("current_name", list_houseResourse.get(position-1).getHouse_name());
		ScreenManager.getScreenManager().StartPage(SeeHoueResourseActivity.this, intent, true);
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// While a request is pending, isSucceed is false, so the gesture sends nothing.
				// onLoad still runs so the pull indicator stops.
				if (isSucceed) {
					isRefresh = true;
					start = 1;
					doQuery();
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
					// Example: with page 2 shown, load-more sends pageNum=3. If that page comes
					// back empty, showResult sets start back to 2, so the next attempt asks for
					// page 3 again.
					start++;
					doQuery();
					isSucceed = false;
					isLoadMore = true;
				}
				onLoad();
			}
		});

	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	private void setContent() {
		// The first page after a refresh sets the adapter. Later pages only notify it, which keeps
		// the rows already loaded.
		if (isRefresh)
			listView.setAdapter(seeHouseResourseAdapter);
		else {
			seeHouseResourseAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick()>>>");
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.iv_mainitem_comment_recommend:
			my_recomment();
			break;
		default:
			break;
		}

	}
	private void my_recomment() {
		// When Static.isLog is false, the login screen opens instead, with a toast.
		if (Static.isLog) {
			Intent intent = new Intent(SeeHoueResourseActivity.this,  MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(SeeHoueResourseActivity.this, intent, true);
		}else{
			Intent intent = new Intent(SeeHoueResourseActivity.this,  LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(SeeHoueResourseActivity.this, intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}
	@Override
	public void doQuery() {
		Log.d(TAG, "searchName=="+searchName);
		// Without a name, the area id and page go in the URL. With a name, the name is passed in
		// the params map and the URL carries only pageNum, with no area id.
		if(searchName == null || "".equals(searchName)){
			LLAsyTask llAsyTask = new LLAsyTask(SeeHoueResourseActivity.this, this, false, true);
			llAsyTask.execute(new HttpQry("GET", Static.seeHouseResourseId, Static.urlgetSeeHouseResourse+preferencesUtil.getAreaId()+"&pageNum="+start, null));
		}else{
			Log.d(TAG, "url==="+Static.urlgetSeeHouseResourse+preferencesUtil.getAreaId()+"&name="+searchName+"&pageNum="+start);
			Map<String, String> params = new HashMap<String, String>();
	    	params.put("name", searchName);
	    	LLAsyTask llAsyTask = new LLAsyTask(SeeHoueResourseActivity.this, this, false,true);
			llAsyTask.execute(new HttpQry("GET", Static.seeHouseResourseId, Static.urlgetSeeHouseResourse+"&pageNum="+start, params));
		}
		
	}

	@Override
	public void showSuggestMsg() {
	}

	@Override
	public void isSucceed(boolean result) {

	}

	@Override
	public void showResult(int id, Object object) {
		Log.d(TAG, "id=="+"id=="+id);
		if(id==Static.seeHouseResourseId){
			// Set on any response with this id, even a null or failed one, so the gestures unlock
			// again.
			isSucceed = true;
			Commonality commonality = (Commonality) object;
			if(commonality!=null){
				if("ok".equals(commonality.getCode())){
					tv_totalNum.setText("共"+commonality.getCount()+"套房源信息");
					if(commonality.getHouselist().size()!= 0){
						// The old rows are cleared only once a non-empty page arrives, so a
						// refresh that returns nothing keeps the current list.
						if (isRefresh) {
							list_houseResourse.clear();
						}
						int number = commonality.getHouselist().size();
						for(int i=0;i<number;i++){
							list_houseResourse.add(commonality.getHouselist().get(i));
						}
						setContent();
						// Later pages append until onRefresh sets isRefresh back to true.
						isRefresh = false;
					}else if(isLoadMore){
						start--;
					}
				}else if(isLoadMore){
					start--;
				}
				isLoadMore = false;
			}else if(isLoadMore){
				start--;
				isLoadMore = false;
			}
		}
	}
	private void initTitle() {
		ImageView iv_back =(ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend =(ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid =(TextView) findViewById(R.id.tv_mainitem_comment_mid);
		tv_mid.setText("查看房源");
		//点击销售主页搜索
		if(MainActivity.isSearch){
			tv_mid.setText("搜索结果");
			MainActivity.isSearch = false;
		}
		iv_back.setOnClickListener(this);
		iv_recommend.setOnClickListener(this);
	}

}
