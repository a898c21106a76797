/*
 * Offers two ways to get a picture and returns its file path. A gallery pick gives a content
 * address, which is resolved to a path through the media store. The camera writes to a file named
 * before launch. The page finishes with RESULT_OK only when a path was found; otherwise it stays
 * open.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 选择图片: 从相册选取或拍照, 以 photo_path 返回图片的本地路径
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {
	private static final int PICK_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;
	private File photoFile;

	@Override
	public void initView() {
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.btn_take_photo:
			// A timestamped name in the external cache keeps each shot separate. The field keeps
			// the file because the camera's result intent is not read for the path.
			photoFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, TAKE_PHOTO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or shots return here without setting a result.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			path = photoFile.getAbsolutePath();
		} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			path = getPath(data.getData());
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
			finish();
		}
	}

	/** 相册返回的地址转为文件路径 */
	private String getPath(Uri uri) {
		// file: addresses already hold the path. Other addresses ask the resolver for the DATA
		// column, and a missing cursor or empty result gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
