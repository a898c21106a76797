/*
 * Runs the home tab: it builds the screen, then starts up to three server queries (new-message
 * count when logged in, hot houses for the stored area, carousel images), whose answers come back
 * through showResult keyed by the id given to each HttpQry. showResult fills data_hotlist or
 * data_lunboPic and then redraws the hot list or rebuilds the carousel and its indicator dots. A
 * broadcast receiver registered in initView either re-fetches hot houses or raises an alert,
 * depending on which MainActivity flag is set. Alerts vibrate, play a looping sound that a worker
 * thread starts and stops through handler_message, and post a notification that opens
 * MessageActivity.
 */
package com.velnovik.zelin.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velnovik.zhuanjie.adapter.GalleryAdapter;
import com.velnovik.zhuanjie.adapter.HotHouseAdapter;
import com.velnovik.zhuanjie.common.ZhuanjieGallery;
import com.velnovik.zhuanjie.domain.HouseInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.HomeImageList;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;

/**
 * showResult is the Qry callback for every LLAsyTask started here; it tells replies apart only by
 * the id each HttpQry was created with.
 */
public class HomeActivity extends BaseActivity implements Qry{

	private static final String TAG = "zhuanJie-HomeActivity";
	/**
	 * Bound to data_hotlist, which showResult empties and refills in place, so the adapter reads
	 * the latest houses without being rebuilt.
	 */
	private HotHouseAdapter hotHouseAdapter;
	private List<HouseInfo> data_hotlist;
	private ZhuanjieGallery zhuanjieGallery=null;
	private List<HomeImageList> data_lunboPic;
	/**
	 * Carousel position of the dot currently drawn as selected; onItemSelected resets that dot
	 * before highlighting the new one.
	 */
	private int preSelImgIndex=0;
	private ArrayList<ImageView>pointImg;
	private LinearLayout linear_focus_indicator_container=null;
	private ListView lv_hot;
	/**
	 * Built in init_homeActivityValues and held statically, so other classes can read it; it is
	 * null until this activity has run initView.
	 */
	public static DisplayImageOptions options;
	private ImageView iv_seeHouse;       //找房源
	private ImageView iv_myRecomment;    //我的推荐
	private ImageView iv_my_buyHouse;    //我买房
	private ImageView iv_mySeeHouse;     //我看房
	private ImageView iv_myRights;       //我的权益
	private ImageView iv_myFinancialServices;   //金融服务
	private ArrayList<Integer>imgList;
	/**
	 * Holds only the newest player; a player from an earlier alert is still reached through the
	 * messages its own thread sends.
	 */
	private MediaPlayer mPlayer=null; 
	public static NotificationManager mNotificationManager; //系统通知
	private Notification mNotification;
	private Vibrator vibrator;     //震动
	/**
	 * Taken from the server's count string; only the value 1 raises an alert.
	 */
	private int isNewMessage=0;
	private MyHotHouseBroadcast receiver;
	private CustomizeToast customizeToast;
	/**
	 * Message 1 starts and message 2 stops and releases the player the message carries; after a
	 * release the player cannot be started again, so each notification creates a fresh one in
	 * setUpNotification.
	 */
	Handler handler_message=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only setUpNotification posts to this handler, and it always puts a MediaPlayer in
			// obj.
			MediaPlayer player = (MediaPlayer) msg.obj;
			if (msg.what==1) {
				player.start();
			}else if (msg.what==2) {
				player.stop();
				player.release();
			}
		}
	};
	/**
	 * 获取数据，初始化UI
	 */
	@Override 
	public void initView() {
		// Setup must come before the queries: showResult needs lv_hot and hotHouseAdapter, and
		// operationHotList must create data_hotlist before its own reply arrives.
		setContentView(R.layout.home_activity);
		init_homeActivityValues();
		init_hasNews();
		operationHotList();
		carousel();
		set_lv_hot_onItemClick();
		// Registered once here and unregistered in onDestroy, so it also hears broadcasts sent
		// while this tab is stopped.
		receiver=new MyHotHouseBroadcast();
		IntentFilter filter=new IntentFilter();
		// These action strings must match the ones compared in onReceive, or the broadcast is
		// received but ignored.
		filter.addAction("ll.formwork.internetapp.MyHotHouseBroadcast");
		filter.addAction("ll.formwork.internetapp.MyGeTui");  //注册个推广播action
		registerReceiver(receiver, filter);
	}
	/**
	 * 
	 * 类描述：处理服务器传过来的广播(根据接收到的广播判断服务器的推送消息是通知还是推荐房源)
	 */
	public class MyHotHouseBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"成功接收到通知！");
			if (intent.getAction().equals("ll.formwork.internetapp.MyHotHouseBroadcast")) {
				// Each flag is cleared before acting, so one flag set in MainActivity yields one
				// fetch or one alert, however many broadcasts arrive.
				if (MainActivity.isHotHouse) {
					MainActivity.isHotHouse=false;
					getServiceHotInformation();
				}
			}else if (intent.getAction().equals("ll.formwork.internetapp.MyGeTui")) {
				if (MainActivity.isGeTui) {
					MainActivity.isGeTui=false;
					setUpNotification();
				}
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops any vibration pattern still running when the tab leaves the screen.
		vibrator.cancel();   //停止震动
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registerReceiver in initView.
		unregisterReceiver(receiver);
	}
	//初始化控件
	private void init_homeActivityValues() {
		customizeToast=new CustomizeToast(this);
		// Images are cached in memory and on disk and decoded as RGB_565; one loading drawable
		// serves while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)  
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.showImageOnLoading(R.drawable.project_loading)
		.showImageForEmptyUri(R.drawable.project_loading)
		.showImageOnFail(R.drawable.project_loading)
		.build();
		lv_hot=(ListView)findViewById(R.id.lv_homeactivity_hot);
		lv_hot.setFocusable(false);
		iv_seeHouse=(ImageView)findViewById(R.id.iv_homeActivity_seeHouse);
		iv_myRecomment=(ImageView)findViewById(R.id.iv_homeActivity_myRecommend);
		iv_my_buyHouse=(ImageView)findViewById(R.id.iv_homeActivity_buyHorse);
		iv_mySeeHouse=(ImageView)findViewById(R.id.iv_homeActivity_mySeeHorse);
		iv_myRights=(ImageView)findViewById(R.id.iv_homeActivity_myRights);
		iv_myFinancialServices=(ImageView)findViewById(R.id.iv_homeActivity_myFinancial_services);
		
		iv_seeHouse.setOnClickListener(new HomeActivityOnClickListener());
		iv_myRecomment.setOnClickListener(new HomeActivityOnClickListener());
		iv_my_buyHouse.setOnClickListener(new HomeActivityOnClickListener());
		iv_mySeeHouse.setOnClickListener(new HomeActivityOnClickListener());
		iv_myRights.setOnClickListener(new HomeActivityOnClickListener());
		iv_myFinancialServices.setOnClickListener(new HomeActivityOnClickListener());
		mNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);   //震动
	}
	@Override
	public void showResult(int id, Object object) {
		Log.d(TAG, "id===="+id);
		// Integer.parseInt throws NumberFormatException if the server's count is not a plain
		// integer; a count of 2 or more sets isNewMessage but raises no alert.
		if (id==Static.updateMeCenterId) {   //获取消息中心有没有新的通知
			Commonality commonality=(Commonality)object;
			if (commonality!=null&&commonality.getCode().equals("ok")) {
				//isNewMessage=0没有新的通知，isNewMessage=1有新的通知
				isNewMessage=Integer.parseInt(commonality.getCount());
				if (isNewMessage==1) {
					//弹出通知
					setUpNotification();
				}
			}
		}
		/**
		 * 获取热点房源
		 */
		if (id==Static.HotHouseId) {
			Log.d(TAG,"showResult---id=="+id);
			Commonality commonality=(Commonality)object;
			if (commonality!=null&&"ok".equals(commonality.getCode())) {
				// Emptied only on an ok reply; on a failed reply the old houses stay, but the
				// adapter is still re-bound and the height recomputed.
				data_hotlist.clear();
				if (commonality.getHouselist().size()!=0) { 
					int size=commonality.getHouselist().size();
					for (int i =0; i < size; i++) {
						data_hotlist.add(commonality.getHouselist().get(i));
					}
				}
			}
	        lv_hot.setAdapter(hotHouseAdapter);
			// The list is given the full height of all its rows, so every row shows at once and
			// the ListView itself never scrolls.
			setListViewHeightBasedOnChildren(lv_hot);
		}
		/**
		 * 获取轮播图数据
		 */
		if (id==Static.lunbopic) {
			Commonality commonality=(Commonality)object;
			// A fresh list on every reply; a failed reply leaves it empty, so the gallery gets no
			// pages and no dots are added.
			data_lunboPic=new ArrayList<HomeImageList>();
			if (commonality!=null&&"ok".equals(commonality.getCode())) {
				if (commonality.getHomeImageList().size()!=0) { 
					int size=commonality.getHomeImageList().size();
					Log.d(TAG,"size=="+size);
					for (int i =0; i < size; i++) {
						data_lunboPic.add(commonality.getHomeImageList().get(i));
					}
				}
			}
			InitFocusIndicatorContainer();
		}
	}
	
	//轮播图
	private void carousel(){
		linear_focus_indicator_container=(LinearLayout)findViewById(R.id.linear_homeactivity_bottomNavPoint);
		getServiceHomePageCarousel();
	}
	/**
	 * 获取轮播图数据
	 */
	private void getServiceHomePageCarousel() {
		new LLAsyTask(this,this,true, true).execute(new HttpQry("GET",
				Static.lunbopic, Static.urllunbopic, null));
	}
	/**
	 * 轮播图
	 */
	private void InitFocusIndicatorContainer(){
		pointImg=new ArrayList<ImageView>();
		// One dot per carousel image; the view id is its index.
		for (int i = 0; i <data_lunboPic.size(); i++) {
			ImageView point = new ImageView(this);
			point.setId(i);
			point.setScaleType(ImageView.ScaleType.FIT_XY);
			point.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			point.setPadding(5, 5, 5, 5);
			point.setImageResource(R.drawable.ic_focus);
			pointImg.add(point);
			linear_focus_indicator_container.addView(point);
		}
		zhuanjieGallery=(ZhuanjieGallery)findViewById(R.id.zjg_homeactivty_gallery);
		zhuanjieGallery.setAdapter(new GalleryAdapter(context,data_lunboPic));
		zhuanjieGallery.setFocusable(true);
		zhuanjieGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int selIndex, long id) {
				// Maps the gallery position to an image index by modulo: with 3 images, position 7
				// gives 7 % 3 = 1.
				int i=selIndex%data_lunboPic.size();
				pointImg.get(preSelImgIndex).setImageResource(R.drawable.ic_focus);
				pointImg.get(i).setImageResource(R.drawable.ic_focus_select);
				preSelImgIndex=i;
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		zhuanjieGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.i(TAG, "position==="+position);
				Log.i(TAG, "现在选择的第"+position%data_lunboPic.size()+"个图");
				Log.i(TAG, "id=="+data_lunboPic.get(position%data_lunboPic.size()).getId());
				Intent intent=new Intent(HomeActivity.this,AboutMyActivity.class);
				// Sends the id of the image at the same modulo index as "lunboId", so any gallery
				// position opens its own image's page.
				intent.putExtra("lunboId", data_lunboPic.get(position%data_lunboPic.size()).getId());
				ScreenManager.getScreenManager().StartPage(HomeActivity.this, intent, true);
			}
		});
	}
	private void lunboOnClick(String id){
		new LLAsyTask(this,this,true, true).execute(new HttpQry("GET",0,Static.urllunbopicShow+"&id="+id,null));
	}
	@Override
	public void doQuery() {}
	//根据listView中的数据设置高度
	public  void setListViewHeightBasedOnChildren(ListView listView) {         
		// With no adapter there is nothing to measure, and the height is left as it is.
		ListAdapter listAdapter = listView.getAdapter();      
		if (listAdapter == null) {            
			return;         
			}         
		int totalHeight = 0;         
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {   //listAdapter.getCount()返回数据项的数目             
			// A null convertView makes the adapter inflate a fresh row; measure(0, 0) passes
			// UNSPECIFIED specs, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);             
			listItem.measure(0, 0);     //计算子项View 的宽高  
			totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度             
			}         
		ViewGroup.LayoutParams params = listView.getLayoutParams();              
		// Height is the sum of rows plus a divider between each pair: 3 rows of 100 px with 2 px
		// dividers give 300 + 2*2 = 304 px. With no rows the height is 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));                 
		listView.setLayoutParams(params);     
	}
	@Override
	public void showSuggestMsg() {}
	@Override
	public void isSucceed(boolean isSucceed) {}
	/**
	 * 获取热点房源
	 */
	private void operationHotList() { 
		// Created once here; hotHouseAdapter keeps this same list for the life of the activity.
		data_hotlist=new ArrayList<HouseInfo>();
		hotHouseAdapter = new HotHouseAdapter(this,data_hotlist);
		getServiceHotInformation();
	}
	/**
	 * 获取服务器热点信息
	 */
	private void getServiceHotInformation() {
		Log.d(TAG, "Static.urlgetHotHouse==="+Static.urlgetHotHouse);
		Log.d(TAG, "cityID==="+preferencesUtil.getAreaId());
		// Hot houses are filtered by the area id saved in preferences, appended as the chinaId
		// query parameter.
		new LLAsyTask(this,this,true, true).execute(new HttpQry("GET",Static.HotHouseId, Static.urlgetHotHouse+"&chinaId="+preferencesUtil.getAreaId(), null));
	}
	/**
	 * 我的推荐
	 */
	private void myRecomments(){
		// Logged-in users go to their recommendations; others are sent to LoginActivity with a
		// prompt to log in first.
		if (Static.isLog) {
			Intent intent=new Intent(this,MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}else {
			Intent intent=new Intent(this,LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}
	/**
	 * 找房源
	 */
	private void seeHouseResourse(){
		Intent intent=new Intent(this,SeeHoueResourseActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
	/**
	 * 我买房
	 */
	private void helpMeBuyHouse(){
		Intent intent=new Intent(this,IWantBulkActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
	/**
	 * 我看房
	 */
	private void answerMeSeeHouse(){
		Intent intent=new Intent(this,ILookHorseActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
	/**
	 * 我的权益
	 */
	private void helpMeRights(){
		// Same login gate as myRecomments.
		if (Static.isLog) {
			Intent intent=new Intent(this,CustomerManagementActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}else {
			Intent intent_login=new Intent(this,LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent_login, true);
			customizeToast.SetToastShow("请您先登录");
		}
	}
	/**
	 * 金融服务
	 */
	private void financialServices(){
		Intent intent=new Intent(this,FinancialServicesActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
	
	private void set_lv_hot_onItemClick(){
		lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long Id) {
				Log.d(TAG, "position==="+position);
				Intent intent=new Intent(HomeActivity.this,HouseDetailsActivity.class);
				// position is used directly as an index into data_hotlist, the list the adapter
				// displays.
				intent.putExtra("current_houseId", data_hotlist.get(position).getHouse_id());
				intent.putExtra("current_name", data_hotlist.get(position).getHouse_name());
				ScreenManager.getScreenManager().StartPage(HomeActivity.this, intent, true);
			}
		});
	}
	/**
	 * 
	 * 方法描述：查询消息中心是否有新的通知(主要传入了一个id)
	 */
	private void init_hasNews(){
		// Skipped when not logged in, since the query is keyed by the stored user id.
		if (Static.isLog) {
				//查找是否有新的消息
			new LLAsyTask(this,this,true,true).execute(
					new HttpQry("GET",Static.updateMeCenterId, Static.urlgetUpdateMeCenter+"id="+
							preferencesUtil.getUid(), null));
		}
	}
	/**
	 * 方法描述：震动、播放三秒提示音并弹出新消息通知
	 */
	private void setUpNotification(){
		// Vibrator pattern: wait 100 ms, vibrate 1000 ms, pause 100 ms; repeat index -1 plays it
		// once.
		long[] pattern = { 100, 1000, 100 };
		vibrator.vibrate(pattern, -1);
		mPlayer = MediaPlayer.create(HomeActivity.this,R.raw.message);
		// Looping keeps the sound going until the stop message arrives 3000 ms later, even if the
		// clip is shorter.
		mPlayer.setLooping(true);
		// A final local is needed inside the Runnable and pins this call's player, so a later
		// alert replacing mPlayer does not redirect these messages.
		final MediaPlayer player=mPlayer;
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Message message_start=new Message();
					message_start.what=1;
					message_start.obj=player;
					handler_message.sendMessage(message_start);   //开始播放
					// The wait runs on the worker thread, not the UI thread; if the sleep is
					// interrupted, the stop-and-release message is never sent.
					Thread.sleep(3000);
					Message message_stop=new Message();
					message_stop.what=2;
					message_stop.obj=player;
					handler_message.sendMessage(message_stop);    //停止播放
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "择邻有新的消息动态";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by a swipe or by clear-all.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_notifition_news);
		mNotification.contentView = contentView;
		Intent intent = new Intent(this,MessageActivity.class);
		// FLAG_UPDATE_CURRENT reuses any pending intent with request code 0 and replaces its
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		// Notification id 0 replaces an earlier alert instead of stacking a second one.
		mNotificationManager.notify(0, mNotification);
	}
	/**
	 * 主界面Button点击监听
	 */
	public class HomeActivityOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each of the six buttons gets its own instance of this listener; the view id alone
			// picks the action, and any other id does nothing.
			switch (v.getId()) {
			case R.id.iv_homeActivity_seeHouse:        // 找房源
				Log.d(TAG, "onClick--iv_homeActivity_seeHouse");
				seeHouseResourse();
				break;
			case R.id.iv_homeActivity_myRecommend:     // 我的推荐
				Log.d(TAG, "onClick--iv_homeActivity_myRecommend");
				myRecomments();
				break;
			case R.id.iv_homeActivity_buyHorse:        // 我买房
				Log.d(TAG, "onClick--iv_homeActivity_buyHorse");
				helpMeBuyHouse();
				break;
			case R.id.iv_homeActivity_mySeeHorse:      // 我看房
				Log.d(TAG, "onClick--iv_homeActivity_mySeeHorse");
				answerMeSeeHouse();
				break;
			case R.id.iv_homeActivity_myRights:        // 我的权益
				Log.d(TAG, "onClick--iv_homeActivity_myRights");
				helpMeRights();
				break;
			case R.id.iv_homeActivity_myFinancial_services:   //金融服务
				Log.d(TAG, "onClick--iv_homeActivity_myFinancial_services");
				financialServices();
				break;
			default:
				break;
			}
		}
	}
}
