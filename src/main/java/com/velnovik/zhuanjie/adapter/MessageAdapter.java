/*
 * Turns MessageInfo entries into rows of the item_message layout, labelling each as a system
 * message or a circle update by its type code and writing the sender, time and text. Each getView
 * call reads the caller's list by position, so the list and getCount must agree when rows are
 * drawn.
 */
package com.velnovik.zhuanjie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.MessageInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	
	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	private Context context;
	private List<MessageInfo> data = null;
	
	public MessageAdapter(Context context,List<MessageInfo> data){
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
		// A new row is inflated only when none is recycled; a recycled row keeps whatever its
		// views held until they are set again below.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_message, null);
		}
		TextView tv_cricleOrSys = (TextView) convertView.findViewById(R.id.tv_itemMessage_cricleOrSys);
		TextView tv_itemMessage_time = (TextView) convertView.findViewById(R.id.tv_itemMessage_time);
		TextView tv_itemMessage_content = (TextView) convertView.findViewById(R.id.tv_itemMessage_content);
		TextView tv_itemMessage_name = (TextView) convertView.findViewById(R.id.tv_itemMessage_name);

		// getType() must be non-null because equals is called on it. Type "1" shows the text as
		// is, and type "2" wraps it with the article title in 《》. For any other type the label and
		// content views are not touched here.
		if(data.get(position).getType().equals("1")){
			tv_cricleOrSys.setText("系统消息");
			tv_itemMessage_content.setText(data.get(position).getMessageDisText());
		}else if(data.get(position).getType().equals("2")){
			tv_cricleOrSys.setText("圈子动态");
			// A text equal to the "赞过" marker becomes a like notice naming the article; any other
			// text is quoted after "说：".
			if(!data.get(position).getMessageDisText().equals("赞过")){
				tv_itemMessage_content.setText("对文章 《"+data.get(position).getMessageTitle()+"》说："+data.get(position).getMessageDisText());
			}else{
				tv_itemMessage_content.setText("对文章 《"+data.get(position).getMessageTitle()+"》"+"\t点赞");
			}
			
		}
		tv_itemMessage_name.setText(data.get(position).getMessageDisName()+"：");
		tv_itemMessage_time.setText(data.get(position).getMessageTime());

		
		return convertView;
	}
}
