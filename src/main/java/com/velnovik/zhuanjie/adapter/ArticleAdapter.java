/*
 * Binds a list of ArticleInfo posts to recycled item_circle rows and turns row taps into
 * broadcasts carrying the row position. Each inflated row gets one MyTextWatcher, which writes
 * every edit into whichever post sits in the input's tag, so the typed comment draft lives in the
 * post and not in the view. The delete, praise and submit handlers each set a static flag on
 * CircleActivity before broadcasting. The delete check reads CircleActivity.list_article at the
 * same position as data, so the two lists must stay in the same order.
 */
package com.velnovik.zhuanjie.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovik.zelin.app.BaseActivity;
import com.velnovik.zelin.app.CircleActivity;
import com.velnovik.zelin.app.HomeActivity;
import com.velnovik.zelin.app.R;
import com.velnovik.zhuanjie.domain.ArticleInfo;

import java.util.List;

import ll.formwork.util.ContinueOnClick;
import ll.formwork.util.Static;

/**
 * Row adapter for article posts. Each post keeps its own comment draft (pinlunContext), so a row
 * shows and submits the draft of the post it is bound to.
 */
public class ArticleAdapter extends BaseAdapter {

	private Context context;
	private List<ArticleInfo> data;
	private ImageLoader mImagerLoader = ImageLoader.getInstance();
	/**
	 * Rebuilt on every bind and only read inside getView.
	 */
	String supportText;
	/**
	 * Points at the input of the row bound most recently, and is overwritten on each getView call.
	 */
	EditText et_itemcircle_inputComment;
	/**
	 * Position of the row whose submit button was last tapped; it is set even when the draft is
	 * empty.
	 */
	private int current_position;

	public ArticleAdapter(Context context, List<ArticleInfo> data) {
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
		// The watcher is added only when a row is first inflated; adding one on each bind would
		// stack several watchers on a recycled input.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_circle, null);
			EditText input = (EditText) convertView.findViewById(R.id.et_itemcircle_inputComment);
			input.addTextChangedListener(new MyTextWatcher(input));
		}
		// Looked up on every bind, because a recycled view may come from another position.
		et_itemcircle_inputComment = (EditText) convertView.findViewById(R.id.et_itemcircle_inputComment);
		Button bt_itemcircle_Praise = (Button) convertView.findViewById(R.id.bt_itemcircle_Praise);
		Button bt_itemcircle_submit = (Button) convertView.findViewById(R.id.bt_itemcircle_submit);
		ImageView iv_article_logo = (ImageView) convertView.findViewById(R.id.iv_itemcircle_logo);
		TextView tv_article_name = (TextView) convertView.findViewById(R.id.tv_itemcircle_name);
		TextView tv_article_content = (TextView) convertView.findViewById(R.id.tv_itemcircle_content);
		TextView tv_article_time = (TextView) convertView.findViewById(R.id.tv_itemcircle_time);
		TextView tv_article_delete = (TextView) convertView.findViewById(R.id.tv_itemcircle_delete);
		TextView tv_article_whosupport = (TextView) convertView.findViewById(R.id.iv_itemcircle_whosupport);
		TextView tv_article_comment = (TextView) convertView.findViewById(R.id.tv_itemcircle_comment);
		tv_article_comment.setText(data.get(position).getArticleComment());

		tv_article_name.setText(data.get(position).getUser_name());
		tv_article_content.setText(data.get(position).getArticle_text());
		tv_article_time.setText(data.get(position).getArticle_updateTime());
		// The row's one watcher writes to the post in the tag, so the tag is set before the text.
		et_itemcircle_inputComment.setTag(data.get(position));
		et_itemcircle_inputComment.setText(data.get(position).getPinlunContext());
		// Handlers are attached again on each bind so that they capture this row's position rather
		// than the position the view last showed.
		btItemcircleSubmit(bt_itemcircle_submit, position);
		praiseArticle(bt_itemcircle_Praise, position);

