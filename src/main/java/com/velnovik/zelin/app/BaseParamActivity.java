/*
 * Shows the basic parameters of one house listing fetched from the server by id. initView sets the
 * layout, binds the text views and reads CURRENT_ID in init_values, creates the toast and the
 * Handler, builds the title bar and then starts an LLAsyTask GET request, passing this activity as
 * its Qry. showSuggestMsg posts a loading dialog through the handler, so the handler must exist
 * before the request starts; showResult accepts only replies tagged Static.houseDtailId and fills
 * the views from the first house in the response. Both back controls pop the ScreenManager page
 * and finish the activity.
 */
package com.velnovik.zelin.app;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.regex.Pattern;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class BaseParamActivity extends BaseActivity implements View.OnClickListener,
		Qry {

	/**
	 * Stays 0 when the intent has no CURRENT_ID extra, and the request then asks for id=0.
	 */
	private int current_houseId = 0;
	private ShowProgress showProgress;
	private CustomizeToast customizeToast;
	private LinearLayout menu_image_right;
	private LinearLayout back_image_left;
	private LinearLayout liner_goodstype, search_image_left;

	private TextView tv_baseParam_name; // 名称
	private TextView tv_baseParam_sale_house; // 销售楼栋
	private TextView tv_baseParam_zhuanjiePrice; // 转介价格
	private TextView tv_baseParam_yuan; // 元/平米
	private TextView tv_baseParam_addr; // 地址
	private TextView tv_baseParam_propertytype; // 物业类型
	private TextView tv_baseParam_developCom; // 开发商
	private TextView tv_baseParam_coversArea; // 占地面积
	private TextView tv_baseParam_allHouse; // 总栋数
	private TextView tv_baseParam_launchTime; // 开盘时间
	private TextView tv_baseParam_parking; // 停车信息
	private TextView tv_baseParam_traffic; // 交通信息
	private TextView tv_baseParam_propertyCom; // 物业公司
	private TextView tv_baseParam_propertyPrice; // 物业费
	private TextView tv_baseParam_jieyong;
	private TextView tv_baseParam_hzjjr; // 合作经纪人
	private TextView tv_baseParam_yxkh;

	@Override
	public void initView() {
		setContentView(R.layout.activity_baseparam);
		init_values();
		customizeToast=new CustomizeToast(this);
		handler=new Handler();
		setTitle();
		getServiceDtailsInformation();
	}

	private void getServiceDtailsInformation() {
		// This activity is passed both as the task's context and as the Qry that receives its
		// callbacks.
		LLAsyTask task = new LLAsyTask(
				BaseParamActivity.this,
				BaseParamActivity.this, true, true);
		// For CURRENT_ID 25 the query is "id=25", appended to Static.urlgetHouseInfoByid; the task
		// id Static.houseDtailId lets showResult recognise the reply.
		String qryString = "id=" + current_houseId;
		HttpQry httpQry = new HttpQry("GET", Static.houseDtailId,
				Static.urlgetHouseInfoByid + qryString, null);

		task.execute(httpQry);
	}

	
	private void init_values() {
		current_houseId = getIntent().getIntExtra("CURRENT_ID", 0);
		tv_baseParam_name = (TextView) this.findViewById(R.id.tv_baseParam_name);
		tv_baseParam_sale_house = (TextView) this.findViewById(R.id.tv_baseParam_saleHouse);
		tv_baseParam_zhuanjiePrice = (TextView) this.findViewById(R.id.tv_baseParam_zhuanjiePrice);
		tv_baseParam_addr = (TextView) this.findViewById(R.id.tv_baseParam_addr);
		tv_baseParam_propertytype = (TextView) this.findViewById(R.id.tv_baseParam_propertyType);
		tv_baseParam_developCom = (TextView) this.findViewById(R.id.tv_baseParam_developerCom);
		tv_baseParam_coversArea = (TextView) this.findViewById(R.id.tv_baseParam_coversArea);
		tv_baseParam_allHouse = (TextView) this.findViewById(R.id.tv_baseParam_allHouse);
		tv_baseParam_launchTime = (TextView) this.findViewById(R.id.tv_baseParam_launchTime);
		tv_baseParam_parking = (TextView) this.findViewById(R.id.tv_baseParam_parking);
		tv_baseParam_traffic = (TextView) this.findViewById(R.id.tv_baseParam_traffic);
		tv_baseParam_propertyCom = (TextView) this.findViewById(R.id.tv_baseParam_propertyCom);
		tv_baseParam_propertyPrice = (TextView) this.findViewById(R.id.tv_baseParam_propertyPrice);
		tv_baseParam_jieyong = (TextView) this.findViewById(R.id.tv_baseParam_jieyong);
		tv_baseParam_hzjjr = (TextView) this.findViewById(R.id.tv_baseParam_hzjjr);
		tv_baseParam_yxkh = (TextView) this.findViewById(R.id.tv_baseParam_yxkh);
		tv_baseParam_yuan = (TextView) this.findViewById(R.id.tv_baseParam_yuan);
	}

	private void setTitle() {

		Button item1 = (Button) this.findViewById(R.id.item1); // 返回
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);

		TextView item2 = (TextView) this.findViewById(R.id.item2);
		item2.setText("基本参数");
		item2.setVisibility(View.VISIBLE);

		Button item3 = (Button) this.findViewById(R.id.item3); // 我要转介（隐藏）
		// INVISIBLE keeps item3's space in the title bar, unlike GONE; onClick has no case for
		// item3, so a click on it does nothing.
		item3.setVisibility(View.INVISIBLE);
		item3.setText("我要转介");
		item3.setOnClickListener(this);

		menu_image_right = (LinearLayout) this.findViewById(R.id.menu_image_right);
		menu_image_right.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) this.findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) this.findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) this.findViewById(R.id.search_image_left);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Both back controls share one branch, so they behave identically.
		switch (v.getId()) {
		case R.id.back_image_left:
		case R.id.item1: // 返回
			// 跳转 至 上个页面
			ScreenManager.getScreenManager().goBackPage();
			// goBackPage alone is not relied on to close this screen, so finish is also called
			// explicitly.
			this.finish(); // 返回上一页 不是由onBackPressed()实现的
			break;
		}
	}

	@Override
	public void showSuggestMsg() {
		
		 // A ShowProgress is fetched on each call and shown through the handler, which runs it on
		 // the thread that created the handler in initView.
		 showProgress = ShowProgress.getInstance(this, getResources()
				.getString(R.string.loading));
		 handler.post(new Runnable() {

				@Override
				public void run() {
					showProgress.showProgress(BaseParamActivity.this);
					
				}
			});
	}

	@Override
	public void showResult(int taskId, Object result) {
		 // Replies for any other task id are ignored.
		 if(taskId==Static.houseDtailId){
			 // Only a non-null result whose code is exactly "ok" and that holds a house fills the
			 // fields; any other response leaves the views unchanged.
			 Commonality commonality = (Commonality) result;
			 if(commonality!= null){
				 if ("ok".equals(commonality.getCode()) && commonality.getHouseResourseList().size() != 0) {
					 
					// 加载 物业详情
						tv_baseParam_name.setText(commonality.getHouseResourseList().get(0).getHouseResourse_name());
						tv_baseParam_sale_house.setText(commonality.getHouseResourseList().get(0).getHouseResourse_saleHouse());
						tv_baseParam_zhuanjiePrice.setText(commonality.getHouseResourseList().get(0).getHouseResourse_zhuanjiePrice());
						tv_baseParam_addr.setText(commonality.getHouseResourseList().get(0).getHouseResourse_adrr());
						tv_baseParam_developCom.setText(commonality.getHouseResourseList().get(0).getHouseResourse_developersName());
						tv_baseParam_coversArea.setText(commonality.getHouseResourseList().get(0).getHouseResourse_coversArea());
						tv_baseParam_allHouse.setText(commonality.getHouseResourseList().get(0).getHouseResourse_allHome());
						tv_baseParam_launchTime.setText(commonality.getHouseResourseList().get(0).getHouseResourse_launchTime());
						tv_baseParam_parking.setText(commonality.getHouseResourseList().get(0).getHouseResourse_parkingInfo());
						tv_baseParam_traffic.setText(commonality.getHouseResourseList().get(0).getHouseResourse_trafficInfo());
						tv_baseParam_propertyCom.setText(commonality.getHouseResourseList().get(0).getHouseResourse_propertyCom());
						tv_baseParam_propertyPrice.setText(commonality.getHouseResourseList().get(0).getHouseResourse_propertyPrice());
						tv_baseParam_jieyong.setText(commonality.getHouseResourseList().get(0).getHouseResourse_jieyong());
						tv_baseParam_hzjjr.setText(commonality.getHouseResourseList().get(0).getHouseResourse_hzjjr());
						tv_baseParam_yxkh.setText(commonality.getHouseResourseList().get(0).getHouseResourse_yxkh());

				  // The property type text must parse as an int; "3", for example, becomes the
				  // villa label, while an unknown code leaves the view as it was.
				  update_property_type(Integer.parseInt(commonality.getHouseResourseList().get(0).getHouseResourse_propertyType()));
				  
					// A plain number gets the yuan unit view; other price text hides it.
					if (isNumeric(commonality.getHouseResourseList().get(0).getHouseResourse_zhuanjiePrice())) {
						// For a price of "12000" the unit view appears; for text such as "TBD" it
						// is hidden.
						tv_baseParam_yuan.setVisibility(View.VISIBLE);
					} else {
						tv_baseParam_yuan.setVisibility(View.GONE);
					}
				 }
			 }	
		 }
	}
	
	/**
	 * 更新物业类型
	 * @param propertyType
	 * 
	 * 1住宅 2经济适用房 3别墅 4写字楼 5商铺 6俩限房
	 * 
	 */
	private void update_property_type(int propertyType) {
					// Only codes 1 to 6 set text; any other value keeps the previous label.
					switch (propertyType) {
					case 1:
						tv_baseParam_propertytype.setText("住宅");
						break;
					case 2:
						tv_baseParam_propertytype.setText("经济适用房");
						break;
					case 3:
						tv_baseParam_propertytype.setText("别墅");
						break;
					case 4:
						tv_baseParam_propertytype.setText("写字楼");
						break;
					case 5:
						tv_baseParam_propertytype.setText("商铺");
						break;
					case 6:
						tv_baseParam_propertytype.setText("俩限房");
						break;
					default:
						break;
					}
	}

	/**
	 * Required by Qry; this screen does nothing with the success flag.
	 */
	@Override
	public void isSucceed(boolean result) {
	}
	
	/**
	 * 判断字符串是否全为数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// matches() needs the whole string to be digits, so "12.5" and "-3" fail, while an empty
		// string passes because [0-9]* allows zero digits; a null str throws a
		// NullPointerException from matcher.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Required by Qry; the request is started from initView instead of here.
	 */
	@Override
	public void doQuery() {
		
	}
}
