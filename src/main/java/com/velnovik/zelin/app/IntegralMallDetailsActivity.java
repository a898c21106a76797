/*
 * Shows one points-mall goods item: the id and name from the launching intent drive a details
 * request, and showResult fills the picture and text fields from the first entry of the reply. The
 * exchange button stays disabled until those fields are filled. Once enabled, it opens the
 * exchange screen with the id, the name, and the points and stock text as displayed. The back
 * controls return to the previous page.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.ShowProgress;

public class IntegralMallDetailsActivity extends BaseActivity implements View.OnClickListener, Qry {

	private static final String TAG = "zhuanJie-IntegralMallDetailsActivity";

	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;
	private LinearLayout back_image_left;
	private LinearLayout search_image_left;
	/**
	 * Replaced in init_values by the GoodId extra; a missing extra leaves it null, and string
	 * concatenation then puts "null" into the request URL.
	 */
	private String goodsId = "";
	private String goodsName = "";
	private ShowProgress showProgress;

	/**
	 * Static, so it holds the view of whichever details screen ran init_values last.
	 */
	public static ImageView iv_goodsDtails_imgUrl; // 主要图片
	private TextView tv_goodsDtails_integralNum; // 积分
	private TextView tv_goodsDtails_goodsNum; // 剩余数量
	private TextView tv_goodsDtails_goodsName; // 商品名称
	private TextView tv_goodsDtails_baseparams; // 基本参数
	private TextView tv_goodsDtails_other; // 其他
	private TextView tv_goodsDtails_info; // 详细
	private Button bt_goodsDtails_pay; // 兑换

	@Override
	public void initView() {

		setContentView(R.layout.activity_goods_details);

		// Must run before setTitle, which shows goodsName, and before getServiceValues, which
		// needs goodsId.
		init_values();
		setTitle();
		getServiceValues();
	}

	// 获取网络信息
	private void getServiceValues() {
		// The URL is urlIntegralGoodsDetails followed directly by the goods id; the reply reaches
		// showResult under IntegralGoodDetailssId.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.IntegralGoodDetailssId,
				Static.urlIntegralGoodsDetails + goodsId, null));
	}

	private void init_values() {
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("GoodId");
		goodsName = intent.getStringExtra("GoodName");
		// 获取商品详细信息
		iv_goodsDtails_imgUrl = (ImageView) findViewById(R.id.iv_goodsDtails_imgUrl); // 主图
		tv_goodsDtails_integralNum = (TextView) findViewById(R.id.tv_goodsDtails_integralNum); // 兑换积分
		tv_goodsDtails_goodsNum = (TextView) findViewById(R.id.tv_goodsDtails_goodsNum); // 剩余数量
		tv_goodsDtails_goodsName = (TextView) findViewById(R.id.tv_goodsDtails_goodsName); // 商品名称
		tv_goodsDtails_baseparams = (TextView) findViewById(R.id.tv_goodsDtails_baseparams); // 基本参数
		tv_goodsDtails_other = (TextView) findViewById(R.id.tv_goodsDtails_other); // 其他
		tv_goodsDtails_info = (TextView) findViewById(R.id.tv_goodsDtails_info); // 详细信息
		bt_goodsDtails_pay = (Button) findViewById(R.id.bt_goodsDtails_pay);
		bt_goodsDtails_pay.setOnClickListener(this);
		// The exchange screen needs the points and picture of the details, so it opens once they are in.
		bt_goodsDtails_pay.setEnabled(false);
	}

	private void setTitle() {
		Button item1 = (Button) findViewById(R.id.item1); // 返回
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		TextView item2 = (TextView) findViewById(R.id.item2); // 中间
		// The title shows the name passed in by the list screen, not the one from the details
		// reply.
		item2.setText(goodsName);
		item2.setVisibility(View.VISIBLE);
		Button item3 = (Button) findViewById(R.id.item3);
		// Hidden but keeps its space; onClick has no case for item3.
		item3.setVisibility(View.INVISIBLE);
		item3.setText("分享");
		item3.setOnClickListener(this);

		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right); // 分享按钮
		menu_image_right.setVisibility(View.VISIBLE);
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left); // 返回按钮
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showSuggestMsg() {
		// Shown for every request of this screen, unlike the list screen, which limits it to the
		// first load.
		this.showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));

		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(IntegralMallDetailsActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void showResult(int id, Object object) {
		// 获取商品详细信息
		if (id == Static.IntegralGoodDetailssId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				// Constant-first equals keeps a null code from throwing; every field below reads
				// only element 0 of the details list, so an ok response with an empty list leaves
				// the fields as they are.
				if ("ok".equals(commonality.getCode()) && commonality.getList_integralGoodsDetails().size() != 0) {
					// The picture path goes through Static.getImgUrl and is loaded by the shared
					// image loader with the home screen's display options.
					mImagerLoader.displayImage(
							Static.getImgUrl(commonality.getList_integralGoodsDetails().get(0)
									.getIntegralGoodsDetailsImageUrl()), iv_goodsDtails_imgUrl,
							HomeActivity.options);
					tv_goodsDtails_integralNum.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntegralGoodsDetailsWandPoints());
					tv_goodsDtails_goodsNum.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntegralGoodsDetailsStockNums());
					tv_goodsDtails_goodsName.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntagralGoodsDetailsName());
					tv_goodsDtails_baseparams.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntegralGoodsDetailsParams());
					tv_goodsDtails_other.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntegralGoodsDetailsNote());
					tv_goodsDtails_info.setText(commonality.getList_integralGoodsDetails().get(0)
							.getIntegralGoodsDetailsInfo());
					bt_goodsDtails_pay.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_goodsDtails_pay: // 兑换
			goGoodsExchange();
			break;
		case R.id.item1:
		// The title button and the back layout both leave the same way: go back in the screen
		// manager, then finish.
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		default:
			break;
		}
	}

	// 进入商品兑换
	private void goGoodsExchange() {
		Intent exchange = new Intent(this, IntegralExchangeGoodsActivity.class);
		// The keys here are GoodsId and GoodsName, not the GoodId and GoodName this screen reads
		// from its own intent.
		exchange.putExtra("GoodsId", goodsId);
		exchange.putExtra("GoodsName", goodsName);
		// Points and stock are passed as the text now displayed; the button is enabled only once
		// the details have filled it.
		exchange.putExtra("GoodsIntegral", tv_goodsDtails_integralNum.getText().toString());
		exchange.putExtra("GoodsClock", tv_goodsDtails_goodsNum.getText().toString());
		// A boolean extra for the exchange screen, set true on this path.
		exchange.putExtra("IsCameGoodsDtails", true);
		ScreenManager.getScreenManager().StartPage(IntegralMallDetailsActivity.this, exchange,
				true);

	}
}
