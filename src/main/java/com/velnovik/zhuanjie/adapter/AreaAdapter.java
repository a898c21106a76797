/*
 * Shows each AreaInfo's name in one item_arealist row, in list order; the item id is simply the
 * position.
 */
package com.velnovik.zhuanjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.AreaInfo;

import java.util.List;

/**
 * 区域列表
 */
public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaInfo> data;

	public AreaAdapter(Context context, List<AreaInfo> data) {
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
		if (convertView == null) {
			// Rows are inflated only when no recycled view is given. Passing parent with false
			// gives them the list's layout params without attaching them, since the list attaches
			// rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_arealist, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_item_arealist_name);
		tv_name.setText(data.get(position).getAreaName());
		return convertView;
	}
}
