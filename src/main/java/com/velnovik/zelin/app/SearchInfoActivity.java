/*
 * Shows a grid of house entries and opens a detail page for the tapped one. initView reads the
 * type and id extras and sets up the title bar through initContent. It then either takes a ready
 * list from the "searchInfo" extra when type is "lp", or calls doQuery, whose reply arrives in
 * showResult and is appended to totalArrayList. ListAdapter reads totalArrayList on every call, so
 * replacing or growing that field and then re-setting the adapter is what refreshes the grid.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.HomeImageList;

import java.util.ArrayList;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class SearchInfoActivity extends BaseActivity implements Qry,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private CustomizeToast customizeToast;

	private LinearLayout liner_changdu, back_image_left, liner_goodstype,
			search_image_left;

	private LinearLayout menu_image_right;

	private ImageView imageView_pop;

	/**
	 * Backs the grid; it is reassigned in the "lp" path and appended to by showResult, and
	 * ListAdapter always reads the current field.
	 */
	private ArrayList<HomeImageList> totalArrayList = new ArrayList<HomeImageList>();

	private Intent intent;

	private String circleId = "";
	private String money = "";
	private String type = "";// 列表跳转类型
	/**
	 * Selects the type parameter in doQuery: "1", "2" and "3" each add a filter, while anything
	 * else, including this empty default, queries without one.
	 */
	private String id = "";
	private ShowProgress showProgress;

	private GridView xgridview_cld;

	private DisplayImageOptions options;
	private ListAdapter listAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_searchinfo);
		// Loading, empty-URI and failed loads all show the same zhaopianqing_image placeholder.
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 图片缓存在内存中
				.cacheOnDisc(true) // 缓存在SD中
				.imageScaleType(// 图片规格
						ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(// 图片颜色RGB_565代表（R:5,G:6,B:5）一个像素占16位 这种模式将会在一些特定型号的手机上产生颜色失真的问题
						Bitmap.Config.RGB_565).showImageOnLoading(
						R.drawable.zhaopianqing_image)// 默认状态下显示的图片
				.showImageForEmptyUri(R.drawable.zhaopianqing_image)// 如果加载地址为空，显示的图片
				.showImageOnFail(R.drawable.zhaopianqing_image).build();

		// Created here, on the thread running initView, so showSuggestMsg posts its work to that
		// thread's looper.
		handler = new Handler();
		customizeToast = new CustomizeToast(this);
		intent = getIntent();
		// Missing extras leave type and id as empty strings, which initContent and doQuery handle
		// as their default case.
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
		listAdapter = new ListAdapter();
		initContent();// 初始化界面
		// The "lp" path shows the list handed over in the intent and skips the network; every
		// other type loads from the server through doQuery.
		if (type.equals("lp")) {
			if (totalArrayList.size() > 0) {
				totalArrayList.clear();
			}
			totalArrayList = (ArrayList<HomeImageList>) getIntent()
					.getSerializableExtra("searchInfo");
			setContent();
		} else {
			doQuery();
		}
	}

	/**
	 * 初始化界面
	 * 
	 */

	private void initContent() {
		liner_changdu = (LinearLayout) findViewById(R.id.liner_changdu);
		xgridview_cld = (GridView) findViewById(R.id.xgridview_cld);
		xgridview_cld.setOnItemClickListener(this);

		listAdapter = new ListAdapter();
		// The "type" and "lp" branches do the same setup: title from the "name" extra, back
		// controls shown, search hidden and liner_changdu shown. For any other type liner_changdu
		// is hidden and no title views are wired.
		if (type.equals("type")) {

			TextView item2 = (TextView) findViewById(R.id.item2);
			item2.setText(intent.getStringExtra("name"));
			item2.setVisibility(View.VISIBLE);
			Button item1 = (Button) findViewById(R.id.item1);
			item1.setVisibility(View.VISIBLE);
			item1.setOnClickListener(this);
			liner_changdu.setVisibility(View.VISIBLE);
			back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);

			liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
			search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

			menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
			liner_goodstype.setVisibility(View.VISIBLE);
			back_image_left.setVisibility(View.VISIBLE);
			search_image_left.setVisibility(View.GONE);
		} else if (type.equals("lp")) {

			TextView item2 = (TextView) findViewById(R.id.item2);
			item2.setText(intent.getStringExtra("name"));
			item2.setVisibility(View.VISIBLE);
			Button item1 = (Button) findViewById(R.id.item1);
			item1.setVisibility(View.VISIBLE);
			item1.setOnClickListener(this);
			liner_changdu.setVisibility(View.VISIBLE);
			back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);

			liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
			search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

			menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
			liner_goodstype.setVisibility(View.VISIBLE);
			back_image_left.setVisibility(View.VISIBLE);
			search_image_left.setVisibility(View.GONE);
		} else {
			liner_changdu.setVisibility(View.GONE);

		}

	}

	/**
	 * gridview设置数据
	 * 
	 */

	private void setContent() {
		// Re-setting the adapter makes the grid query getCount again, so items newly added to
		// totalArrayList appear.
		xgridview_cld.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restart_textView:
			doQuery();
			break;
		case R.id.back_image_left:// 返回
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Entries titled "工程抵款" open SearchInfoTypeActivity with type "type" and id "8". All
		// others open HouseDetailsActivity, where the entry's id string must parse as an int or
		// Integer.parseInt throws NumberFormatException.
		if (!totalArrayList.get(position).getTitle().equals("工程抵款")) {
			Intent intent = new Intent(SearchInfoActivity.this,
					HouseDetailsActivity.class);
			intent.putExtra("current_name", totalArrayList.get(position).getTitle());
			intent.putExtra("current_houseId", Integer.parseInt(totalArrayList.get(position).getId()));
			ScreenManager.getScreenManager().StartPage(SearchInfoActivity.this,
					intent, true);
		} else {
			Intent intent = new Intent(SearchInfoActivity.this,
					SearchInfoTypeActivity.class);
			intent.putExtra("type", "type");
			intent.putExtra("name", "工程抵款");
			intent.putExtra("id", "8");
			ScreenManager.getScreenManager().StartPage(SearchInfoActivity.this,
					intent, true);
		}

	}

	/**
	 * 显示结果
	 */
	@Override
	public void showResult(int tag, Object result) {

		if (tag == Static.getHouseInfoListPage) {
			Commonality commonality = (Commonality) result;
			String code = commonality.getCode();
			// Items are appended rather than replacing what is there, so a second successful reply
			// adds its entries after the first; an empty list returns without touching the grid,
			// and a non-"ok" code is ignored silently.
			if ("ok".equals(code)) {
				if (commonality.getHomeImageList().size() == 0) {
					return;
				}
				int size = commonality.getHomeImageList().size();
				for (int i = 0; i < size; i++) {
					totalArrayList.add(commonality.getHomeImageList().get(i));
				}
				setContent();
			}
		}

	}

	/**
	 * 查询数据方法
	 */
	@Override
	public void doQuery() {

		// For example, id "2" requests urlgetHouseInfoListPage + "type=2"; the parameter is joined
		// straight onto the base URL with no separator added here.
		if (id.equals("1")) {
			new LLAsyTask(SearchInfoActivity.this, SearchInfoActivity.this,
					true, true).execute(new HttpQry(
					"GET",
					Static.getHouseInfoListPage,
					Static.urlgetHouseInfoListPage
							+ "type="
							+ 1, null));
		} else if (id.equals("2")) {
			new LLAsyTask(SearchInfoActivity.this, SearchInfoActivity.this,
					true, true).execute(new HttpQry(
					"GET",
					Static.getHouseInfoListPage,
					Static.urlgetHouseInfoListPage
							+ "type="
							+ 2, null));
		} else if (id.equals("3")) {
			new LLAsyTask(SearchInfoActivity.this, SearchInfoActivity.this,
					true, true).execute(new HttpQry(
					"GET",
					Static.getHouseInfoListPage,
					Static.urlgetHouseInfoListPage
							+ "type="
							+ 3, null));
		} else {
			new LLAsyTask(SearchInfoActivity.this, SearchInfoActivity.this,
					true, true).execute(new HttpQry("GET",
					Static.getHouseInfoListPage,
					Static.urlgetHouseInfoListPage, null));
		}

	}

	@Override
	public void showSuggestMsg() {
		// Same pattern as the loading hint elsewhere: the indicator is built at once, but showing
		// it is posted through handler.
		this.showProgress = ShowProgress.getInstance(this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				SearchInfoActivity.this.showProgress
						.showProgress(SearchInfoActivity.this);
			}
		});

	}
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return totalArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return totalArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are always 0 and carry no meaning; onItemClick works from the position
			// instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A cell is inflated only when no recycled view is offered, and its child views are
			// cached in a ViewHolder tag so recycled cells skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SearchInfoActivity.this)
						.inflate(R.layout.adapter_horse_item, null);
				viewHolder.mysh_image = (ImageView) convertView
						.findViewById(R.id.mysh_image);
				viewHolder.mysh_name = (TextView) convertView
						.findViewById(R.id.mysh_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mysh_name.setText(totalArrayList.get(position).getTitle());
			// Position 0 always shows the fixed horse_info background instead of a remote image;
			// every other position loads its getImageUrl value, passed through Static.getImgUrl,
			// with the shared options.
			if (position == 0) {
				// A reused cell drops the picture and any load still running for its last item.
				mImagerLoader.cancelDisplayTask(viewHolder.mysh_image);
				viewHolder.mysh_image.setImageDrawable(null);
				viewHolder.mysh_image
						.setBackgroundResource(R.drawable.horse_info);
			}else {
				mImagerLoader.displayImage(Static.getImgUrl(totalArrayList.get(position).getImageUrl()), viewHolder.mysh_image, options);
			}
			
			return convertView;
		}

	}

	@Override
	public void isSucceed(final boolean isConnect) {

	}

	/**
	 * Holds a cell's image and title views; getView stores it as the inflated view's tag.
	 */
	public class ViewHolder {
		private ImageView mysh_image;
		private TextView mysh_name;
	}
}
