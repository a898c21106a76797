/*
 * Binds HouseInfo entries to recycled item_hothouse rows. Each bind sets three badge visibilities
 * from "1" flags, fills the text fields and starts an asynchronous image load through the shared
 * ImageLoader with the display options held by HomeActivity. isNumeric checks the intro price
 * text.
 */
package com.velnovik.zhuanjie.adapter;

import android.app.Service;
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

public class HotHouseAdapter extends BaseAdapter {
    private Context context;
    private List<HouseInfo> data;
    private ImageLoader mImagerLoader = ImageLoader.getInstance();

    public HotHouseAdapter(Context context, List<HouseInfo> data) {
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
        // The row view is inflated once and then reused, so every field below is set on each bind
        // and no value from a previous house is left behind.
        if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_hothouse, null);

        }

        final ImageView iv_hothouseLogo = (ImageView) convertView.findViewById(R.id.iv_item_hothouse_logo);
        TextView tv_hothouse_name= (TextView) convertView.findViewById(R.id.tv_item_hothouse_name);
        TextView tv_hothouse_discount= (TextView) convertView.findViewById(R.id.tv_item_hothouse_youhui);
        TextView tv_hothouse_yuan = (TextView) convertView.findViewById(R.id.tv_item_hothouse_yuan);
        TextView tv_hothouse_information= (TextView) convertView.findViewById(R.id.tv_item_hothouse_xixin);
        TextView tv_hothouse_jieyong = (TextView) convertView.findViewById(R.id.tv_item_hothouse_jieyong);
        TextView tv_hothouse_hejjr = (TextView) convertView.findViewById(R.id.tv_item_hothouse_hzjjr);
        TextView tv_hothouse_yxkh = (TextView) convertView.findViewById(R.id.tv_item_hothouse_yxkh);
        TextView tv_hothouse_hot = (TextView) convertView.findViewById(R.id.tv_item_hothouse_remen);
        TextView tv_hothouse_recommend = (TextView) convertView.findViewById(R.id.tv_item_hothouse_tuijian);
        TextView tv_hothouse_onlyone = (TextView) convertView.findViewById(R.id.tv_item_hothouse_dujia);

        // Only the exact string "1" shows a badge; "0", "" or any other value hides it. Both
        // branches are needed because a recycled row keeps its last visibility, and a null flag
        // throws here.
        if(data.get(position).getHouse_hot().equals("1"))
        {tv_hothouse_hot.setVisibility(View.VISIBLE);}
        else
        {tv_hothouse_hot.setVisibility(View.GONE);}

        if(data.get(position).getHouse_recommend().equals("1"))
        {tv_hothouse_recommend.setVisibility(View.VISIBLE);}
        else
        {tv_hothouse_recommend.setVisibility(View.GONE);}

        if(data.get(position).getHouse_onlyone().equals("1"))
        {tv_hothouse_onlyone.setVisibility(View.VISIBLE);}
        else
        {tv_hothouse_onlyone.setVisibility(View.GONE);}
        tv_hothouse_jieyong.setText(data.get(position).getHouse_jieyong());
        tv_hothouse_hejjr.setText(data.get(position).getHouse_hzjjr());
        tv_hothouse_yxkh.setText(data.get(position).getHouse_yykh());
        tv_hothouse_name.setText(data.get(position).getHouse_name());
        tv_hothouse_information.setText(data.get(position).getHouse_addr());
        tv_hothouse_discount.setText(data.get(position).getHouse_introprice());

        // Static.getImgUrl builds the full image address from the stored path. The load finishes
        // later, so a recycled row can show its previous image for a moment.
        mImagerLoader.displayImage(Static.getImgUrl( data.get(position).getHouse_img_url()), iv_hothouseLogo, HomeActivity.options);

        // Both branches hide the unit label, so it is hidden whatever the price text is.
        if(isNumeric(data.get(position).getHouse_introprice()))
        {
            tv_hothouse_yuan.setVisibility(View.GONE);
        }
        else
        {
            tv_hothouse_yuan.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The pattern [0-9]* accepts zero or more digits over the whole string. "1200" gives true,
     * "12.5" gives false, and "" gives true. A null argument throws.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
