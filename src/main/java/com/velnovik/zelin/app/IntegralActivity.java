/*
 * Shows the user's points screen: total, sign-in and recommendation points and the invitation
 * status come straight from string extras of the launching Intent, and each time label shows
 * today's date. initView sets the layout, wires the title bar and then fills the views, so the
 * views are found before any setText. showResult also accepts a points reply tagged
 * Static.IntegralId and overwrites the sign-in and recommendation figures from it.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.text.SimpleDateFormat;
import java.util.Date;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;

public class IntegralActivity extends BaseActivity implements
		View.OnClickListener, Qry {

	/**
	 * View references filled by init_values; they stay null until initView has run, so showResult
	 * depends on the layout being set up first.
	 */
	private TextView tv_integral_allintegral, tv_integral_allintegralTime,
			tv_integral_SignIntegral, tv_integral_SignIntegralTime,
			tv_integral_recommentIntegral, tv_integral_recommentIntegralTime,
			tv_integral_invitationPerson, tv_integral_invitationRule;

	@Override
	public void initView() {
		setContentView(R.layout.activity_integral);
		setTitle();
		init_values();
	}




	/**
	 * 从服务器获取积分信息
	 */
	private void getServiceIntegral() {
		new LLAsyTask(this, this, true, true)
				.execute(new HttpQry("GET",
						Static.IntegralId,
						Static.urlgetIntegrals, null));
	}

	private void init_values() {

		Intent intent = getIntent();

		this.tv_integral_allintegral = (TextView) this
				.findViewById(R.id.tv_integral_allintegral);
		this.tv_integral_allintegralTime = (TextView) this
				.findViewById(R.id.tv_integral_allintegralTime);

		this.tv_integral_SignIntegral = (TextView) this
				.findViewById(R.id.tv_integral_SignIntegral);
		this.tv_integral_SignIntegralTime = (TextView) this
				.findViewById(R.id.tv_integral_SignIntegralTime);

		this.tv_integral_recommentIntegral = (TextView) this
				.findViewById(R.id.tv_integral_recommentIntegral);
		this.tv_integral_recommentIntegralTime = (TextView) this
				.findViewById(R.id.tv_integral_recommentIntegralTime);

		this.tv_integral_invitationPerson = (TextView) this
				.findViewById(R.id.tv_integral_invitationPerson);
		this.tv_integral_invitationRule = (TextView) this
				.findViewById(R.id.tv_integral_invitationRule);

		tv_integral_allintegral.setText(intent.getStringExtra("integralNum"));

		tv_integral_SignIntegral.setText(intent.getStringExtra("laudNum"));

		tv_integral_recommentIntegral.setText(intent.getStringExtra("recomNum"));

		tv_integral_invitationPerson.setText(intent
				.getStringExtra("inviteStatus"));

		String text = "注意:每日签到积分+1,成功推荐一个客户积分+1,成功邀请一个客户积分+2.";
		// The span covers only the "注意:" prefix: indexOf returns 0 here and the prefix is three
		// characters, so offsets 0 to 3 turn grey and the rest keeps the view's default colour.
		int fstart = text.indexOf("注意:");
		int fend = fstart + "注意:".length();
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.project_cricle_gray)), fstart, fend,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_integral_invitationRule.setText(style);
		
		// One clock reading feeds all three date labels so they always agree; only the total's
		// label carries the "截止时间：" prefix.
		long time = System.currentTimeMillis();
		this.tv_integral_allintegralTime.setText("截止时间："+convertToTime(time));
		this.tv_integral_SignIntegralTime.setText(""+convertToTime(time));
		this.tv_integral_recommentIntegralTime.setText(""+convertToTime(time));
	
	}

	/**
	 * Builds a new formatter on each call and formats the epoch-millisecond value in the device's
	 * default time zone as a four-digit year, month and day joined by hyphens.
	 */
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return df.format(date);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon registers this listener, in setTitle, so that is the one id handled;
		// it asks ScreenManager to go back a page and then finishes this activity.
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 标题栏的操作
	 */
	private void setTitle() {
		ImageView iv_back = (ImageView) this
				.findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) this
				.findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid = (TextView) this
				.findViewById(R.id.tv_mainitem_comment_mid);
		iv_recommend.setVisibility(View.INVISIBLE);
		tv_mid.setText("我的积分");

		iv_back.setOnClickListener(this);

	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showResult(int ServiceId, Object result) {

		// Only replies tagged Static.IntegralId are handled. A null result changes nothing, a code
		// of "ok" copies the sign-in and recommendation points from the first entry of the
		// integral list, and any other code blanks those two fields.
		if (ServiceId == Static.IntegralId) {
			Commonality commonality = (Commonality) result;

			if (commonality != null) {
				if (commonality.getCode().equals("ok")) {

					tv_integral_SignIntegral.setText(commonality
							.getIntegralList().get(0).getSignIntegrals());
					tv_integral_recommentIntegral.setText(commonality
							.getIntegralList().get(0).getRecommendIntegrals());

				} else {
					tv_integral_SignIntegral.setText("");
					tv_integral_recommentIntegral.setText("");
				}
			}
		}
	}

	@Override
	public void isSucceed(boolean result) {

	}

	@Override
	public void showSuggestMsg() {

	}
}
