/*
 * Shows the ranking list: initView sets the title, finds the list view, builds an empty list with
 * its adapter, and fetches the ranking once. showResult appends the returned entries to that list
 * and only then attaches the adapter, so the list stays blank until an ok reply arrives.
 */
package com.velnovik.zelin.app;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.IntegralRankingAdapter;
import com.velnovik.zhuanjie.domain.IntegralRankingInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.ShowProgress;

/**
 * 积分排行
 * 
 */

public class IntegralRankingActivity extends BaseActivity implements View.OnClickListener, Qry {

	private ShowProgress showProgress;
	private ListView lv_integralRanking; // 排行列表
	private IntegralRankingAdapter integralRankingAdapter;
	/**
	 * Created in operationListView and given to the adapter built beside it; showResult fills it.
	 */
	private List<IntegralRankingInfo> data_ranking;

	@Override
	public void initView() {
		setContentView(R.layout.activity_integral_randing);

		setTitle();
		init_values();
		// Runs after init_values so lv_integralRanking is found before the reply attaches the
		// adapter.
		operationListView();
	}

	// 操作listview
	private void operationListView() {
		data_ranking = new ArrayList<IntegralRankingInfo>();
		integralRankingAdapter = new IntegralRankingAdapter(this, data_ranking);
		getServiceInfo(); // 获取排行数据
	}

	private void init_values() {
		lv_integralRanking = (ListView) findViewById(R.id.lv_integral_ranking);
	}

	// 获取网络信息
	private void getServiceInfo() {
		// No user id or page parameter is sent: the whole ranking comes from one GET, answered in
		// showResult under IntegralRankingId.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.IntegralRankingId,
				Static.urlgetIntegralRanking, null));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;

		default:
			break;
		}
	}

	private void setTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) findViewById(R.id.tv_mainitem_comment_mid);
		// INVISIBLE keeps the right icon's space; it gets no click listener here.
		iv_recommend.setVisibility(View.INVISIBLE);
		tv_mid.setText("佣金排行");

		iv_back.setOnClickListener(this);
	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showSuggestMsg() {
		this.showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));

		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(IntegralRankingActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void showResult(int id, Object object) {
		// 积分排行
		if (id == Static.IntegralRankingId) {
			Commonality commonality = (Commonality) object;
			// Constant-first equals keeps a null code from throwing.
			if (commonality != null && "ok".equals(commonality.getCode())) {
				if (commonality.getIntegralRankingList().size() != 0) {
					int size = commonality.getIntegralRankingList().size();
					for (int i = 0; i < size; i++) {
						// Entries are only appended, never cleared; the single request is the one
						// sent from initView.
						data_ranking.add(commonality.getIntegralRankingList().get(i));
					}
				}
				Log.d("zhuanJie", "data_ranking.size()====" + data_ranking.size());
				// Attached even when nothing came back, so an ok reply with no entries shows an
				// empty list.
				lv_integralRanking.setAdapter(integralRankingAdapter);
			}
		}
	}
}
