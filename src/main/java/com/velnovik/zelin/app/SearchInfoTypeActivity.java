/*
 * Shows a grid of building entries whose source depends on the "type" and "id" extras of the
 * launching intent. For type "lp" the entries arrive ready-made in the serialized "searchInfo"
 * extra and are shown at once. For any other type, doQuery picks a request from id, and showResult
 * appends the returned items to totalArrayList before attaching the adapter. The inner ListAdapter
 * reads totalArrayList live, so the grid shows whatever that list holds when it is drawn. Tapping
 * an entry opens HouseDetailsActivity, except the "工程抵款" entry, which opens this activity again
 * with id "8".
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

public class SearchInfoTypeActivity extends BaseActivity implements Qry,View.OnClickListener,
	AdapterView.OnItemClickListener{

	private LinearLayout back_image_left,menu_image_right,search_image_left,liner_changdu,liner_goodstype;
	private ImageView imageView_pop;
	private CustomizeToast customizeToast;
	/**
	 * Shared by the adapter, showResult and onItemClick; a grid position is used directly as an
	 * index into this list.
	 */
	private ArrayList<HomeImageList> totalArrayList = new ArrayList<HomeImageList>();
	private GridView xgridview_cld;
	private ListAdapter listAdapter;
	private Intent intent;
	private TextView restart_textView;
	private String circleId = "";
	private String money = "";
	private String type = "";
	/**
	 * Selects the request in doQuery. It stays "" when the "id" extra is absent, which falls
	 * through to the request without a type parameter.
	 */
	private String id = "";
	private DisplayImageOptions options;
	private ShowProgress showProgress;

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		setContentView(R.layout.activity_searchinfo);
		// Images are cached in memory and on disk and decoded as RGB_565 with in-sample scaling to
		// cut memory use. The same placeholder drawable is shown while loading, for an empty URI
		// and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.zhaopianqing_image)
				.showImageForEmptyUri(R.drawable.zhaopianqing_image)
				.showImageOnFail(R.drawable.zhaopianqing_image).build();
		// The handler lets showSuggestMsg post the progress dialog to the thread that runs
		// initView.
		handler = new Handler();
		customizeToast = new CustomizeToast(this);
		intent = getIntent();
		// A missing extra leaves type or id as "", which selects the fallback branches here, in
		// initContent and in doQuery.
		if(intent.hasExtra("type")){
			type = intent.getStringExtra("type");
		}
		if(intent.hasExtra("id")){
			id = intent.getStringExtra("id");
		}
		listAdapter = new ListAdapter();
		// Must run after type is read, because initContent chooses which header views to show from
		// type.
		initContent();
		// The "lp" path sends no request. The clear empties only the old list object, because the
		// cast extra then replaces totalArrayList as a whole.
		if(type.equals("lp")){
			if (totalArrayList.size()> 0){
				totalArrayList.clear();
			}
			totalArrayList = (ArrayList<HomeImageList>) getIntent().getSerializableExtra("searchInfo");
			setContent();
		}else{
			doQuery();
		}
	}
	
	private void initContent() {
		liner_changdu = (LinearLayout) findViewById(R.id.liner_changdu);
		restart_textView = (TextView) findViewById(R.id.restart_textView);
		xgridview_cld = (GridView) findViewById(R.id.xgridview_cld);
		xgridview_cld.setOnItemClickListener(this);
		listAdapter = new ListAdapter();
		// The "type" and "lp" branches are identical: each shows the "name" extra as the title and
		// wires item1 and back_image_left as back buttons. Any other type only hides liner_changdu
		// and looks up none of the header views.
		if(type.equals("type")){
			TextView item2 = (TextView) findViewById(R.id.item2);
			item2.setText(intent.getStringExtra("name"));
			item2.setVisibility(View.VISIBLE);
			Button item1 = (Button) findViewById(R.id.item1);
			item1.setVisibility(View.VISIBLE);
			item1.setOnClickListener(this);
			liner_changdu.setVisibility(View.VISIBLE);
			back_image_left = (LinearLayout)findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);
			liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
			search_image_left = (LinearLayout)findViewById(R.id.search_image_left);
			menu_image_right = (LinearLayout)findViewById(R.id.menu_image_right);
			liner_goodstype.setVisibility(View.VISIBLE);
			back_image_left.setVisibility(View.VISIBLE);
			search_image_left.setVisibility(View.GONE);
		}else if(type.equals("lp")){
			TextView item2 = (TextView) findViewById(R.id.item2);
			item2.setText(intent.getStringExtra("name"));
			item2.setVisibility(View.VISIBLE);
			Button item1 = (Button) findViewById(R.id.item1);
			item1.setVisibility(View.VISIBLE);
			item1.setOnClickListener(this);
			liner_changdu.setVisibility(View.VISIBLE);
			back_image_left = (LinearLayout)findViewById(R.id.back_image_left);
			back_image_left.setOnClickListener(this);
			liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
			search_image_left = (LinearLayout)findViewById(R.id.search_image_left);
			menu_image_right = (LinearLayout)findViewById(R.id.menu_image_right);
			liner_goodstype.setVisibility(View.VISIBLE);
			back_image_left.setVisibility(View.VISIBLE);
			search_image_left.setVisibility(View.GONE);
		}else{
			liner_changdu.setVisibility(View.GONE);
		}
	}
	
	private void setContent() {
		// Setting the adapter again after each batch makes the grid re-read totalArrayList from
		// the first item.
		xgridview_cld.setAdapter(listAdapter);
	}
	
	@Override
	public void onClick(View v) {

		// Both back controls pop the ScreenManager page stack before finishing, so the stack stays
		// in step with the activities that are open.
		switch (v.getId()) {
		case R.id.restart_textView:
			doQuery();
			break;
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void showSuggestMsg() {
		// The dialog is built here, but showing it is posted to the handler so it happens on the
		// handler's thread even when this is called from elsewhere.
		showProgress = ShowProgress.getInstance(this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				showProgress.showProgress(SearchInfoTypeActivity.this);
			}
		});
	}

	@Override
	public void showResult(int id, Object object) {
		// Only responses tagged getHouseInfoListPage2 are handled. Items are appended, never
		// replacing earlier ones, so a repeated query adds to what is shown. A code other than
		// "ok" or an empty list leaves the grid unchanged.
		if(id == Static.getHouseInfoListPage2){
			Commonality commonality = (Commonality)object;
			if("ok".equals(commonality.getCode())){
				if(commonality.getHomeImageList().size()!= 0){
					int number = commonality.getHomeImageList().size();
					for(int i =0;i<number;i++){
						totalArrayList.add(commonality.getHomeImageList().get(i));
					}
					setContent();
				}
			}
		}
	}

	@Override
	public void isSucceed(boolean result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entry titled "工程抵款" does not open a detail page. It opens this activity again with
		// type "type" and id "8", as SearchInfoActivity does, which lists the type 1 buildings.
		if(!totalArrayList.get(position).getTitle().equals("工程抵款")){
			// The entry's title and id go to the detail page. The id string is parsed to an int,
			// so HouseDetailsActivity receives an int extra.
			Intent intent = new Intent(SearchInfoTypeActivity.this, HouseDetailsActivity.class);
			intent.putExtra("current_name",totalArrayList.get(position).getTitle());
			intent.putExtra("current_houseId",Integer.parseInt(totalArrayList.get(position).getId()));
			ScreenManager.getScreenManager().StartPage(SearchInfoTypeActivity.this, intent, true);
		}else{
			Intent intent = new Intent(SearchInfoTypeActivity.this, SearchInfoTypeActivity.class);
			intent.putExtra("type", "type");
			intent.putExtra("name","工程抵款");
			intent.putExtra("id","8");
			ScreenManager.getScreenManager().StartPage(SearchInfoTypeActivity.this, intent, true);
		}
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the size live, so items appended by showResult appear once the adapter is set
			// again.
			return totalArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return totalArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick relies on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchInfoTypeActivity.this).inflate(
						R.layout.adapter_horse_item, null);
				holder.mysh_image = (ImageView) convertView
						.findViewById(R.id.mysh_image);
				holder.mysh_name = (TextView) convertView
						.findViewById(R.id.mysh_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mysh_name.setText(totalArrayList.get(position).getTitle());
			// Static.getImgUrl turns the item's image path into the URL to load. The loader shows
			// the placeholder from options until that image is ready.
			mImagerLoader.displayImage(Static.getImgUrl(totalArrayList.get(position).getImageUrl()),holder.mysh_image, options);
			return convertView;
		}
	}

	public class ViewHolder {
		private ImageView mysh_image;
		private TextView mysh_name;
	}

	@Override
	public void doQuery() {
		// id "1" hides the grid and shows the retry text without sending a request. "2" and "3"
		// request type=2 and type=3, "8" requests type=1, and any other id requests the URL with
		// no type. For example, id "8" sends urlgetHouseInfoListPage + "type=1". Every request
		// uses the getHouseInfoListPage2 tag, so showResult treats them alike.
		if(id.equals("1")){//加载重试
			xgridview_cld.setVisibility(View.GONE);
			restart_textView.setVisibility(View.VISIBLE);
		}else if (id.equals("2")) {
			xgridview_cld.setVisibility(View.VISIBLE);
			restart_textView.setVisibility(View.GONE);
			LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
			llAsyTask.execute(new HttpQry("GET",
					Static.getHouseInfoListPage2,Static.urlgetHouseInfoListPage+"type="+2,null));
		} else if(id.equals("3")) {
			xgridview_cld.setVisibility(View.VISIBLE);
			restart_textView.setVisibility(View.GONE);
			LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
			llAsyTask.execute(new HttpQry("GET",
					Static.getHouseInfoListPage2,Static.urlgetHouseInfoListPage+"type="+3,null));
		}else if(id.equals("8")){
			xgridview_cld.setVisibility(View.VISIBLE);
			restart_textView.setVisibility(View.GONE);
			LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
			llAsyTask.execute(new HttpQry("GET",
					Static.getHouseInfoListPage2,Static.urlgetHouseInfoListPage+"type="+1,null));
		}else {
			xgridview_cld.setVisibility(View.VISIBLE);
			restart_textView.setVisibility(View.GONE);
			LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
			llAsyTask.execute(new HttpQry("GET",
					Static.getHouseInfoListPage2,Static.urlgetHouseInfoListPage,null));
		}
	}

}
