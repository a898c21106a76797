/*
 * Collects a house-buying request: an area, a size and a price, each picked from a dropdown popup,
 * plus a phone number, then sends them as a GET through LLAsyTask. initView loads the layout and
 * calls findByID, which inflates the three popup views once and routes every row, option and
 * button to the single onClick. Clicking a row opens a new PopupWindow stored in the shared
 * popupWindow field. Clicking an option copies its text into that row's TextView and dismisses the
 * popup. helpMeBuyHouse checks the fields against their placeholder texts before sending, and
 * showResult closes the screen when the reply code is "ok".
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * 我要买房页面
 */
public class IWantBulkActivity extends BaseActivity implements Qry,
		View.OnClickListener {

	private LinearLayout back_image_left, liner_goodstype, search_image_left,
			menu_image_right;

	private EditText wantbuik_name, wantbuik_phone;
	private EditText wantbuik_horse;
	private EditText et_helpMeBuy_phone;
	private Button bt_helpMeBuy_commit;

	/**
	 * These three views hold the current selections as their text. While a view still shows its
	 * placeholder, nothing has been chosen, and helpMeBuyHouse tests for exactly those placeholder
	 * strings.
	 */
	private TextView tv_intentArea, tv_intent_AreaSize, tv_intent_AreaPrize;

	/**
	 * Tapping one of these rows opens its popup, and the popup is shown as a dropdown anchored
	 * under the same row.
	 */
	private RelativeLayout rl_helpMeBuy_intentArea,
			rl_helpMeBuy_intentAreaSize, rl_helpMeBuy_intentAreaPrice;
	/**
	 * Holds only the popup shown most recently, since each show_popupwindows_ method replaces it.
	 * Option clicks dismiss whatever this field references, which is the popup that contains the
	 * tapped option.
	 */
	private PopupWindow popupWindow;
	/**
	 * Inflated once in findByID and reused for every show, so the option listeners set there stay
	 * attached across openings.
	 */
	private View popView_area, popView_areaSize, popView_areaPrice;
	/**
	 * Option views inside the area popup; the text they display is what gets copied into
	 * tv_intentArea.
	 */
	private TextView tv_xian, tv_changan, tv_xincheng, tv_beilin, tv_lianhu,
			tv_baqiao, tv_weiyang, tv_yanta, tv_yanliang, tv_lintong,
			tv_lantian, tv_zhouzhi, tv_huxian, tv_gaolin, tv_shenzhen,
			tv_dongguan;

	private TextView tv_sizeOne, tv_sizeTwo, tv_sizeThree, tv_sizeFour,
			tv_sizeFive, tv_sizeSix;

	private TextView tv_priceOne, tv_priceTwo, tv_priceThree, tv_priceFour,
			tv_priceFive, tv_priceSix;

	private ShowProgress showProgress;
	private CustomizeToast customizeToast;
	/**
	 * Request code passed with the SelectPicActivity intent in onClick; onActivityResult only
	 * forwards results to super.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	@Override
	public void initView() {
		// The layout must be set before findByID, because findViewById searches the content view.
		// The handler must exist before showSuggestMsg posts to it.
		setContentView(R.layout.activity_iwantbulk);
		customizeToast = new CustomizeToast(this);
		handler = new Handler();
		setTitle();
		findByID();
	}

	/**
	 * 设置title部分
	 */
	private void setTitle() {
		// Views from the shared title bar: the back icon and the recommend icon both route through
		// onClick.
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_title = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		tv_title.setText("帮我买房");
		iv_back.setOnClickListener(this);
		iv_recommend.setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */
	private void findByID() {
		wantbuik_name = (EditText) findViewById(R.id.wantbuik_name);
		wantbuik_phone = (EditText) findViewById(R.id.wantbuik_phone);
		wantbuik_horse = (EditText) findViewById(R.id.wantbuik_horse);
		rl_helpMeBuy_intentArea = (RelativeLayout) findViewById(R.id.rl_helpMeBuy_intentArea);
		rl_helpMeBuy_intentAreaSize = (RelativeLayout) findViewById(R.id.rl_helpMeBuy_intentAreaSize);
		rl_helpMeBuy_intentAreaPrice = (RelativeLayout) findViewById(R.id.rl_helpMeBuy_intentAreaPrice);
		rl_helpMeBuy_intentArea.setOnClickListener(this);
		rl_helpMeBuy_intentAreaSize.setOnClickListener(this);
		rl_helpMeBuy_intentAreaPrice.setOnClickListener(this);

		// Inflating with a null parent ignores the root layout params in these files, so the popup
		// size comes from the PopupWindow constructor in each show method.
		popView_area = getLayoutInflater().inflate(
				R.layout.item_popupwindows_area, null);
		popView_areaSize = getLayoutInflater().inflate(
				R.layout.item_popupwindows_areasize, null);
		popView_areaPrice = getLayoutInflater().inflate(
				R.layout.item_popupwindows_areaprice, null);

		// Looked up in popView_area rather than in the activity, because these options exist only
		// in the popup layout.
		tv_xian = (TextView) popView_area.findViewById(R.id.tv_pop_xian);
		tv_changan = (TextView) popView_area.findViewById(R.id.tv_pop_changan);
		tv_xincheng = (TextView) popView_area.findViewById(R.id.tv_pop_xincheng);
		tv_beilin = (TextView) popView_area.findViewById(R.id.tv_pop_beilin);
		tv_lianhu = (TextView) popView_area.findViewById(R.id.tv_pop_lianhu);
		tv_baqiao = (TextView) popView_area.findViewById(R.id.tv_pop_baqiao);
		tv_weiyang = (TextView) popView_area.findViewById(R.id.tv_pop_weiyang);
		tv_yanta = (TextView) popView_area.findViewById(R.id.tv_pop_yanta);
		tv_yanliang = (TextView) popView_area.findViewById(R.id.tv_pop_yanliang);
		tv_lintong = (TextView) popView_area.findViewById(R.id.tv_pop_lintong);
		// The resource id is spelled liantian here, and onClick matches on that same spelling.
		tv_lantian = (TextView) popView_area.findViewById(R.id.tv_pop_liantian);
		tv_zhouzhi = (TextView) popView_area.findViewById(R.id.tv_pop_zhouzhi);
		tv_huxian = (TextView) popView_area.findViewById(R.id.tv_pop_huxian);
		tv_gaolin = (TextView) popView_area.findViewById(R.id.tv_pop_gaolin);
		tv_shenzhen = (TextView) popView_area.findViewById(R.id.tv_pop_shenzhen);
		tv_dongguan = (TextView) popView_area.findViewById(R.id.tv_pop_dongguan);

		tv_xian.setOnClickListener(this);
		tv_lianhu.setOnClickListener(this);
		tv_yanliang.setOnClickListener(this);
		tv_changan.setOnClickListener(this);
		tv_baqiao.setOnClickListener(this);
		tv_lintong.setOnClickListener(this);
		tv_xincheng.setOnClickListener(this);
		tv_weiyang.setOnClickListener(this);
		tv_lantian.setOnClickListener(this);
		tv_beilin.setOnClickListener(this);
		tv_yanta.setOnClickListener(this);
		tv_zhouzhi.setOnClickListener(this);
		tv_huxian.setOnClickListener(this);
		tv_gaolin.setOnClickListener(this);
		tv_shenzhen.setOnClickListener(this);
		tv_dongguan.setOnClickListener(this);

		tv_sizeOne = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizeone);
		tv_sizeTwo = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizetwo);
		tv_sizeThree = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizethree);
		// The id tv_pop_sizefove is matched with the same spelling in onClick.
		tv_sizeFour = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizefove);
		tv_sizeFive = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizefive);
		tv_sizeSix = (TextView) popView_areaSize.findViewById(R.id.tv_pop_sizesix);

		tv_sizeOne.setOnClickListener(this);
		tv_sizeThree.setOnClickListener(this);
		tv_sizeFive.setOnClickListener(this);
		tv_sizeTwo.setOnClickListener(this);
		tv_sizeFour.setOnClickListener(this);
		tv_sizeSix.setOnClickListener(this);
		
		tv_priceOne = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceOne);
		tv_priceTwo = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceTwo);
		tv_priceThree = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceThree);
		tv_priceFour = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceFour);
		tv_priceFive = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceFive);
		tv_priceSix = (TextView) popView_areaPrice.findViewById(R.id.tv_pop_priceSix);

		tv_priceOne.setOnClickListener(this);
		tv_priceThree.setOnClickListener(this);
		tv_priceFive.setOnClickListener(this);
		tv_priceTwo.setOnClickListener(this);
		tv_priceFour.setOnClickListener(this);
		tv_priceSix.setOnClickListener(this);

		tv_intentArea = (TextView) findViewById(R.id.tv_helpMeBuy_intentArea);
		tv_intent_AreaSize = (TextView) findViewById(R.id.tv_helpMeBuy_intentAreaSize);
		tv_intent_AreaPrize = (TextView) findViewById(R.id.tv_helpMeBuy_intentAreaPrice);
		et_helpMeBuy_phone = (EditText) findViewById(R.id.et_helpMeBuy_phone);
		bt_helpMeBuy_commit = (Button) findViewById(R.id.bt_helpMeBuy_commit);
		bt_helpMeBuy_commit.setOnClickListener(this);
	}

	/**
	 * Reads the three selections and the phone, trimming each, then runs the checks in order; the
	 * first failing check shows its toast and nothing is sent. Only the phone length is checked,
	 * and trim removes spaces only at the ends. For example, "138 0000 0000" has length 13 and is
	 * rejected, while any 11 characters pass.
	 */
	private void helpMeBuyHouse() {
		String area = tv_intentArea.getText().toString().trim();
		String areaSize = tv_intent_AreaSize.getText().toString().trim();
		String areaPrice = tv_intent_AreaPrize.getText().toString().trim();
		String phone = et_helpMeBuy_phone.getText().toString().trim();
		// These literals must match the placeholder texts in the layout exactly, or an unselected
		// field would be sent as if it were a real choice.
		if (area.equals("意向区域")) {
			customizeToast.SetToastShow("请选择区域");
		} else if (areaSize.equals("意向面积（单位：平米）")) {
			customizeToast.SetToastShow("请选择意向面积");
		} else if (areaPrice.equals("意向价格（单位：元）")) {
			customizeToast.SetToastShow("请选择意向价格");
		} else if (phone.equals("")) {
			customizeToast.SetToastShow("请输入电话号码");
		} else if (phone.length() != 11) {
			customizeToast.SetToastShow("请输入正确长度的电话号码!");
		} else {
			// The chosen area goes under the key houseName, and the size and price go under
			// houseArea and housePrice.
			Map<String, String> params = new HashMap<String, String>();
			params.put("houseName", area);
			params.put("houseArea", areaSize);
			params.put("housePrice", areaPrice);
			params.put("telephone", phone);
			// The activity is passed both as context and as the Qry callback. The reply comes back
			// to showResult, tagged with Static.add_group_info.
			new LLAsyTask(IWantBulkActivity.this, IWantBulkActivity.this, true, true)
					.execute(new HttpQry("GET", Static.add_group_info,
							Static.urladd_group_info, params));
		}
	}

	/**
	 * 动作处理
	 */
	private void myRecomments() {
		// Static.isLog is a static login flag. When it is unset, the login page is started and a
		// toast asks the user to log in.
		if (Static.isLog) {
			Intent intent = new Intent(IWantBulkActivity.this,
					MyRecommendActivity.class);
			ScreenManager.getScreenManager()
					.StartPage(IWantBulkActivity.this, intent, true);
		} else {
			Intent intent = new Intent(IWantBulkActivity.this,
					LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(IWantBulkActivity.this,
					intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}

	/**
	 * 动作处理
	 */
	private void my_recomment() {
		// Same routing as myRecomments; this version is the one called from the title bar's
		// recommend icon.
		if (Static.isLog) {
			Intent intent = new Intent(IWantBulkActivity.this,
					MyRecommendActivity.class);
			ScreenManager.getScreenManager()
					.StartPage(IWantBulkActivity.this, intent, true);

		} else {
			// 判断用户是否登录过，未登录过则弹登陆页面
			Intent intent = new Intent(IWantBulkActivity.this,
					LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(IWantBulkActivity.this,
					intent, true);
			customizeToast.SetToastShow("请您先登录！");
		}
	}

	/**
	 * 动作处理
	 */
	@Override
	public void onClick(View v) {
		// One listener serves the title icons, the rows, the submit button and every popup option,
		// so each case is chosen by view id alone.
		switch (v.getId()) {
		// Opens SelectPicActivity with extra type 1, using TO_SELECT_PHOTO (3) as the request
		// code.
		case R.id.info_img_head:
			Intent intent = new Intent(IWantBulkActivity.this,
					SelectPicActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.rl_helpMeBuy_intentArea:
			show_popupwindows_area(popView_area);
			break;
		case R.id.rl_helpMeBuy_intentAreaSize:
			show_popupwindows_areaSize(popView_areaSize);
			break;
		case R.id.rl_helpMeBuy_intentAreaPrice:
			show_popupwindows_areaPrice(popView_areaPrice);
			break;
		case R.id.bt_helpMeBuy_commit:
			helpMeBuyHouse();
			break;
		// Each area case copies the option's trimmed text into tv_intentArea and then dismisses
		// popupWindow, which at this point is the area popup.
		case R.id.tv_pop_xian:// 西安
			tv_intentArea.setText(tv_xian.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_shenzhen:// 深圳
			tv_intentArea.setText(tv_shenzhen.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_dongguan:// 东莞
			tv_intentArea.setText(tv_dongguan.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_changan:// 长安
			tv_intentArea.setText(tv_changan.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_xincheng:// 新城
			tv_intentArea.setText(tv_xincheng.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_beilin:// 碑林
			tv_intentArea.setText(tv_beilin.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_lianhu:// 莲湖
			tv_intentArea.setText(tv_lianhu.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_baqiao:// 灞桥
			tv_intentArea.setText(tv_baqiao.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_weiyang:// 未央
			tv_intentArea.setText(tv_weiyang.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_yanta:// 雁塔
			tv_intentArea.setText(tv_yanta.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_yanliang:// 阎良
			tv_intentArea.setText(tv_yanliang.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_lintong:// 临潼
			tv_intentArea.setText(tv_lintong.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_liantian:// 蓝田
			tv_intentArea.setText(tv_lantian.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_zhouzhi:// 周至
			tv_intentArea.setText(tv_zhouzhi.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_huxian:// 户县
			tv_intentArea.setText(tv_huxian.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_gaolin:// 高陵
			tv_intentArea.setText(tv_gaolin.getText().toString().trim());
			popupWindow.dismiss();
			break;
		// The price cases follow the same pattern and write into tv_intent_AreaPrize.
		case R.id.tv_pop_priceOne:
			tv_intent_AreaPrize.setText(tv_priceOne.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_priceTwo:
			tv_intent_AreaPrize.setText(tv_priceTwo.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_priceThree:
			tv_intent_AreaPrize.setText(tv_priceThree.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_priceFour:
			tv_intent_AreaPrize.setText(tv_priceFour.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_priceFive:
			tv_intent_AreaPrize.setText(tv_priceFive.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_priceSix:
			tv_intent_AreaPrize.setText(tv_priceSix.getText().toString().trim());
			popupWindow.dismiss();
			break;
		// The size cases write into tv_intent_AreaSize.
		case R.id.tv_pop_sizeone:
			tv_intent_AreaSize.setText(tv_sizeOne.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_sizetwo:
			tv_intent_AreaSize.setText(tv_sizeTwo.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_sizethree:
			tv_intent_AreaSize.setText(tv_sizeThree.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_sizefove:
			tv_intent_AreaSize.setText(tv_sizeFour.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_sizefive:
			tv_intent_AreaSize.setText(tv_sizeFive.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_sizesix:
			tv_intent_AreaSize.setText(tv_sizeSix.getText().toString().trim());
			popupWindow.dismiss();
			break;
		case R.id.item3:
			myRecomments();
			break;

		// goBackPage updates the ScreenManager stack before finish closes this activity, matching
		// the order used after a successful submit.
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

	@Override
	public void doQuery() {
	}

	@Override
	public void showSuggestMsg() {
		// Gets the progress instance with the loading text. Showing it is posted through the
		// handler created in initView, so it runs on that handler's thread.
		showProgress = ShowProgress.getInstance(IWantBulkActivity.this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				showProgress.showProgress(IWantBulkActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	/**
	 * Only replies tagged add_group_info are handled, and data is cast to Commonality. An exact
	 * "ok" code pops the ScreenManager page and finishes the screen. Any other code shows the
	 * server's message and keeps the form open for another try.
	 */
	@Override
	public void showResult(int tag, Object data) {
		if (tag == Static.add_group_info) {
			Commonality com = (Commonality) data;
			if (com.getCode().equals("ok")) {
				customizeToast.SetToastShow("提交成功，请耐心等待！");
				ScreenManager.getScreenManager().goBackPage();
				finish();
			} else {
				customizeToast.SetToastShow(com.getMsg());
			}
		}
	}

	/**
	 * 结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fills the width and uses a fixed height of 700 pixels. The background drawable together with
	 * setFocusable lets an outside tap or Back dismiss the popup.
	 */
	private void show_popupwindows_area(View view) {// 意向区域
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, 700);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(rl_helpMeBuy_intentArea, 0, 0);
	}

	private void show_popupwindows_areaSize(View view) {// 意向面积
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, 700);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(rl_helpMeBuy_intentAreaSize, 0, 0);
	}

	/**
	 * Unlike the area and size popups, the price popup fills the parent's height as well as its
	 * width.
	 */
	private void show_popupwindows_areaPrice(View view) {// 意向价格
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(rl_helpMeBuy_intentAreaPrice, 0, 0);
	}
}
