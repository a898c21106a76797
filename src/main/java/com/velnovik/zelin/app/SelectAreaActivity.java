/*
 * Lets the user pick one of four fixed cities and returns the choice to the caller. areaName and
 * areaId are parallel arrays, so list row i maps to areaId[i]. On opening, the saved area id is
 * read and copied into MainActivity.selectAreaId, and its index is stored in the static
 * area_id_list_position. A tap returns the name and id under result code 100 and finishes; back
 * finishes without setting a result.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.AreaAdapter;
import com.velnovik.zhuanjie.domain.AreaInfo;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.wight.ClearEditText;

public class SelectAreaActivity extends BaseActivity {
	
	private final static String TAG = "zhuanJie-SelectAreaActivity";
	
	private ListView lv_showAreaList;
	private AreaAdapter areaAdapter;
	private List<AreaInfo> data; 
	/**
	 * Must keep the same length and order as areaId, because the rows are built from areaName and
	 * a tap reads areaId at the same position.
	 */
	private String currentAreaName,areaName[] = {"西安市","深圳市","东莞市","咸阳市"};
	/**
	 * Static and public so other screens can read it. It is 0 when the saved id is not in areaId.
	 */
	public static int area_id_list_position = 0;
	private int currentAreaId,areaId[] = {610100,440300,441900,610400};

	@Override
	public void initView() {
		setContentView(R.layout.activit_select_area);
		initTitle();
		lv_showAreaList = (ListView)findViewById(R.id.lv_area_showlist);
		area_id_list_position = init_selectAreaActivityValues();
		Log.d(TAG, "area_id_list_position=="+init_selectAreaActivityValues());
		operateListView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 读取当前选中的区域Id
	 */
	private int init_selectAreaActivityValues() {
		// Side effect: copies the saved id into MainActivity.selectAreaId. Example: a saved 440300
		// matches areaId[1] and returns 1. An id not in the table returns 0, which is the first
		// city.
		MainActivity.selectAreaId = preferencesUtil.getAreaId();
		for (int i = 0; i < areaId.length; i++) {
			if(areaId[i] == MainActivity.selectAreaId){
				return i;
			}
		}
		return 0;
	}
	
	private void operateListView() {
		data = new ArrayList<AreaInfo>();
		areaAdapter = new AreaAdapter(this,data);
		// Each AreaInfo gets only a name; the id is looked up from areaId by position when a row
		// is tapped.
		for (int i = 0; i < areaName.length; i++) {
			AreaInfo areaInfo = new AreaInfo();
			areaInfo.setAreaName(areaName[i]);
			data.add(areaInfo);
		}
		lv_showAreaList.setAdapter(areaAdapter);
		lv_showAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.d(TAG, "position===="+position);
				currentAreaName = data.get(position).getAreaName();
				// The position indexes areaId directly, which holds because the rows were added in
				// areaName order.
				currentAreaId = areaId[position];
				Log.d(TAG, "currentAreaName=="+currentAreaName);
				Log.d(TAG, "currentAreaId=="+currentAreaId);
				get_clickTextName_forResult(currentAreaName,currentAreaId);
				
			}
		});
	}
	
	private void get_clickTextName_forResult(String areaName,int areaId) {
		Log.d(TAG, "get_clickTextName_forResult()>>>>>>>>>>");
		Log.d(TAG, "areaName=="+areaName);
		Bundle mBundle = new Bundle();
		mBundle.putString("INPUT_AREANAME", areaName);
		mBundle.putInt("INPUT_AREAID", areaId);
		Intent mIntent = new Intent(this,MainActivity.class);
		mIntent.putExtras(mBundle);
		// The caller must check result code 100 and read the INPUT_AREANAME and INPUT_AREAID
		// extras.
		setResult(100, mIntent);
		finish();
    }	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling setResult, so the caller receives no area and the previous
		// selection stays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	private void initTitle() {
		// The shared title bar is reduced to a back arrow and the centred "区域选择" title. The area
		// picker, recommend, publish and search views are hidden.
		LinearLayout linearLayout_title_left = (LinearLayout)findViewById(R.id.linear_mainitem_left);
		LinearLayout linearLayout_title_right = (LinearLayout)findViewById(R.id.linear_mainitem_right);
		TextView tv_title_area = (TextView)findViewById(R.id.tv_mainitem_area);
		ImageView iv_title_area = (ImageView)findViewById(R.id.iv_mainitem_area);
		TextView tv_title_recommend = (TextView)findViewById(R.id.tv_mainitem_recommend);
		ImageView iv_title_publish = (ImageView)findViewById(R.id.iv_mainitem_Publish);
		TextView tv_middle = (TextView)findViewById(R.id.tv_mainitem_zhongjian);
		ClearEditText clearEditText_title = (ClearEditText)findViewById(R.id.clearEditText_mainitem_search);
		ImageView iv_title_back = (ImageView)findViewById(R.id.iv_mainitem_back);
		
		linearLayout_title_left.setVisibility(View.VISIBLE);
		tv_title_area.setVisibility(View.GONE);
		iv_title_area.setVisibility(View.GONE);
		iv_title_back.setVisibility(View.VISIBLE);
		linearLayout_title_right.setVisibility(View.VISIBLE);
		tv_title_recommend.setVisibility(View.GONE);
		iv_title_publish.setVisibility(View.GONE);
		clearEditText_title.setVisibility(View.GONE);
		tv_middle.setVisibility(View.VISIBLE);
		tv_middle.setText("区域选择");
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
