/*
 * Shows one customer's referral record from values passed in the launching Intent: name, referral
 * time, intended area, intended property, remark, phone and a status code. initView sets the
 * layout, then init_values reads the extras, looks up the views, fills in the text and calls
 * updataPging, which colours the four stage labels and fills the progress dots for the status. The
 * two buttons pass the stored phone number to the system dialer or to a messaging app. The number
 * is read once from the Intent and kept in a field for those clicks.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CustomerManagementDetailsActivity extends BaseActivity implements View.OnClickListener{
    
    private TextView tv_customerDetails_name;
    private TextView tv_customerDetails_time;
    /**
     * Progress dot before the seeing stage; updataPging swaps its background for statuses 3, 4, 1
     * and 0.
     */
    private TextView tv_customerDetails_pgSetting;//圆点
    /**
     * Dot segments for the following and final stages; the first is filled only from status 4 on,
     * and the second only for statuses 1 and 0.
     */
    private TextView tv_customerDetails_pgfollowing;
    private TextView tv_customerDetails_pgovering;
    /**
     * Stage labels in the order contacting, seeing, following, over. For each status that
     * updataPging handles, exactly one of them gets the highlight colour.
     */
    private TextView tv_customerDetails_contacting;
    private TextView tv_customerDetails_setting;
    private TextView tv_customerDetails_following;
    private TextView tv_customerDetails_over;
    private TextView tv_customerDetails_area;//意向面积
    private TextView tv_customerDetails_house;//意向楼盘
    private TextView tv_customerDetails_other;//备注

    private Button bt_customerDetails_goPhone;//打电话
    private Button bt_customerDetails_goMessage;//发短信

    /**
     * Raw extras copied from the Intent. Each is null when the launcher left out that key, and
     * time and status are required because init_values and updataPging call methods on them
     * directly.
     */
    private String intent_area;
    private String intent_houseName;
    private String intent_other;
    private String intent_name;
    private String intent_phone;
    private String intent_status;
    private String intent_time;

    public void initView(){
        // The layout must be set before init_values, because every findViewById there searches
        // this content view.
        setContentView(R.layout.activity_customerdangementdetails);
        init_values();
    }

    private void init_values(){
        Intent intent = getIntent();
        intent_area = intent.getStringExtra("area");
        intent_houseName = intent.getStringExtra("houseName");
        intent_other = intent.getStringExtra("other");
        intent_name = intent.getStringExtra("name");
        intent_phone = intent.getStringExtra("telephone");
        intent_status = intent.getStringExtra("status");
        intent_time = intent.getStringExtra("time");


        tv_customerDetails_name = (TextView)findViewById(R.id.customerDetails_name);
        tv_customerDetails_time = (TextView)findViewById(R.id.customerDetails_time);
        tv_customerDetails_pgSetting = (TextView)findViewById(R.id.customerDetails_pg_seeing);
        tv_customerDetails_pgfollowing = (TextView)findViewById(R.id.customerDetails_pg_following);
        tv_customerDetails_pgovering = (TextView)findViewById(R.id.customerDetails_pg_overing);
        tv_customerDetails_contacting = (TextView)findViewById(R.id.customerDetails_contacting);
        tv_customerDetails_setting = (TextView)findViewById(R.id.customerDetails_seeing);
        tv_customerDetails_following = (TextView)findViewById(R.id.customerDetails_following);
        tv_customerDetails_over = (TextView)findViewById(R.id.customerDetails_over);
        tv_customerDetails_area = (TextView)findViewById(R.id.customerDetails_area);
        tv_customerDetails_house = (TextView)findViewById(R.id.customerDetails_house);
        tv_customerDetails_other = (TextView)findViewById(R.id.customerDetails_beizhu);

        bt_customerDetails_goPhone = (Button)findViewById(R.id.customerDetails_goPhone);
        bt_customerDetails_goMessage = (Button)findViewById(R.id.customerDetails_goMessage);

        bt_customerDetails_goPhone.setOnClickListener(this);
        bt_customerDetails_goMessage.setOnClickListener(this);

        tv_customerDetails_name.setText(intent_name);
        // Only the first ten characters of the time extra are shown, so the value must be at least
        // that long; anything after them is dropped.
        tv_customerDetails_time.setText("您于"+intent_time.substring(0,10)+"推荐");
        tv_customerDetails_area.setText("意向面积："+intent_area+"平米");
        tv_customerDetails_house.setText("意向楼盘："+intent_houseName);
        // An empty remark shows a fixed placeholder. A null remark is not equal to "" and falls to
        // the else branch, where string concatenation appends the text "null".
        if ("".equals(intent_other)){
            tv_customerDetails_other.setText("备注：无");
        }else {
            tv_customerDetails_other.setText("备注："+intent_other);
        }

        // Called last so that every view it recolours has already been found.
        updataPging();
    }

    @Override
    public void onClick(View v) {
        // Both actions use the number stored by init_values. ACTION_CALL places the call directly
        // instead of opening the dial pad, and on Android this requires the CALL_PHONE permission.
        switch (v.getId()){
            case R.id.customerDetails_goPhone:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+intent_phone));
                startActivity(intent);
                break;
            case  R.id.customerDetails_goMessage:
                // An smsto: URI with ACTION_SENDTO opens a messaging app with the recipient filled
                // in and no body text.
                Uri smsToUri = Uri.parse("smsto:"+intent_phone);// 联系人地址
                Intent intent_msg = new Intent( Intent.ACTION_SENDTO, smsToUri);
                startActivity(intent_msg);
                break;
        }
    }

    /**
     * Each status is compared as an exact string, and a value outside 0 to 4 matches no branch,
     * leaving colours and dots as the layout defines them. Progress grows with the stage: status 3
     * styles only the first dot, status 4 the first two, and statuses 1 and 0 all three. Statuses
     * 1 and 0 differ only in the text put on the final label.
     */
    private void updataPging(){
        // color_one marks the current stage and color_two marks the others; getColor(int) is the
        // older Resources form without a theme argument.
        int color_one = getResources().getColor(R.color.project_houseDtailOrange);
        int color_two = getResources().getColor(R.color.project_houseDtailContent);
        if (intent_status.equals("2")){
            tv_customerDetails_contacting.setTextColor(color_one);
            tv_customerDetails_setting.setTextColor(color_two);
            tv_customerDetails_following.setTextColor(color_two);
            tv_customerDetails_over.setTextColor(color_two);
        }else if (intent_status.equals("3")){
            tv_customerDetails_contacting.setTextColor(color_two);
            tv_customerDetails_setting.setTextColor(color_one);
            tv_customerDetails_following.setTextColor(color_two);
            tv_customerDetails_over.setTextColor(color_two);
            tv_customerDetails_pgSetting.setBackgroundResource(R.drawable.shape_customor__daikan);
        }else if (intent_status.equals("4")){//跟进中
            tv_customerDetails_contacting.setTextColor(color_two);
            tv_customerDetails_setting.setTextColor(color_two);
            tv_customerDetails_following.setTextColor(color_one);
            tv_customerDetails_over.setTextColor(color_two);
            tv_customerDetails_pgSetting.setBackgroundResource(R.drawable.shape_customor_pg_one);
            tv_customerDetails_pgfollowing.setBackgroundResource(R.drawable.shape_customor_pg_two);
        }else if (intent_status.equals("1")){//成交
            tv_customerDetails_contacting.setTextColor(color_two);
            tv_customerDetails_setting.setTextColor(color_two);
            tv_customerDetails_following.setTextColor(color_two);
            tv_customerDetails_over.setTextColor(color_one);
            tv_customerDetails_over.setText("已成交");
            tv_customerDetails_pgSetting.setBackgroundResource(R.drawable.shape_customor_pg_one);
            tv_customerDetails_pgfollowing.setBackgroundColor(color_one);
            tv_customerDetails_pgovering.setBackgroundResource(R.drawable.shape_customor_pg_two);
        }else if (intent_status.equals("0")){//未成交
            tv_customerDetails_contacting.setTextColor(color_two);
            tv_customerDetails_setting.setTextColor(color_two);
            tv_customerDetails_following.setTextColor(color_two);
            tv_customerDetails_over.setTextColor(color_one);
            tv_customerDetails_over.setText("未成交");
            tv_customerDetails_pgSetting.setBackgroundResource(R.drawable.shape_customor_pg_one);
            tv_customerDetails_pgfollowing.setBackgroundColor(color_one);
            tv_customerDetails_pgovering.setBackgroundResource(R.drawable.shape_customor_pg_two);
        }
    }
}
