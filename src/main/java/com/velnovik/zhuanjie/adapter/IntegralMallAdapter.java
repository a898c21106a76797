/*
 * Binds IntegralGoodsInfo entries to recycled item_integralmall rows that show the image, name,
 * required points and stock. Tapping a row's exchange button sets the static isExchange flag and
 * starts IntegralExchangeGoodsActivity. The goods fields go with it as extras, and so does the
 * bitmap the row is currently showing, so the exchange screen receives the picture directly in the
 * intent.
 */
package com.velnovik.zhuanjie.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zelin.app.HomeActivity;
import com.velnovik.zelin.app.IntegralExchangeGoodsActivity;
import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.IntegralGoodsInfo;

import java.util.List;

import ll.formwork.util.Static;

public class IntegralMallAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralGoodsInfo> data;
    private ImageLoader mImagerLoader = ImageLoader.getInstance();
    /**
     * Static, so it is shared by every instance and readable through the class. Each exchange tap
     * sets it to true, and nothing here sets it back.
     */
    public static boolean isExchange = false;  //是否兑换
    public IntegralMallAdapter(Context context, List<IntegralGoodsInfo> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_integralmall, null);

        }

        final ImageView iv_item_integralgoods_logo = (ImageView) convertView.findViewById(R.id.iv_item_integralgoods_logo);
        TextView tv_item_integralgoods_name = (TextView) convertView.findViewById(R.id.tv_item_integralgoods_name);
        TextView tv_item_integralgoodsWantintegralNum = (TextView) convertView.findViewById(R.id.tv_item_integralgoodsWantintegralNum);
        TextView tv_item_integralgoods_stockNum = (TextView) convertView.findViewById(R.id.tv_item_integralgoods_stockNum);
        Button bt_item_integralgoods_apply = (Button) convertView.findViewById(R.id.bt_item_integralgoods_apply);

        // Asynchronous load; the exchange handler later reads whatever drawable the view holds at
        // the moment of the tap.
        mImagerLoader.displayImage(Static.getImgUrl( data.get(position).getIntegralGoodsImageUrl()), iv_item_integralgoods_logo, HomeActivity.options);
        tv_item_integralgoods_name.setText(data.get(position).getIntagralGoodsName());
        tv_item_integralgoodsWantintegralNum.setText(data.get(position).getIntegralGoodsWandPoints());
        tv_item_integralgoods_stockNum.setText(data.get(position).getIntegralGoodsStockNums());

        // Rebound on each bind so the handler captures this row's position and image view, not
        // those of the row the recycled view showed before.
        bt_item_integralgoods_apply_click( bt_item_integralgoods_apply,position, context,iv_item_integralgoods_logo);            //兑换

        return convertView;
    }

    /**
     * The parameters are final so the anonymous listener can capture them. data is read at tap
     * time, so changes made to the list after binding are what get sent.
     */
    private void bt_item_integralgoods_apply_click(View v,  final int position, final Context context, final ImageView iv){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("zhuanJie","=================");
                isExchange  = true;
                Intent intent = new Intent(context, IntegralExchangeGoodsActivity.class);
                intent.putExtra("GoodsId", data.get(position).getIntegralGoodsId());   //商品iD
                intent.putExtra("GoodsName", data.get(position).getIntagralGoodsName());  //商品名
                intent.putExtra("GoodsIntegral", data.get(position).getIntegralGoodsWandPoints()); //所需要的积分
                intent.putExtra("GoodsClock", data.get(position).getIntegralGoodsStockNums());   //剩余的数量
                intent.putExtra("IsCameGoodsDtails",false); //是否商品详情跳过来的
                // The cast requires the image view to hold a BitmapDrawable at tap time. The
                // Bitmap is Parcelable, so it travels in the intent and the next screen can show
                // it without loading it again.
                Bitmap bm = ((BitmapDrawable)(iv.getDrawable())).getBitmap(); //把BitmapDrawable转换成Bitmap
                intent.putExtra("bitmap",bm);
                context.startActivity(intent);
            }
        });
    }

}
