/*
 * Lets the user edit their nickname and, optionally, their avatar, then sends the change to the
 * server. initView builds the title bar and fills the avatar and name from values stored in
 * preferencesUtil. Tapping the avatar opens SelectPicActivity; onActivityResult keeps the chosen
 * file path in picPath and previews it. Save sends a POST with the image file when picPath is set,
 * and otherwise a GET with only id and userName. showResult handles the Static.UPDATEINFO reply;
 * on "ok" it writes the returned user fields back to preferences and closes the page.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.LoginReturn;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class SetPeopleInfoActivity extends BaseActivity implements Qry,View.OnClickListener {
	private LinearLayout back_image_left, search_image_left, menu_image_right;
	private CustomizeToast customizeToast;//Toast工具类
	private LinearLayout liner_goodstype;//标题内容部局
	private PopupWindow mPopupWindow;//弹框

	private ImageView info_img_head;
	private EditText info_nike;
	private ShowProgress showProgress;//加载动画
	/**
	 * 选择头像
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Stays null until a photo is picked, and its presence alone picks the upload branch in
	 * onClick. A cancelled later pick leaves the earlier path in place.
	 */
	private String picPath;
	private LoginReturn loginReturn;

	@Override
	public void initView() {
		// The layout must be set before setTitle and findByID, because both look up views in it.
		setContentView(R.layout.activity_centerinfo);
		customizeToast = new CustomizeToast(this);
		setTitle();
		findByID();
	}
	/**
	 * 初始化标题
	 */
	private void setTitle() {
		Button back = (Button) findViewById(R.id.item1);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.item2);
		title.setText("个人资料修改");
		title.setVisibility(View.VISIBLE);
		Button save = (Button) findViewById(R.id.item3);
		save.setVisibility(View.VISIBLE);
		save.setText("保存");
		save.setOnClickListener(this);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		menu_image_right.setVisibility(View.VISIBLE);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);

		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);

	}
	/**
	 * 找到个部件
	 */
	private void findByID() {
		info_img_head = (ImageView)findViewById(R.id.info_img_head);
		info_img_head.setOnClickListener(this);
		// profile_s covers loading, an empty URI and a failed load, so the avatar view is never
		// left blank.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
		.showImageOnLoading(R.drawable.profile_s)
		.showImageForEmptyUri(R.drawable.profile_s)
		.showImageOnFail(R.drawable.profile_s)
		.build();//开始构建
		// The stored image value goes through Static.getImgUrl before loading, and the stored user
		// name pre-fills the nickname box.
		mImagerLoader.displayImage(Static.getImgUrl(preferencesUtil.getUserImage()), info_img_head, options);
		info_nike = (EditText)findViewById(R.id.info_nike);
		info_nike.setText(preferencesUtil.getUserName());
	}
	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_img_head:
			Intent intent = new Intent(SetPeopleInfoActivity.this,SelectPicActivity.class);
			// SettingsActivity opens the same picker with the same extra and request code.
			intent.putExtra("type", 1);
			startActivityForResult(intent, TO_SELECT_PHOTO);

			break;
		case R.id.back_image_left:
		case R.id.item1://退出
			// The page is popped from ScreenManager before finish(), so the back arrow and the
			// item1 button leave in the same way.
			ScreenManager.getScreenManager().goBackPage();
			SetPeopleInfoActivity.this.finish();
			break;
		case R.id.item3://保存
			// The request type follows picPath: a picked photo needs a multipart POST, while a
			// name-only change goes as a GET to a different URL.
			if (picPath!=null) {//保存分两种 有头像图片信息 无头像图片
				Map<String, String> map = new HashMap<String, String>();
				//参数
				map.put("id", preferencesUtil.getUid());
				map.put("userName", info_nike.getText().toString().trim());
				// The file at picPath is sent under the form field "imageFile", with id and the
				// trimmed nickname as the other parameters, and orginCode is appended to the URL
				// query.
				new LLAsyTask(SetPeopleInfoActivity.this,
						SetPeopleInfoActivity.this, true, true).execute(new HttpQry(
								"POST", Static.UPDATEINFO, Static.urlStringUpDateInfo+"&orginCode="+Static.ORGINCODE,picPath,"imageFile",map));
				} else {
					Map<String, String> map = new HashMap<String, String>();
					//参数
					map.put("id", preferencesUtil.getUid());
					map.put("userName", info_nike.getText().toString().trim());
					// Same id and userName parameters as the upload branch, but sent to
					// urlStringUpDateInfoNo with no file.
					new LLAsyTask(SetPeopleInfoActivity.this,
							SetPeopleInfoActivity.this, true, true).execute(new HttpQry(
									"GET", Static.UPDATEINFO, Static.urlStringUpDateInfoNo+"&orginCode="+Static.ORGINCODE, map));
				}
			break;
		default:
			break;
		}
	}
	@Override
	public void doQuery() {
	
	}
	/**
	 * 自带的加载动画1
	 */
	@Override
	public void showSuggestMsg() {
		// The dialog is shown through handler.post, so it appears on the handler's looper rather
		// than directly on whatever thread calls this callback.
		showProgress = ShowProgress.getInstance(SetPeopleInfoActivity.this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(SetPeopleInfoActivity.this);
			}
		});
		
	}
	/**
	 * 自带的加载动画2
	 */
	@Override
	public void isSucceed(boolean isSucceed) {
		
	}
	/**
	 * 显示修改结果
	 */
	@Override
	public void showResult(int id, Object object) {
		// Replies for other request ids, and a null object, are ignored.
		if (id == Static.UPDATEINFO && object != null) {
			Commonality commonality = (Commonality)object;
			if (commonality.getCode().equals("ok")) {
				// Only the first LoginReturn in the reply is read. Uid, name, phone and picture
				// all replace the stored values before the page closes.
				preferencesUtil.setUid(commonality.getLoginReturns().get(0).getUid());
				preferencesUtil.setUserName(commonality.getLoginReturns().get(0).getUsername());
				preferencesUtil.setPhone(commonality.getLoginReturns().get(0).getPhone());
				preferencesUtil.setUserImage(commonality.getLoginReturns().get(0).getPic());
				customizeToast.SetToastShow("修改成功！");
				ScreenManager.getScreenManager().goBackPage();
				SetPeopleInfoActivity.this.finish();
			}else {
				customizeToast.SetToastShow(commonality.getMsg());
			}
		}
	}
	/**
	 * 选取图片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code leaves picPath and the preview unchanged.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			//获取图片路径
			picPath = data.getStringExtra("photo_path");
			//生成bitmap
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			// This is only a preview; nothing is uploaded until Save is pressed.
			Drawable drawable = new BitmapDrawable(bm);
			//显示头像
			info_img_head.setImageDrawable(drawable);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
}
	
}
