/*
 * Collects a feedback title, body and user name and sends them to the server in one GET request.
 * The name field starts with the stored user name and stays editable. Submitting runs doQuery, and
 * the async task reports back through showResult with the request id. A reply whose code is "ok"
 * has its message toasted and then closes the screen; any other code shows the message and keeps
 * the form open. showSuggestMsg is the Qry callback that shows a loading indicator.
 */
package com.velnovik.zelin.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class FeedBackInfoActivity extends BaseActivity implements Qry, View.OnClickListener {
    private EditText feedback_title;// 标题
    private EditText feedback_content;// 内容
    private EditText feedback_name;// 用户
    private TextView feedback_submit;

    private ShowProgress showProgress;
    private CustomizeToast customizeToast;
    private Button item1;
    private LinearLayout   back_image_left;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {
        customizeToast = new CustomizeToast(this);
        item1 = (Button) findViewById(R.id.item1);
        item1.setVisibility(View.VISIBLE);
        item1.setOnClickListener(this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        item2.setText("用户反馈");
        item2.setVisibility(View.VISIBLE);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        // 标题
        feedback_title = (EditText) findViewById(R.id.feedback_title);
        // 反馈信息
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        // 用户
        feedback_name = (EditText) findViewById(R.id.feedback_name);
        feedback_submit = (TextView) findViewById(R.id.feedback_submit); // 提交
        feedback_submit.setOnClickListener(this);
        feedback_name.setText(preferencesUtil.getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                doQuery();
                break;
            // The header back area and the item1 button do the same two steps: pop the
            // ScreenManager page and finish.
            case R.id.back_image_left:
                ScreenManager.getScreenManager().goBackPage();
                finish();
                break;
            case R.id.item1:
                ScreenManager.getScreenManager().goBackPage();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doQuery() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", feedback_title.getText().toString());
        params.put("content", feedback_content.getText().toString());
        params.put("username", feedback_name.getText().toString());
        new LLAsyTask(FeedBackInfoActivity.this, this, true, true)
                .execute(new HttpQry("GET", Static.feedBackInfoId, Static.urlFeedBack, params));
    }

    @Override
    public void showResult(int i, Object str) {
        // Only replies tagged with feedBackInfoId are handled, and the cast assumes the task
        // parsed this reply into a Commonality.
        if (i == Static.feedBackInfoId) {
            Commonality comm = (Commonality) str;
            customizeToast.SetToastShow(comm.getMsg());
            if (comm.getCode().equals("ok")) {
                ScreenManager.getScreenManager().goBackPage();
                finish();
            }
        }
    }

    @Override
    public void showSuggestMsg() {
        // 当前activity 的上下文
        showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
        // The dialog is shown through the handler, so the call runs on that handler's thread
        // whichever thread invokes this callback.
        handler.post(new Runnable() {
            public void run() {
                showProgress.showProgress(FeedBackInfoActivity.this);
            }
        });
    }

    @Override
    public void isSucceed(boolean isBoo) {

    }
}
