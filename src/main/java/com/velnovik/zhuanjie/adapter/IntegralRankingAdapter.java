/*
 * Binds a list of IntegralRankingInfo entries to rows of the item_integral_ranking layout, one row
 * per element, each showing a masked name, an amount and a two-digit rank. The adapter keeps the
 * caller's list reference, so changes to that list appear on the next redraw.
 */
package com.velnovik.zhuanjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.IntegralRankingInfo;

import java.util.List;

public class IntegralRankingAdapter extends BaseAdapter{
	private Context context;
	private List<IntegralRankingInfo> data = null;
	public IntegralRankingAdapter(Context context,List<IntegralRankingInfo> data){
		this.context = context;		
		this.data = data;
		
	}
	@Override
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
		// A row is inflated only when no recycled view is passed in; otherwise every field below
		// overwrites what the reused row showed.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_integral_ranking, null);
		}
		TextView tv_item_itegralRanking_num = (TextView) convertView.findViewById(R.id.tv_item_itegralRanking_num);
		TextView tv_item_itegralRanking_name = (TextView) convertView.findViewById(R.id.tv_item_itegralRanking_name);
		TextView tv_item_itegralRanking_price = (TextView) convertView.findViewById(R.id.tv_item_itegralRanking_price);
		
		// Keeps characters 0-2 and 7-10 of the name with four asterisks between them, so
		// "abcdefghijk" becomes "abc****hijk"; a name shorter than 11 characters makes substring
		// throw StringIndexOutOfBoundsException.
		tv_item_itegralRanking_name.setText(data.get(position).getIntegralRankingName().substring(0,3)+"****"+data.get(position).getIntegralRankingName().substring(7, 11));
		tv_item_itegralRanking_price.setText(data.get(position).getIntegralRankingMoney());
		// Ranks below 10 get a leading zero, so 7 shows as "07" while 12 stays "12".
		if(data.get(position).getIntegralRankingNum()<10){
			tv_item_itegralRanking_num.setText("0"+data.get(position).getIntegralRankingNum());
		}else{
			tv_item_itegralRanking_num.setText(data.get(position).getIntegralRankingNum()+"");
		}
		
		return convertView;
	}
}
