/*
 * Shows the financial services screen with its title bar. initView sets the layout, creates the
 * toast helper and a new Handler, then setTitle configures the header. The back area and item1
 * leave the page, and item3 leads to the user's recommendations. myRecomments chooses the
 * destination from the global login flag.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.manager.ScreenManager;

import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class FinancialServicesActivity extends BaseActivity implements View.OnClickListener{
    private ShowProgress show_progress;
    private CustomizeToast customizeToast;

    private LinearLayout liner_goodstype,back_image_left,search_image_left,menu_image_right;

    @Override
    public void initView(){
        setContentView(R.layout.activity_financial_services);
        customizeToast = new CustomizeToast(this);
        // Handler() binds to the Looper of the thread that runs initView.
        handler = new Handler();
        setTitle();
    }

    private void setTitle(){
        Button item1 = (Button) findViewById(R.id.item1);
        item1.setVisibility(View.VISIBLE);
        item1.setOnClickListener(this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        item2.setText("金融服务");
        item2.setVisibility(View.VISIBLE);
        Button item3 = (Button) findViewById(R.id.item3);
        item3.setVisibility(View.INVISIBLE);
        item3.setBackgroundResource(R.drawable.project_zhuanjie_recommend);
        item3.setOnClickListener(this);

        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
        menu_image_right.setVisibility(View.VISIBLE);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

        // Shows the header groups for back and title and hides the search area; menu_image_right
        // was made visible above.
        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);
        search_image_left.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_image_left:
        // Two ids share one case; both pop the ScreenManager page and finish.
        case R.id.item1:
            ScreenManager.getScreenManager().goBackPage();
            finish();
            break;
        case R.id.item3:
            myRecomments();
            break;
        default:
            break;
        }
    }

    /**
     * Static.isLog is a global flag. When it is false the user is sent to LoginActivity and told
     * to log in first, and the recommendations page is not opened.
     */
    private void myRecomments(){
        if (Static.isLog){
            Intent intent = new Intent(this, MyRecommendActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            customizeToast.SetToastShow("请您先登录！");
        }

    }
}
