/*
 * Resets a password in two requests. The code button checks the phone number, starts a 60-second
 * countdown that disables the button, and asks the server to send a verification code; the reply
 * is kept in commonality. The submit button checks the phone, the code and both password fields in
 * turn. It then posts the phone, the code, the MD5 of the new password and the user id taken from
 * the stored code reply. showResult tells the two replies apart by request id, and onDestroy
 * cancels the countdown so that no tick reaches the button after the activity is gone.
 */
package com.velnovik.zelin.app;

import android.os.CountDownTimer;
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

public class ForgetPassActivity extends BaseActivity implements Qry, View.OnClickListener {
    private EditText editText_phone;// 手机
    private EditText editText_auth;// 认证码
    private EditText editText_pwd;// 密码
    private EditText editText_pwd_two;// 确认密码
    private Button button_auth;// 获取验证码
    private TextView txt_submit;// 提交

    private ShowProgress showProgress;
    private CustomizeToast customizeToast;
    private LinearLayout back_image_left, liner_goodstype, search_image_left, menu_image_right;
    /**
     * Reply to the code request, read at submit time for the user id. It stays null until a code
     * has been requested and answered.
     */
    Commonality commonality;
    /**
     * Countdown created on the first code request and reused for later ones.
     */
    private MyCount mc;

    @Override
    public void initView() {
        setContentView(R.layout.activity_forget_pass);
        setTitle();
    }

    private void setTitle() {
        customizeToast = new CustomizeToast(this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        item2.setText(getResources().getString(R.string.forget_pass));
        item2.setVisibility(View.VISIBLE);
        Button item1 = (Button) findViewById(R.id.item1);
        item1.setVisibility(View.VISIBLE);
        item1.setOnClickListener(this);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);
        search_image_left.setVisibility(View.GONE);
        setContent();
    }

    private void setContent() {
        editText_phone = (EditText) findViewById(R.id.forget_user_phone);
        editText_auth = (EditText) findViewById(R.id.forget_auth_input);
        editText_pwd = (EditText) findViewById(R.id.forget_pswd_input);
        editText_pwd_two = (EditText) findViewById(R.id.forget_pswd_input_two);
        button_auth = (Button) findViewById(R.id.forget_btn_auth);
        button_auth.setOnClickListener(this);
        txt_submit = (TextView) findViewById(R.id.forgetpass_submit);
        txt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Inputs are trimmed, so spaces alone count as empty and leading or trailing spaces never
        // reach the server.
        String phoneInput = editText_phone.getText().toString().trim();
        String autoInput = editText_auth.getText().toString().trim();
        String passwordInpput = editText_pwd.getText().toString().trim();
        String passwordInpputAgain = editText_pwd_two.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forget_btn_auth: // 获取验证码

                // A number shorter than 11 characters is refused, which also covers an empty
                // field; longer input passes unchanged.
                if (phoneInput.equals("") || phoneInput.length() < 11) {
                    customizeToast.SetToastShow(getResources().getString(R.string.phone_notnull));
                } else {
                    // The timer is created once, and start() runs it again from 60000 ms with a
                    // tick every 1000 ms.
                    if (mc == null) {
                        mc = new MyCount(60000, 1000);
                    }
                    mc.start();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("loginId", editText_phone.getText().toString().trim());
                    // The phone goes in the params map as loginId. The URL is the base
                    // code-request address with "0" and the origin code parameter appended, and
                    // the reply comes back to showResult under Static.WJMM.
                    new LLAsyTask(ForgetPassActivity.this, this, true, true)
                            .execute(new HttpQry("GET", Static.WJMM, Static.urlWJMM + "0" + "&orginCode=" + Static.ORGINCODE, params));
                }

                break;
            case R.id.forgetpass_submit:
                // Checks run in this order and stop at the first failure, each showing its own
                // message: a phone of at least 11 characters, a code of at least 6, both passwords
                // of at least 6, then equal passwords.
                if (phoneInput.equals("") || phoneInput.length() < 11) {
                    customizeToast.SetToastShow(getResources().getString(R.string.phone_notnull));
                } else if (autoInput.equals("") || autoInput.length() < 6) {
                    customizeToast.SetToastShow(getResources().getString(R.string.auth_notnull));
                } else if (passwordInpput == null || passwordInpput.length() < 6) {
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_notnull_min));
                } else if (passwordInpputAgain == null || passwordInpputAgain.length() < 6) {
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_notnull_min));
                } else if (!passwordInpput.equals(passwordInpputAgain)) {
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_inconformity));
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    // Without a code reply that names the user, the id is empty and the server refuses it.
                    params.put("id", commonality == null || commonality.getLoginReturns() == null || commonality.getLoginReturns().isEmpty()
                            ? "" : commonality.getLoginReturns().get(0).getUid());
                    params.put("loginId", editText_phone.getText().toString().trim());
                    params.put("code", editText_auth.getText().toString().trim());
                    // Only the MD5 digest of the password is sent. Either field would give the
                    // same digest, since the two were just checked as equal.
                    params.put("password", Static.MD5(editText_pwd_two.getText().toString().trim()));
                    // POST with the form passed as the last argument and the other two arguments
                    // null; the reply arrives under Static.FORGETPASSSUBMIT.
                    new LLAsyTask(ForgetPassActivity.this, this, true, true)
                            .execute(new HttpQry("POST", Static.FORGETPASSSUBMIT, Static.urlStringForgetpassSubmit, null, null, params));
                }
                break;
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

    }

    @Override
    public void showResult(int i, Object str) {
        // Every code reply is stored, error or not, so the uid used at submit comes from the
        // latest reply.
        if (i == Static.WJMM) {
            // 点击获取验证码
            commonality = (Commonality) str;
            if (commonality.getCode().equals("error")) {
                customizeToast.SetToastShow("发送失败!");
            } else {
                customizeToast.SetToastShow("验证码已发送,请注意查收!");
            }

        }
        // Any code other than "error" counts as success. The server's message is shown either way,
        // but only success closes the screen.
        if (i == Static.FORGETPASSSUBMIT) {
            // 提交
            Commonality comm = (Commonality) str;
            if (comm.getCode().equals("error")) {
                customizeToast.SetToastShow(comm.getMsg());
            } else {
                customizeToast.SetToastShow(comm.getMsg());
                ScreenManager.getScreenManager().goBackPage();
                finish();
            }

        }
    }

    @Override
    public void showSuggestMsg() {
        // 当前activity 的上下文
        showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
        // Posted through the handler so the dialog is shown on that handler's thread.
        handler.post(new Runnable() {
            public void run() {
                showProgress.showProgress(ForgetPassActivity.this);
            }
        });
    }

    @Override
    public void isSucceed(boolean isBoo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, whose callbacks would otherwise keep updating
        // button_auth after the activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * An inner, non-static class, so its callbacks can reach button_auth and the resources of the
     * enclosing activity.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            button_auth.setEnabled(true);
            button_auth.setText(getResources().getString(R.string.get_auth));
            button_auth.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button_auth.setEnabled(false);
            button_auth.setText("重新获取" + millisUntilFinished / 1000 + "秒");
            button_auth.setTextColor(getResources().getColor(R.color.gray_btn));
        }
    }
}