		// getLaudNames must not be null. A whitespace-only value counts as empty and hides the
		// line.
		if (data.get(position).getLaudNames().trim().equals("")) {
			supportText = data.get(position).getLaudNames();
			tv_article_whosupport.setText(data.get(position).getLaudNames());
			tv_article_whosupport.setVisibility(View.GONE);
		} else
		{
			// For names "Ann,Bob" the text is "Ann,Bob 赞过", so fstart is 8 and fend is 10, and
			// only the two suffix characters are drawn in black.
			supportText = data.get(position).getLaudNames() + " 赞过";
			int fstart = supportText.indexOf("赞过");
			int fend = fstart + "赞过".length();
			SpannableStringBuilder style = new SpannableStringBuilder(supportText);
			// EXCLUSIVE_INCLUSIVE makes text later appended at the end take the black color as
			// well.
			style.setSpan(new ForegroundColorSpan(Color.BLACK), fstart, fend,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_article_whosupport.setText(style);
			tv_article_whosupport.setVisibility(View.VISIBLE);
		}
		mImagerLoader.displayImage(Static.getImgUrl( data.get(position).getUserImgUrl()), iv_article_logo, HomeActivity.options);

		// The stored uid is compared with the poster's id turned into a string. INVISIBLE keeps
		// the link's space in the row, and the click handler attached below has no effect while
		// the link is not shown.
		if (BaseActivity.preferencesUtil.getUid().equals(CircleActivity.list_article.get(position).getUser_id() + "")) {
			tv_article_delete.setVisibility(View.VISIBLE);
		} else {
			tv_article_delete.setVisibility(View.INVISIBLE);
		}
		delete(tv_article_delete, position);

		// A null comment is not equal to "", so it leaves the comment line visible.
		if("".equals(data.get(position).getArticleComment()))
		{
			tv_article_comment.setVisibility(View.GONE);
		}
		else
		{
			tv_article_comment.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * The flag is set before the broadcast so that whatever handles the broadcast can already read
	 * it.
	 */
	private void delete(View v, final int position) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CircleActivity.isDelete = true;
				Intent intent = new Intent();
				intent.setAction("ll.formwork.internetapp.MyLoadBroadcast");
				intent.putExtra("POSITION", position);
				context.sendBroadcast(intent);
			}
		});
	}

	/**
	 * The praised background is applied immediately on tap, before anything answers the broadcast.
	 */
	private void praiseArticle(View v, final int position) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CircleActivity.isDianZan = true;
				v.setBackgroundResource(R.drawable.project_cricle_suport);
				Log.d("zhuanjie", "onClick()????");
				Intent intent = new Intent();
				intent.setAction("ll.formwork.internetapp.MyLoadBroadcast1");
				intent.putExtra("POSITION", position);
				context.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Fast repeat taps are dropped. The draft is read from the post rather than from the input, so
	 * it is the trimmed text the watcher stored, and an empty or null draft sends nothing.
	 */
	private void btItemcircleSubmit(View v, final int position) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ContinueOnClick.isFastDoubleClick()) {
					CircleActivity.isComment = true;
					current_position = position;
					Log.d("zhuanjie", "onClick()????");
					String content = data.get(position).getPinlunContext();
					if (content != null && !"".equals(content)) {
						Intent intent = new Intent();
						intent.setAction("ll.formwork.internetapp.MyLoadBroadcast2");
						intent.putExtra("POSITION", position);
						intent.putExtra("CONTENT", content);
						context.sendBroadcast(intent);
						// Clearing after sending stops the same text going out twice; the EditText
						// keeps its text until the row is bound again.
						data.get(position).setPinlunContext("");
					}

				}

			}
		});
	}

	/**
	 * Also fires when getView calls setText. Because the tag is already set by then, that call
	 * writes the same draft back into its own post.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText input;

		MyTextWatcher(EditText input) {
			this.input = input;
		}

		@Override
		public void afterTextChanged(Editable s) {
			ArticleInfo article = (ArticleInfo) input.getTag();
			if (s == null || "".equals(s.toString())) {
				// 删除后草稿清空
				article.setPinlunContext("");
			} else {

				// Whitespace is trimmed, so "  hi " is stored as "hi", and input made only of
				// spaces becomes "" and is skipped on submit.
				article.setPinlunContext(s.toString().trim());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

	}

}
