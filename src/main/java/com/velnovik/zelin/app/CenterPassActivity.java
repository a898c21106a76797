/*
 * Screen for changing the signed-in user's password: it reads the old, new and confirmation
 * fields, checks them in a fixed order, and posts the change through LLAsyTask with an HttpQry
 * tagged Static.ALTERPASS. The same checks run from two places: the bt_updataMePass_commit case in
 * onClick and the anonymous listener on the title bar's item3 button. LLAsyTask reports back
 * through the Qry methods: showSuggestMsg for the loading indicator and showResult for the server
 * reply. On success the activity closes, and both the static and the saved login flags are set to
 * false.
 */
package com.velnovik.zelin.app;

import android.view.View;
import android.view.View.OnClickListener;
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

public class CenterPassActivity extends BaseActivity implements Qry,OnClickListener {

    private LinearLayout back_image_left, search_image_left,
                   menu_image_right, liner_goodstype;
    private Button bt_updataMePass_commit,alter;
    private ShowProgress showProgress;
    private EditText oldPass,newPass,affirmPass;
    /**
     * Trimmed text of the three fields, refreshed from the EditTexts on each submit before
     * validation, so both submit paths read the same fields.
     */
    private String oldPassContent,newPassContent,affirmPassContent;
    private CustomizeToast customizeToast;

