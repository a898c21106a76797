/*
 * Hosts the four bottom tabs and shows a matching title bar for each. It also stores the chosen
 * city in preferences and copies its id into the public static selectAreaId. onCreate first reads
 * any city passed in from city selection. It then builds the title bars before the tabs, because
 * initTabs ends with selectTab(0), which shows and hides entries of the titles array. City changes
 * from SelectCityActivity come back through onActivityResult, which saves them and sends two
 * reload broadcasts.
 */
package com.velnovik.zelin.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnovik.zhuanjie.manager.ScreenManager;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;
import ll.formwork.wight.ClearEditText;
import ll.formwork.wight.CustomizeToast;

/**
 * 主页面: 首页、圈子、商城、我的 四个标签和各自的标题栏
 */
public class MainActivity extends TabActivity implements View.OnClickListener {
	public static boolean isHotHouse = false;// 城市切换后首页重新加载热门房源
	public static boolean isGeTui = false;// 收到推送消息
	public static boolean isSearch = false;// 从首页搜索打开查看房源
	/**
	 * Area id of the current city, reread from preferences on create and after every saveCity
	 * call.
	 */
	public static int selectAreaId;

	private static final int SELECT_CITY = 1;
	/**
	 * Tab tags. The pages array in initTabs, channels, titles and the icons table in selectTab all
	 * follow this same order, so index 0 is home and index 3 is me.
	 */
	private static final String[] TABS = { "home", "cricle", "mall", "me" };
	private TabHost tabHost;
	private SharedPreferencesUtil preferencesUtil;
	private RadioButton[] channels;
	private View[] titles;
	private TextView tv_mainitem_area;
	private ClearEditText clearEditText_mainitem_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferencesUtil = new SharedPreferencesUtil(this);
		// 从选择城市进入: 记下城市, 以后启动不再选择
		String cityId = getIntent().getStringExtra("cityId");
		// Present only when launched with a chosen city. cityId must be numeric text, because
		// saveCity parses it with Integer.parseInt and a non-number throws NumberFormatException.
		if (cityId != null) {
			saveCity(getIntent().getStringExtra("cityName"), cityId);
			preferencesUtil.setFirstLogin(cityId);
		}
		selectAreaId = preferencesUtil.getAreaId();
		initTitle();
		initTabs();
	}

	private void initTabs() {
		tabHost = getTabHost();
		Class<?>[] pages = { HomeActivity.class, CircleActivity.class, MallActivity.class,
				PersonalCenterActivity.class };
		for (int i = 0; i < TABS.length; i++) {
			// Each tab's content is its own activity, started by the TabHost. The indicator is
			// just the tag text; switching happens through the radio buttons.
			tabHost.addTab(tabHost.newTabSpec(TABS[i]).setIndicator(TABS[i])
					.setContent(new Intent(this, pages[i])));
		}
		channels = new RadioButton[] { (RadioButton) findViewById(R.id.channel1),
				(RadioButton) findViewById(R.id.channel2), (RadioButton) findViewById(R.id.channel3),
				(RadioButton) findViewById(R.id.channel4) };
		for (RadioButton channel : channels) {
			channel.setOnClickListener(this);
		}
		selectTab(0);
	}

	private void initTitle() {
		titles = new View[] { findViewById(R.id.include_main_home), findViewById(R.id.include_main_cricle),
				findViewById(R.id.include_main_mall), findViewById(R.id.include_main_me) };
		tv_mainitem_area = (TextView) findViewById(R.id.tv_mainitem_area);
		// With nothing stored, the layout's own text stays.
		if (preferencesUtil.getArea().length() > 0) {
			tv_mainitem_area.setText(preferencesUtil.getArea());
		}
		tv_mainitem_area.setOnClickListener(this);
		findViewById(R.id.tv_mainitem_recommend).setOnClickListener(this);
		findViewById(R.id.iv_mainitem_mall_recommend).setOnClickListener(this);
		findViewById(R.id.iv_mainitem_Publish).setOnClickListener(this);
		findViewById(R.id.clearEditText_mainitem_mall_search).setOnClickListener(this);
		clearEditText_mainitem_search = (ClearEditText) findViewById(R.id.clearEditText_mainitem_search);
		clearEditText_mainitem_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions return false, so the widget keeps its default handling.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				// Raised before the house list opens. The trimmed query goes in the name extra,
				// and StartPage with true pushes this activity on the back stack.
				isSearch = true;
				Intent intent = new Intent(MainActivity.this, SeeHoueResourseActivity.class);
				intent.putExtra("name", v.getText().toString().trim());
				ScreenManager.getScreenManager().StartPage(MainActivity.this, intent, true);
				return true;
			}
		});
	}

	/** 切换标签: 底部按钮和标题栏跟着切换 */
	private void selectTab(int index) {
		tabHost.setCurrentTab(index);
		int[][] icons = { { R.drawable.project_tab_home_normal, R.drawable.project_tab_home_select },
				{ R.drawable.project_tab_cricle_normal, R.drawable.project_tab_cricle_select },
				{ R.drawable.project_tab_mall_normal, R.drawable.project_tab_mall_select },
				{ R.drawable.project_tab_me_normal, R.drawable.project_tab_me_select } };
		for (int i = 0; i < channels.length; i++) {
			// Example: selectTab(2) checks channel3 and gives it project_tab_mall_select (column
			// 1), while the others get column 0; only the mall title bar stays visible.
			channels[i].setChecked(i == index);
			channels[i].setCompoundDrawablesWithIntrinsicBounds(0, icons[i][i == index ? 1 : 0], 0, 0);
			titles[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	private void saveCity(String cityName, String cityId) {
		preferencesUtil.setArea(cityName);
		// The static is reread from preferences rather than assigned directly, so it holds
		// whatever the helper stored.
		preferencesUtil.setAreaId(Integer.parseInt(cityId));
		selectAreaId = preferencesUtil.getAreaId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel1:
			selectTab(0);
			break;
		case R.id.channel2:
			selectTab(1);
			break;
		case R.id.channel3:
			selectTab(2);
			break;
		case R.id.channel4:
			selectTab(3);
			break;
		case R.id.tv_mainitem_area:
			// The result is handled in onActivityResult under request code SELECT_CITY.
			startActivityForResult(new Intent(this, SelectCityActivity.class), SELECT_CITY);
			break;
		case R.id.clearEditText_mainitem_mall_search:
			ScreenManager.getScreenManager().StartPage(this, new Intent(this, SearchActivity.class), true);
			break;
		case R.id.iv_mainitem_Publish:
			ScreenManager.getScreenManager().StartPage(this, new Intent(this, PublishActivity.class), true);
			break;
		case R.id.tv_mainitem_recommend:
		case R.id.iv_mainitem_mall_recommend:
			// Recommending needs a logged-in user. Otherwise the login page opens and a toast asks
			// the user to sign in first.
			if (Static.isLog) {
				ScreenManager.getScreenManager().StartPage(this, new Intent(this, MyRecommendActivity.class), true);
			} else {
				ScreenManager.getScreenManager().StartPage(this, new Intent(this, LoginActivity.class), true);
				new CustomizeToast(this).SetToastShow("请您先登录！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市返回: 记下新城市, 首页和商城按新城市重新加载
		if (requestCode == SELECT_CITY && resultCode == 100 && data != null) {
			saveCity(data.getStringExtra("INPUT_AREANAME"), data.getStringExtra("INPUT_AREAID"));
			// The label is read back from preferences, so it shows exactly the name saveCity
			// stored.
			tv_mainitem_area.setText(preferencesUtil.getArea());
			isHotHouse = true;
			sendBroadcast(new Intent("ll.formwork.internetapp.MyHotHouseBroadcast"));
			sendBroadcast(new Intent("ll.formwork.internetapp.MallLoadBroadcast"));
		}
	}
}
