/*
 * Shows one of four layout images for a house, and horizontal swipes on the image step through
 * them. The id arrives as "CURRENT_ID"; initView requests the listing and shows image index 0. On
 * each finger lift onTouch moves the index type forward or back, wrapping within 0 to 3, and sends
 * the request again. showResult then picks layoutImgTwo, Three, Four or Five from the first list
 * entry by that index.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.model.Commonality;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;

/**
 * @description:户型大图
 * 
 */
public class HouseLayoutActivity extends BaseActivity implements View.OnClickListener,Qry,View.OnTouchListener{
	private static final String TAG = "zhuanJie-HouseLayoutActivity";
	private int current_houseId = 0;// 二手房ID
	private ImageView iv_houselayout_showlayout;
	
	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	 /**
	  * Obtained on the first event of a gesture, fed every event, and recycled and cleared on
	  * ACTION_UP or ACTION_CANCEL.
	  */
	 private VelocityTracker mVelocityTracker;
	@Override
	public void initView() {
		setContentView(R.layout.activity_houselayout);
		init_values();
		getServiceDtailsInformation();
	}
	private void getServiceDtailsInformation() {
		// 返回楼盘信息
		StringBuffer url = new StringBuffer();
		url.append(Static.urlgetHouseInfoByid);
		url.append("id=" + current_houseId);
		
		LLAsyTask task = new LLAsyTask(HouseLayoutActivity.this, HouseLayoutActivity.this, true,
				true);
		task.execute(new HttpQry("GET", Static.houseDtailId, url.toString(),
				null));
	}

	private void init_values() {
		Intent fromIntent = this.getIntent();
		current_houseId = fromIntent.getIntExtra("CURRENT_ID", 0);
		iv_houselayout_showlayout=(ImageView)findViewById(R.id.iv_houselayout_showlayout);
		iv_houselayout_showlayout.setOnTouchListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	@Override
	public void doQuery() {
		
	}

	@Override
	public void showSuggestMsg() {
		
	}

	@Override
	public void isSucceed(boolean retMsg) {
		
	}

	@Override
	public void showResult(int what, Object object) {
		if (what == Static.houseDtailId) {
			Commonality pro = (Commonality) object;
			// Ignores null results and codes other than "ok"; the switch below maps type 0 to 3
			// onto the four layout image fields.
			if (pro != null && "ok".equals(pro.getCode())) {
				Log.d(TAG, "type======"+type);
				switch (type) {
				case 0:
					mImagerLoader.displayImage(Static.getImgUrl(pro
							.getHouseResourseList().get(0).getHouseResourse_layoutImgTwo()),
							iv_houselayout_showlayout, HomeActivity.options);
					break;
				case 1:
					mImagerLoader.displayImage(Static.getImgUrl(pro
							.getHouseResourseList().get(0).getHouseResourse_layoutImgThree()),
							iv_houselayout_showlayout, HomeActivity.options);
					break;
				case 2:
					mImagerLoader.displayImage(Static.getImgUrl(pro
							.getHouseResourseList().get(0).getHouseResourse_layoutImgFour()),
							iv_houselayout_showlayout, HomeActivity.options);
					break;
				case 3:
					mImagerLoader.displayImage(Static.getImgUrl(pro
							.getHouseResourseList().get(0).getHouseResourse_layoutImgFive()),
							iv_houselayout_showlayout, HomeActivity.options);
					break;

				}
			}
		}
	}
	private float xDown;// 按下时候的X坐标
	private float xMove;// 拖动的时候X坐标
	private float xUp;// 松开的时候X坐标
	/**
	 * Index of the image shown, kept in the range 0 to 3 by the wrap checks in onTouch.
	 */
	private int type = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "onTouch>>>>");
		 createVelocityTracker(event);
		switch (event.getAction()) {
		// 按下时
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "onTouch()----ACTION_DOWN");
			xDown = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d(TAG, "onTouch()----ACTION_MOVE");
			xMove = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "onTouch()----ACTION_UP");
			xUp = event.getRawX();
			// The swipe direction comes from the raw x at press and at lift: lifting to the right
			// of the press moves forward, and anything else, a plain tap included, moves back.
			// From 3 a right swipe gives 4, which wraps to 0; from 0 a left swipe gives -1, which
			// wraps to 3.
			if (xUp > xDown) {
				type++;
			} else {
				type--;
			}
			if (type == -1) {
				type = 3;
			}
			if (type == 4) {
				type = 0;
			}
			// Every swipe sends a new request; showResult draws the image only when the response
			// arrives.
			getServiceDtailsInformation();
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		// Returning true consumes each event, so the view keeps receiving the MOVE and UP events
		// of the gesture after DOWN.
		return true;
	}
	 private void createVelocityTracker(MotionEvent event) {  
	       if (mVelocityTracker == null) {  
	            mVelocityTracker = VelocityTracker.obtain();  
	         }  
	      mVelocityTracker.addMovement(event);  
	   }  


	/**
	 * Called on ACTION_UP and ACTION_CANCEL; the next touch creates a fresh tracker in
	 * createVelocityTracker.
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}




}