    @Override
    public void initView() {
        setContentView(R.layout.activity_center_pass);
        TextView item2 = (TextView) findViewById(R.id.item2);
        // The title text means "Password change".
        item2.setText("密码修改");
        item2.setVisibility(View.VISIBLE);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
        bt_updataMePass_commit = (Button) findViewById(R.id.bt_updataMePass_commit);
        bt_updataMePass_commit.setOnClickListener(this);
        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);
        search_image_left.setVisibility(View.GONE);
        // setTitle must run before setContent. setTitle makes item3 visible with the submit label,
        // then setContent fetches the same item3 as alter and hides it, so item3 ends up
        // invisible.
        setTitle();
        setContent();
    }

    private void setContent(){
        oldPass= (EditText) findViewById(R.id.old_pass);
        newPass= (EditText) findViewById(R.id.new_pass);
        affirmPass=(EditText)findViewById(R.id.affirm_pass);
        alter=(Button)findViewById(R.id.item3);
        alter.setVisibility(View.INVISIBLE);
        customizeToast = new CustomizeToast(CenterPassActivity.this);
        // Repeats the validation as one else-if chain, so only the first failing check shows a
        // toast and no request is sent.
        alter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                oldPassContent = oldPass.getText().toString().trim();
                newPassContent = newPass.getText().toString().trim();
                affirmPassContent = affirmPass.getText().toString().trim();
                if (oldPassContent.equals("")) {
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_old));
                }else if (newPassContent.equals("")||newPassContent.length()<6){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_new));
                }else if (affirmPassContent==null||affirmPassContent.length()<6){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_affirm));
                }else if (!newPassContent.equals(affirmPassContent)){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_inconformity));
                }else if(oldPassContent.equals(newPassContent)){
                    customizeToast.SetToastShow("原始密码和新密码一样!");
                }else if (Static.isNumber(newPassContent)) {
                    customizeToast.SetToastShow("密码必须为数字和字母组合！");
                    return;
                }else if(Static.isLetter(newPassContent)){
                    customizeToast.SetToastShow("密码必须为数字和字母组合！");
                    return;
                }else{
                    if (Static.isLog) {
                        Map<String, String> parmas = new HashMap<String, String>();
                        parmas.put("id",preferencesUtil.getUid());
                        parmas.put("oldpassword", Static.MD5(oldPassContent));
                        parmas.put("password",Static.MD5(affirmPassContent));
                        new LLAsyTask(CenterPassActivity.this,CenterPassActivity.this, true, true)
                                .execute(new HttpQry("POST", Static.ALTERPASS, Static.urlStringAlterpass+"&orginCode="+Static.ORGINCODE,
                                        null, null, parmas));
                    }
                }
            }
        });
    }


    /**
     * Shared click handler for views registered with this activity. The item1 and back_image_left
     * cases pop the screen from ScreenManager and finish it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                ScreenManager.getScreenManager().goBackPage();
                finish();
                break;
            case R.id.bt_updataMePass_commit:
                oldPassContent = oldPass.getText().toString().trim();
                newPassContent = newPass.getText().toString().trim();
                affirmPassContent = affirmPass.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty old password, new password shorter than 6 characters, confirmation shorter
                // than 6, mismatch, new equal to old, then a new password that Static.isNumber or
                // Static.isLetter accepts. For example, old "abc123", new "abc456" and confirm
                // "abc457" pass the length checks and stop at the mismatch toast.
                if (oldPassContent.equals("")) {
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_old));
                    return;
                }
                if (newPassContent.equals("")||newPassContent.length()<6){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_new));
                    return;
                }
                if (affirmPassContent==null||affirmPassContent.length()<6){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_affirm));
                    return;
                }
                if (!newPassContent.equals(affirmPassContent)){
                    customizeToast.SetToastShow(getResources().getString(R.string.pass_inconformity));
                    return;
                }
                if(oldPassContent.equals(newPassContent)){
                    // Message: the original password and the new password are the same.
                    customizeToast.SetToastShow("原始密码和新密码一样!");
                    return;
                }

                if (Static.isNumber(newPassContent)) {
                    // Message: the password must combine digits and letters; the same message is
                    // shown for both the isNumber and isLetter cases.
                    customizeToast.SetToastShow("密码必须为数字和字母组合！");
                    return;
                }else if(Static.isLetter(newPassContent)){
                    customizeToast.SetToastShow("密码必须为数字和字母组合！");
                    return;
                }
                    // The request is sent only while Static.isLog is true; otherwise the click
                    // ends with no toast and no request. The map carries the user id from
                    // preferencesUtil and both passwords passed through Static.MD5. The
                    // confirmation value is sent as the new password, and it equals newPassContent
                    // once the mismatch check has passed.
                    if (Static.isLog) {
                        Map<String, String> parmas = new HashMap<String, String>();
                        parmas.put("id",preferencesUtil.getUid());
                        parmas.put("oldpassword", Static.MD5(oldPassContent));
                        parmas.put("password",Static.MD5(affirmPassContent));
                        // Static.ALTERPASS is the request code that showResult later matches. The
                        // orginCode query parameter is appended to Static.urlStringAlterpass.
                        new LLAsyTask(CenterPassActivity.this,CenterPassActivity.this, true, true)
                                .execute(new HttpQry("POST", Static.ALTERPASS, Static.urlStringAlterpass+"&orginCode="+Static.ORGINCODE,
                                        null, null, parmas));
                    }

                break;
            case R.id.back_image_left:
                ScreenManager.getScreenManager().goBackPage();
                finish();
                break;
            default:
                break;
        }
    }

    private void setTitle(){
        Button item1 = (Button) findViewById(R.id.item1);
        Button item3 = (Button)findViewById(R.id.item3);
        item1.setVisibility(View.VISIBLE);
        // Calling setOnClickListener here replaces the listener that initView set on
        // back_image_left; the new listener does the same pop-and-finish.
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().goBackPage();
                finish();
            }
        });
        item1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().goBackPage();
                finish();

            }
        });
        item3.setVisibility(View.VISIBLE);
        // item3 gets the common submit label here, and setContent then hides it again.
        item3.setText(getResources().getString(R.string.common_submit));
    }

    @Override
    public void doQuery() {
    }

    /**
     * Called from the Qry side while a request starts. The progress view comes from
     * ShowProgress.getInstance with the loading text and is shown through handler.post, so it
     * appears on the handler's thread rather than the caller's.
     */
    @Override
    public void showSuggestMsg() {
        showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress.showProgress(CenterPassActivity.this);
            }
        });
    }

    @Override
    public void showResult(int reqCode, Object result) {
        // Replies for any other request code are ignored. result is cast to Commonality with no
        // type check, so the task has to deliver that type for ALTERPASS.
        if (reqCode == Static.ALTERPASS) {
            Commonality commonality = (Commonality)result;
            // A code of "ok" means success: the screen is popped from ScreenManager and finished,
            // then Static.isLog and the stored flag are set to false before the toast "密码修改成功!"
            // (password changed successfully). Any other code shows the server's message instead.
            if (commonality.getCode().equals("ok")) {
                ScreenManager.getScreenManager().goBackPage();
                finish();
                Static.isLog=false;
                preferencesUtil.setIsLog(false);
                customizeToast.SetToastShow("密码修改成功!");


            } else {
                customizeToast.SetToastShow(commonality.getMsg());
            }
        }
    }

    /**
     * Left empty, so the outcome is handled only in showResult.
     */
    @Override
    public void isSucceed(boolean result) {
    }

}
