/*
 * Shows the crowdfunding screen: initView sets the layout, then setTitle labels the shared header
 * "众筹", hides its recommend icon and wires the back icon to onClick, which updates ScreenManager
 * and finishes the activity.
 */
package com.velnovik.zelin.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;

public class ZCActivity extends BaseActivity implements Qry, View.OnClickListener{
	@Override
	public void initView() {
		setContentView(R.layout.activity_zc);
		setTitle();
	}
	private void setTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend = (ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid=(TextView) findViewById(R.id.tv_mainitem_comment_mid);
		// INVISIBLE rather than GONE keeps the icon's space in the header layout.
		iv_recommend.setVisibility(View.INVISIBLE);
		tv_mid.setText("众筹");
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_mainitem_comment_back:
			// ScreenManager is updated before finish so its page record matches the activity
			// closing.
			ScreenManager.getScreenManager().goBackPage();
			this.finish();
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
	public void isSucceed(boolean isSucceed) {
		
	}

	@Override
	public void showResult(int id, Object object) {
		
	}

}
