/*
 * Shows a customer list in which one-character names act as index headers and all other names get
 * a full row with name, phone and one status label. isEnabled treats position 0 as disabled as
 * well, but getView chooses the layout by name length alone. A long name at position 0 therefore
 * shows a full customer row that cannot be clicked. Like CityAdapter, it inflates a new view on
 * each call instead of reusing convertView.
 */
package com.velnovik.zhuanjie.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.CustomerInfo;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerInfo> data;
    private LayoutInflater inflater;
    /**
     * These fields hold the views of the latest getView call only.
     */
    private TextView tv_item_customerName;
    private TextView tv_CityName_index;
    private TextView tv_item_phone;

    public CustomerAdapter(Context context, List<CustomerInfo> data) {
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
        // A one-letter name such as "A" is a header and cannot be tapped. Position 0 cannot be
        // tapped whatever its name.
        if(data.get(position).getCustomerName().length() == 1 || position == 0){
            return false;
        }else{
            return super.isEnabled(position);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched only when no recycled view is passed in, so the first call has
        // to be one without a recycled view.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        }

        View view;
        String date_content = data.get(position).getCustomerName();
        // Unlike isEnabled, position 0 is not checked here, so only name length picks the header
        // layout.
        if(date_content.length() == 1){
            view=inflater.inflate(R.layout.item_citylist_index,null);
            tv_CityName_index=(TextView) view.findViewById(R.id.tv_item_citylist_index_name);
        }
        else
       {
        view = inflater.inflate(R.layout.item_customer_managerment, null);
        tv_item_customerName = (TextView) view.findViewById(R.id.tv_item_customerName);
        tv_item_phone = (TextView) view.findViewById(R.id.tv_item_customerPhone);
        TextView tv_item_noDeal = (TextView) view.findViewById(R.id.tv_item_noDeal);
        TextView tv_item_Deal = (TextView) view.findViewById(R.id.tv_item_Deal);
        TextView tv_item_Dealing = (TextView) view.findViewById(R.id.tv_item_Dealing);
        TextView tv_item_contacted = (TextView) view.findViewById(R.id.tv_item_contacted);
        TextView tv_item_follow_up = (TextView) view.findViewById(R.id.tv_item_followUp);
            // getCustomerStatus must not be null. Each of "0" to "4" shows exactly one of the five
            // labels; for example, "2" shows only the dealing label. Any other value leaves the
            // labels as the layout defines them.
            if(data.get(position).getCustomerStatus().equals("0"))
            {
                tv_item_noDeal.setVisibility(View.VISIBLE);
                tv_item_Deal.setVisibility(View.GONE);
                tv_item_Dealing.setVisibility(View.GONE);
                tv_item_contacted.setVisibility(View.GONE);
                tv_item_follow_up.setVisibility(View.GONE);
            }
            if(data.get(position).getCustomerStatus().equals("1"))
            {
                tv_item_noDeal.setVisibility(View.GONE);
                tv_item_Deal.setVisibility(View.VISIBLE);
                tv_item_Dealing.setVisibility(View.GONE);
                tv_item_contacted.setVisibility(View.GONE);
                tv_item_follow_up.setVisibility(View.GONE);
            }
            if(data.get(position).getCustomerStatus().equals("2"))
            {
                tv_item_noDeal.setVisibility(View.GONE);
                tv_item_Deal.setVisibility(View.GONE);
                tv_item_Dealing.setVisibility(View.VISIBLE);
                tv_item_contacted.setVisibility(View.GONE);
                tv_item_follow_up.setVisibility(View.GONE);
            }
            if(data.get(position).getCustomerStatus().equals("3"))
            {
                tv_item_noDeal.setVisibility(View.GONE);
                tv_item_Deal.setVisibility(View.GONE);
                tv_item_Dealing.setVisibility(View.GONE);
                tv_item_contacted.setVisibility(View.VISIBLE);
                tv_item_follow_up.setVisibility(View.GONE);
            }
            if(data.get(position).getCustomerStatus().equals("4"))
            {
                tv_item_noDeal.setVisibility(View.GONE);
                tv_item_Deal.setVisibility(View.GONE);
                tv_item_Dealing.setVisibility(View.GONE);
                tv_item_contacted.setVisibility(View.GONE);
                tv_item_follow_up.setVisibility(View.VISIBLE);
            }
    }

        // The same length test as above, so the fields written here were set in this same call.
        if(date_content.length() == 1 ){
            tv_CityName_index.setText(data.get(position).getCustomerName());
        }
        else
        {
            tv_item_customerName.setText(data.get(position).getCustomerName());
            // The phone number is shown only on full customer rows; headers carry just the letter.
            tv_item_phone.setText(data.get(position).getCustomerTelephone());
        }

        return view;
    }



}
