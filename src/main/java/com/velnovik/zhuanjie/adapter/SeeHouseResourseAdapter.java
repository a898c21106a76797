/*
 * Fills rows of the item_seehouse_resourse layout from HouseInfo entries. The name, covered area,
 * address and intro price are set as text. A picture is loaded through the Universal Image Loader
 * singleton with HomeActivity.options, and three badge views are switched by "1" flags. The
 * currency label beside the price appears only when isNumeric accepts the price text.
 */
package com.velnovik.zhuanjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zelin.app.HomeActivity;
import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.HouseInfo;

import java.util.List;
import java.util.regex.Pattern;

import ll.formwork.util.Static;

public class SeeHouseResourseAdapter extends BaseAdapter {

	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	private Context context;
	private List<HouseInfo> data = null;

	public SeeHouseResourseAdapter(Context context, List<HouseInfo> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, which is why each badge below is set explicitly to VISIBLE or GONE: a
		// reused row would otherwise keep the badges of the house it showed before.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_seehouse_resourse, null);
		}
		ImageView iv_seehouseResourseLogo = (ImageView) convertView.findViewById(R.id.iv_item_seehouseResourse_logo);
		TextView tv_seehouseResourse_name = (TextView) convertView.findViewById(R.id.tv_item_seehouseResourse_name);
		TextView tv_seehouseResourse_discount = (TextView) convertView.findViewById(R.id.tv_item_seeHouseResourse_youhui);
		TextView tv_seehouseResourse_information = (TextView) convertView.findViewById(R.id.tv_item_seehouseResourse_xixin);
		TextView tv_seehouseResourse_price = (TextView) convertView.findViewById(R.id.tv_item_seehouseResourse_price);
		TextView tv_item_seehouseResourse_yuan = (TextView) convertView.findViewById(R.id.tv_item_seehouseResourse_yuan);
		TextView tv_item_house_remen = (TextView) convertView.findViewById(R.id.tv_item_house_remen);
		TextView tv_item_house_dujia = (TextView) convertView.findViewById(R.id.tv_item_house_dujia);
		TextView tv_item_house_tuijian = (TextView) convertView.findViewById(R.id.tv_item_house_tuijian);

		// A flag counts as set only for the exact string "1"; "0", "" or "true" hide the badge,
		// and a null flag throws NullPointerException from equals.
		if (data.get(position).getHouse_hot().equals("1")) {
			tv_item_house_remen.setVisibility(View.VISIBLE);

		} else {
			tv_item_house_remen.setVisibility(View.GONE);
		}

		if (data.get(position).getHouse_recommend().equals("1")) {
			tv_item_house_tuijian.setVisibility(View.VISIBLE);
		} else {
			tv_item_house_tuijian.setVisibility(View.GONE);
		}

		if (data.get(position).getHouse_onlyone().equals("1")) {
			tv_item_house_dujia.setVisibility(View.VISIBLE);
		} else {
			tv_item_house_dujia.setVisibility(View.GONE);
		}

		tv_seehouseResourse_name.setText(data.get(position).getHouse_name());
		tv_seehouseResourse_information.setText(data.get(position).getHouse_coversArea());
		// The view with the discount id receives the address text, while the information view
		// above receives the covered area.
		tv_seehouseResourse_discount.setText(data.get(position).getHouse_addr());
		tv_seehouseResourse_price.setText(data.get(position).getHouse_introprice());
		// The stored image path passes through Static.getImgUrl before the loader fetches it into
		// the ImageView.
		mImagerLoader.displayImage(Static.getImgUrl(data.get(position).getHouse_img_url()), iv_seehouseResourseLogo, HomeActivity.options);
		// A plain-number price gets the currency label; any other text hides it.
		if(isNumeric(data.get(position).getHouse_introprice())){
			tv_item_seehouseResourse_yuan.setVisibility(View.VISIBLE);
		}else{
			tv_item_seehouseResourse_yuan.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Accepts only strings made entirely of ASCII digits, and also the empty string because the
	 * pattern allows zero digits. For example, "1200" and "" give true, while "12.5" and "-3" give
	 * false. Passing null makes matcher throw NullPointerException.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();   
	}

}
