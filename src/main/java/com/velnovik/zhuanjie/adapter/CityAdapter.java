/*
 * Shows a city list in which each one-character name, and always the first row, is drawn as a
 * non-clickable index header. Every other row is a city entry. The entry at position 1 also shows
 * a refresh control, which sets SelectCityActivity.isLocation and broadcasts a location request.
 * getView inflates a fresh view on every call and does not reuse convertView.
 */
package com.velnovik.zhuanjie.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovik.zelin.app.R;
import com.velnovik.zelin.app.SelectCityActivity;
import com.velnovik.zhuanjie.domain.CityInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfo> data;
    private LayoutInflater inflater;
    /**
     * The three view fields hold views from the latest getView call only.
     */
    private TextView tv_CityName;
    private TextView tv_CityName_index;
    private TextView tv_item_citylist_refresh;

    public CityAdapter(Context context, List<CityInfo> data) {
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
    public boolean isEnabled( int position ) { //第一项和索引项设置为不可点击
        if(data.get(position).getCityName().length() == 1 || position == 0){
            return false;
        }else{
            return super.isEnabled(position);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is cached in a field and fetched only when no recycled view is passed in,
        // so a call without a recycled view has to come before any other.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        }

        View view;
        String date_content = data.get(position).getCityName();
        // Uses the same rule as isEnabled: "A" gets a header, and so does whatever name sits at
        // position 0.
        if(date_content.length() == 1 || position == 0){
            view=inflater.inflate(R.layout.item_citylist_index,null);

            tv_CityName_index=(TextView) view.findViewById(R.id.tv_item_citylist_index_name);
        }
        else
        {
            view = inflater.inflate(R.layout.item_citylist, null);
            tv_CityName = (TextView) view.findViewById(R.id.tv_item_citylist_name);

            tv_item_citylist_refresh = (TextView) view.findViewById(R.id.tv_item_citylist_refresh);
            refreshOnClick(tv_item_citylist_refresh);
        }


        // The same test as above, so the text field written here is the one looked up in this
        // call.
        if(date_content.length() == 1 || position == 0){
            tv_CityName_index.setText(data.get(position).getCityName());
        }
        else
        {
            tv_CityName.setText(data.get(position).getCityName());
        }

        // Only position 1 shows the refresh control. Since every row is freshly inflated, the
        // other rows keep whatever visibility the layout gives it.
        if(position == 1 ){
            tv_item_citylist_refresh.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * The flag is set before the broadcast so the receiving side can already see it.
     */
    private void refreshOnClick(View v){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SelectCityActivity.isLocation = true;
                Intent intent = new Intent();
                intent.setAction("com.velnovik.zelin.app.location");
                context.sendBroadcast(intent);
            }
        });
    }

}
