/*
 * Feeds the home banner Gallery with HomeImageList images, loaded through the shared image loader
 * with the home page's display options.
 */
package com.velnovik.zhuanjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zelin.app.HomeActivity;
import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.model.HomeImageList;

import java.util.List;

import ll.formwork.util.Static;

/**
 * 首页轮播图: 位置无限循环, 第 position 项显示第 position % size 张图
 */
public class GalleryAdapter extends BaseAdapter {
	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	private Context context;
	private List<HomeImageList> data;

	public GalleryAdapter(Context context, List<HomeImageList> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		// A nonempty list reports Integer.MAX_VALUE items, so scrolling never reaches an end. An
		// empty list reports 0, which also keeps getItem and getView from dividing by a zero size.
		// Example: with 3 images, position 7 shows image 7 % 3 = 1, the second one.
		return data.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the item gets Gallery layout params here to fill the
			// gallery.
			convertView = LayoutInflater.from(context).inflate(R.layout.focus_gallery_item, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.home_img);
		mImagerLoader.displayImage(Static.getImgUrl(data.get(position % data.size()).getImageUrl()),
				imageView, HomeActivity.options);
		return convertView;
	}
}
