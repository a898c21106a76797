/*
 * Shows a city picker: it asks the server for the full city list, and when the result arrives it
 * converts each name to pinyin, sorts the names under single-letter headings after two location
 * rows, and binds them to a list with a letter bar on the right for jumping. Picking a row either
 * opens MainActivity or returns the city to the caller as result 100. When the static isLocation
 * flag is set, a broadcast reruns location; 3 s later a Handler writes the outcome into row 1 and
 * shows a dialog that it closes after 2 s. The row list, the letter-to-row map and the adapter are
 * shared by the network callback, the touch handler, the receiver and the Handler, so the receiver
 * and Handler need the list to be built first.
 */
package com.velnovik.zelin.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.CityAdapter;
import com.velnovik.zhuanjie.domain.CityInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.util.ZeLinLocation;
import ll.formwork.wight.ClearEditText;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 选择城市Activity
 */
public class SelectCityActivity extends BaseActivity implements Qry{
	private static final String TAG = "zhuanJie-SelectCityActivity";
	/**
	 * The bar's labels, top to bottom; the touch handler maps a finger's y position to an entry by
	 * dividing by the per-label height, so this order must match the views added in getIndexView.
	 */
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",  
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
            "V", "W", "X", "Y", "Z" };
	/**
	 * Cities as received from the server; sortIndex also writes each one's pinyin name here, and
	 * getLocationCityId searches this list.
	 */
	private List<CityInfo> data;
	/**
	 * The rows the adapter shows: row 0 is the location caption, row 1 the located city (rewritten
	 * by the receiver and the Handler), then headings and cities in sorted order.
	 */
	private List<CityInfo> data_index=new ArrayList<CityInfo>();
	private TextView tv_selectCity_center;
	/**
	 * Pixel height of one bar label, set once in onWindowFocusChanged and shared by the label
	 * views and the touch handler.
	 */
	private int height;
	private LinearLayout layoutSelectCityRight;
	private ListView lv_selcetCity;
	/**
	 * Guards the one-time bar build, since focus changes can arrive many times.
	 */
	private boolean flag=false;
	private CityAdapter cityAdapter;
	/**
	 * Maps a heading letter to its row in data_index; letters with no cities have no entry, so
	 * touching them does not scroll.
	 */
	private HashMap<String, Integer> selector;
	public static boolean isLocation=false;//是否需要重新定位
	private MyLocationBroadcast receiver;
	public AlertDialog alertDialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_city);
		initTitle();
		init_values();
		operateListView();
		receiver=new MyLocationBroadcast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.velnovik.zelin.app.location");
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(receiver, filter);
	}
	
	
	
	//操作listview
	private void operateListView(){
		lv_selcetCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.d(TAG, "position==="+position);
				Log.d(TAG, "name==="+data_index.get(position).getCityName());
				Log.d(TAG, "id==="+ data_index.get(position).getCityId());
				// Rows with a null city id are ignored, as row 1 is after a failed location.
				if(data_index.get(position).getCityId()!=null) {
					// When the stored first-login value is empty, the picker opens MainActivity
					// itself; otherwise it returns the choice to the screen that started it.
					if("".equals(preferencesUtil.getFirstLogin())) {
						Log.d(TAG, "------------------");
						Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
						intent.putExtra("cityName",data_index.get(position).getCityName());
						intent.putExtra("cityId", data_index.get(position).getCityId());
						startActivity(intent);
						finish();
					} else {
						Log.d(TAG, "--------------------------------------------");
						get_clickTextName_forResult(data_index.get(position).getCityName(),data_index.get(position).getCityId());
					}
				}
			}
		});
	}
	
	
	
	//选择城市后点击返回
	private void get_clickTextName_forResult(String areaName,String areaId) {
		Log.d(TAG, "get_clickTextName_forResult()>>>>>>>>>>");
		Log.d(TAG, "areaName=="+ areaName);
		Bundle bundle = new Bundle();
		bundle.putString("INPUT_AREANAME", areaName);
		bundle.putString("INPUT_AREAID", areaId);
		
		Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
		intent.putExtras(bundle);

		// The caller reads result code 100 and the INPUT_AREANAME and INPUT_AREAID extras;
		// setResult only carries the intent back, so the MainActivity target does not start
		// anything.
		setResult(100, intent);
		finish();
	}

	//初始化控件并获取城市数据
	private void init_values() {
		alertDialog=new AlertDialog.Builder(this).create();
		layoutSelectCityRight = (LinearLayout) findViewById(R.id.layout_selectCity_right);
		// The bar stays hidden until operateSetData has filled the list.
		layoutSelectCityRight.setVisibility(View.INVISIBLE);
		lv_selcetCity = (ListView) findViewById(R.id.lv_selcetCity);
		tv_selectCity_center=(TextView) findViewById(R.id.tv_selectCity_center);
		tv_selectCity_center.setVisibility(View.GONE);
		data=new ArrayList<CityInfo>();
		// The request runs asynchronously and its outcome arrives in showResult.
		getAllCity();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!flag){
			// The height is only known after layout, which is why the bar is built here rather
			// than in initView. Example: a 540 px bar gives 540 / 27 = 20 px per label.
			height=layoutSelectCityRight.getMeasuredHeight() / indexStr.length;
			getIndexView();
			flag=true;
		}
	}
	
	//绘制右侧用于快速检索列表的视图
	public void getIndexView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);

		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setPadding(10, 0, 10, 0);
			layoutSelectCityRight.addView(tv);
			
			// The listener is set on the container, so one touch stream covers all labels and the
			// finger can slide between letters.
			layoutSelectCityRight.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y=event.getY();
					// 计算手指触摸点位于哪一个字母区域
					int index = (int)(y / height);
					//排除越界的可能
					if (index > -1 && index < indexStr.length) {
						String key=indexStr[index];
						if(selector.containsKey(key)){
							int pos=selector.get(key);
							// A header view shifts every adapter position down, so its count is
							// added to the stored row.
							if(lv_selcetCity.getHeaderViewsCount()>0){
								lv_selcetCity.setSelectionFromTop(lv_selcetCity.getHeaderViewsCount()+pos, 0);
							}else{
								lv_selcetCity.setSelectionFromTop(pos, 0);
							}
							tv_selectCity_center.setVisibility(View.VISIBLE);
							tv_selectCity_center.setText(indexStr[index]);
						}
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: // 设置背景颜色
						lv_selcetCity.setBackgroundColor(Color.parseColor("#606060"));
						break;

					case MotionEvent.ACTION_UP:
						lv_selcetCity.setBackgroundColor(Color.parseColor("#00ffffff"));
						tv_selectCity_center.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					// Returning true takes the whole gesture, so MOVE and UP events keep arriving
					// here after DOWN.
					return true;
				}
			});
		}
		
	}
	
	
	//根据定位得到的城市名获取cityId
	private String getLocationCityId(String cityName){
		for (int i = 0; i < data.size(); i++) {
			if(cityName.equals(data.get(i).getCityName())){
				return data.get(i).getCityId();
			}
		}
		return null;
	}
		
			
	/**
	 * Needs sortIndex to have run first, because it matches rows against the pinyin names that
	 * sortIndex stored in data.
	 */
	private void sortList(String[] allNames) {
		////////////////////////////////////以下对前两个条目进行处理
		CityInfo cityInfo=new CityInfo();
		cityInfo.setCityName("定位当前城市");
		data_index.add(cityInfo);
		
		CityInfo locatedCity=new CityInfo();
		// Reads the location result that is current when the list is built; later results reach
		// row 1 through the receiver and the Handler.
		if(ZeLinLocation.locationCity==null){
			locatedCity.setCityName("定位失败");
			locatedCity.setCityId(null);
			data_index.add(locatedCity);
		}else{
			locatedCity.setCityName(ZeLinLocation.locationCity);
			locatedCity.setCityId(getLocationCityId(ZeLinLocation.locationCity));
			data_index.add(locatedCity);
		}
		//////////////////////////////////////////////////////////////////
		for (int i = 0; i < allNames.length; i++) {
			// sortIndex mixes single-letter headings with full pinyin names, so length 1 marks a
			// heading row. The first of equal name rows copies every city whose pinyin matches it.
			if (allNames[i].length()!= 1) {
				// Equal pinyin names lie side by side after sorting; the first one already copied
				// every matching city, so the repeats are skipped. Example: two cities that both
				// convert to the same pinyin appear in the array twice, produce two rows at the
				// first copy and none at the second.
				if (i > 0 && allNames[i].equals(allNames[i - 1])) {
					continue;
				}
				for (int j = 0; j < data.size(); j++) {
					if(allNames[i].equals(data.get(j).getPinyinName())){
						CityInfo city=new CityInfo(data.get(j).getCityName(),
								data.get(j).getCityId(),
								data.get(j).getPinyinName());
						data_index.add(city);
					}
				}
				
			} else {
				data_index.add(new CityInfo(allNames[i]));
				
			}
		}
	}

	/**
	 * Returns the distinct heading letters mixed with every city's full pinyin, sorted together.
	 * Headings come from the default pinyin format and are uppercased, while full names are
	 * lowercase, so with case-insensitive order a heading such as "B" sorts just before "beijing",
	 * as a shorter equal prefix comes first.
	 */
	public String[] sortIndex(List<CityInfo> data) {
		TreeSet<String> set = new TreeSet<String>();
		for (CityInfo cityInfo : data) {
			// Only the first letter of the initials is kept, so "北京" gives "BJ" and then "B"; the
			// TreeSet removes repeats.
			set.add(StringHelper.getPinYinHeadChar(cityInfo.getCityName()).substring(0, 1));
		}
		String[] names = new String[data.size() + set.size()];
		int i = 0;
		for (String string : set) {
			names[i++] = string;
		}

		String[] pinYinNames = new String[data.size()];
		for (int j = 0; j < data.size(); j++) {
			// Stores the pinyin on each city as a side effect; sortList finds cities again by this
			// value.
			data.get(j).setPinyinName(StringHelper.getPingYin(data.get(j).getCityName().toString()));
			pinYinNames[j] = StringHelper.getPingYin(data.get(j).getCityName().toString());
		}
		System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);
		// 排序
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}
	
	private void setData(){
		data = new ArrayList<CityInfo>();
		CityInfo cityInfo=new CityInfo();
		cityInfo.setCityName("网百强");
		data.add(cityInfo);
		
		CityInfo cityInfo1=new CityInfo();
		cityInfo1.setCityName("白快快");
		data.add(cityInfo1);
		
		CityInfo cityInfo2=new CityInfo();
		cityInfo2.setCityName("爱死你");
		data.add(cityInfo2);

		CityInfo cityInfo3=new CityInfo();
		cityInfo3.setCityName("陈咬金");
		data.add(cityInfo3);
		
		CityInfo cityInfo4=new CityInfo();
		cityInfo4.setCityName("丹凤眼");
		data.add(cityInfo4);
		
		CityInfo cityInfo5=new CityInfo();
		cityInfo5.setCityName("日本小鬼子");
		data.add(cityInfo5);

		CityInfo cityInfo6=new CityInfo();
		cityInfo6.setCityName("王宝强");
		data.add(cityInfo6);
		
		CityInfo cityInfo7=new CityInfo();
		cityInfo7.setCityName("马小三");
		data.add(cityInfo7);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle(){
		LinearLayout linearLayout_title_left = (LinearLayout)findViewById(R.id.linear_mainitem_left);
		LinearLayout linearLayout_title_right = (LinearLayout)findViewById(R.id.linear_mainitem_right);
		TextView tv_title_area = (TextView)findViewById(R.id.tv_mainitem_area);
		ImageView iv_title_area = (ImageView) findViewById(R.id.iv_mainitem_area);
		TextView tv_title_recommend = (TextView)findViewById(R.id.tv_mainitem_recommend);
		ImageView iv_title_publish = (ImageView) findViewById(R.id.iv_mainitem_Publish);
		TextView tv_middle = (TextView)findViewById(R.id.tv_mainitem_zhongjian);
		ClearEditText clearEditText_title	= (ClearEditText)findViewById(R.id.clearEditText_mainitem_search);
		ImageView iv_title_back = (ImageView) findViewById(R.id.iv_mainitem_back);

		linearLayout_title_left.setVisibility(View.VISIBLE);
		tv_title_area.setVisibility(View.GONE);
		iv_title_area.setVisibility(View.GONE);
		iv_title_back.setVisibility(View.VISIBLE);

		linearLayout_title_right.setVisibility(View.VISIBLE);
		tv_title_recommend.setVisibility(View.GONE);
		iv_title_publish.setVisibility(View.GONE);
		clearEditText_title.setVisibility(View.GONE);
		tv_middle.setVisibility(View.VISIBLE);
		tv_middle.setText("城市选择");
		
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**获取城市信息*/
	private void getAllCity(){
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET",
				Static.CityId, Static.urlgetAllCity, null));
	}
	
	
	/**整理城市数据并显示Listview*/
	private void operateSetData(){
		String[] allNames =sortIndex(data);
		sortList(allNames);
		// When several rows carry the same letter name, the later row wins because put overwrites.
		selector = new HashMap<String, Integer>();
		for (int j = 0; j < indexStr.length; j++) {
			for (int i = 0; i < data_index.size(); i++) {
				if (data_index.get(i).getCityName().equals(indexStr[j])) {
					selector.put(indexStr[j], i);
				}
			}
		}
		cityAdapter = new CityAdapter(SelectCityActivity.this,data_index);
		lv_selcetCity.setAdapter(cityAdapter);
		layoutSelectCityRight.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void doQuery() {	}

	@Override
	public void showSuggestMsg() {
		
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		
	}

	@Override
	public void showResult(int id, Object object) {
		// Only the city-list request is handled here; results with other ids are dropped.
		if(id==Static.CityId){
			Commonality commonality = (Commonality) object;
			if(commonality != null) {
				if(commonality.getCode().equals("ok") && 
						commonality.getAreaInfos_list().size() != 0) {
					int size = commonality.getAreaInfos_list().size();
					for (int i = 0; i < size; i++) {
						data.add(commonality.getAreaInfos_list().get(i));
					}
				}
				// The list is built even when the server returned no cities, so the two location
				// rows still appear. Each call appends to data_index, so this expects a single
				// result.
				operateSetData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(receiver);
		// Closes the location dialog if it is still open, so its window does not outlive the
		// activity.
		alertDialog.dismiss();
	}
	
	/**
	 * Acts only when isLocation is set and clears it at once, so later broadcasts do nothing until
	 * the flag is set again. It uses row 1 and the adapter, so the list must already be built.
	 */
	public class MyLocationBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.velnovik.zelin.app.location") && isLocation){	//收到重新定位的广播后,开始定位并刷新adapter
				isLocation=false;
				data_index.get(1).setCityName("城市定位中...");
				cityAdapter.notifyDataSetChanged();
				ZeLinLocation linLocation=new ZeLinLocation();
				linLocation.locationCurrentLocation(SelectCityActivity.this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "-----------");
							// The 3 s wait gives the location request time to update ZeLinLocation
							// before the Handler reads it; the message is then sent to the
							// Handler, which runs on the main thread.
							Thread.sleep(3000);
							Message message=new Message();
							message.what=1;
							handler.sendMessage(message);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}
	
	
	
	/**
	 * what==1 applies the location result to row 1 and shows the dialog, unless the screen is
	 * finishing. what==2, sent 2000 ms later, closes the dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==2){
				alertDialog.dismiss();
			}
			if(msg.what==1 && !isFinishing()){
				if(ZeLinLocation.locationCity==null){
					data_index.get(1).setCityName("定位失败");
					// Clearing the id makes the click listener ignore this row.
					data_index.get(1).setCityId(null);
					cityAdapter.notifyDataSetChanged();
					// The isShowing check keeps an open dialog from being shown a second time.
					if(!alertDialog.isShowing()){
						showLocationAlertDialog("定位失败");
					}
				}else{
					data_index.get(1).setCityName(ZeLinLocation.locationCity);
					data_index.get(1).setCityId(getLocationCityId(ZeLinLocation.locationCity));
					cityAdapter.notifyDataSetChanged();
					if(!alertDialog.isShowing()){
						showLocationAlertDialog(ZeLinLocation.locationAddr);
					}
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							Message message=new Message();
							message.what=2;
							handler.sendMessage(message);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	};
	
	private void showLocationAlertDialog(String str){
		// show() comes first because the dialog only installs its own content when shown, so a
		// layout set earlier would be replaced.
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.alert_show_location);
		TextView tv_location=(TextView) alertDialog.getWindow().findViewById(R.id.alert_location_location);
		tv_location.setText(str);
	}
	
	
	/**
	 * Chinese-to-pinyin helpers built on pinyin4j; sortIndex uses getPinYinHeadChar for headings
	 * and getPingYin for full names.
	 */
	public static class StringHelper {

		/**
		 * 汉字转换为汉语拼音，其他字符不变
		 * @param src 汉字
		 * @return 拼音
		 */
		public static String getPingYin(String src) {
			char[] chars = src.toCharArray();
			String[] readings = new String[chars.length];
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
			String pinyin = "";
			int length = chars.length;
			try {
				for (int i = 0; i < length; i++) {
					// 判断是否为汉字字符
					if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
						readings = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
						// A character with several readings takes the first one, so the choice
						// between readings is pinyin4j's order. Example: "北京" becomes "beijing".
						pinyin += readings[0];
					} else
						pinyin += Character.toString(chars[i]);
				}
				return pinyin;
			} catch (BadHanyuPinyinOutputFormatCombination e1) {
				e1.printStackTrace();
			}
			// If the format is rejected, the text built so far is returned.
			return pinyin;
		}

		/**
		 * 取第一个字符的汉语拼音首字母(大写)，非汉字字符不变
		 * @param str
		 *        汉字
		 * @return 拼音首字母
		 */
		public static String getHeadChar(String str) {

			String convert = "";
			// The string must not be empty, or charAt(0) throws.
			char word = str.charAt(0);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				// With the default format each reading starts with its letter, so taking the first
				// char drops the tone digit; characters without a reading come back as null and
				// are kept as they are.
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
			return convert.toUpperCase();
		}

		/**
		 * 汉字转换为汉语拼音首字母(大写)，非汉字字符不变
		 * @param str
		 *        汉字
		 * @return 拼音首字母
		 */
		public static String getPinYinHeadChar(String str) {

			String convert = "";
			// Takes the initial of every character, e.g. "北京" gives "BJ"; non-Chinese characters
			// pass through and are uppercased with the rest.
			for (int j = 0; j < str.length(); j++) {
				char word = str.charAt(j);
				String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
				if (pinyinArray != null) {
					convert += pinyinArray[0].charAt(0);
				} else {
					convert += word;
				}
			}
			return convert.toUpperCase();
		}
	}
}
