/*
 * Loads articles page by page into a pull-to-refresh list and lets the user delete, like and
 * comment on them. Every request goes through LLAsyTask, and every reply comes back to showResult,
 * which picks its branch by the request id. Item actions arrive as broadcasts in MyLoadBroadcast.
 * Each one stores the item index in position and sends a request, and the matching reply branch
 * later edits list_article at that same index. The fields start, isRefresh, isLoadMore and
 * isSucceed together decide which page is asked for and whether the list is replaced or extended.
 */
package com.velnovik.zelin.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velnovik.zhuanjie.adapter.ArticleAdapter;
import com.velnovik.zhuanjie.domain.ArticleInfo;
import com.velnovik.zhuanjie.domain.CommentInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.HomeXListView;
import ll.formwork.wight.ShowProgress;

/**
 * Acts as the request owner for LLAsyTask (Qry) and as the list's refresh and load-more listener.
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener, Qry,
		HomeXListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final String TAG = "zhuanJie-CircleActivity";
	private ShowProgress showProgress;
	private CustomizeToast customizeToast;

	private HomeXListView homeXListView_article;// 显示圈子下面所有发表的文章信息

	/**
	 * Built over the same list_article instance, so changes to that list show after
	 * notifyDataSetChanged or a fresh setAdapter.
	 */
	public static ArticleAdapter articleAdapter;

	public static List<ArticleInfo> list_article = new ArrayList<ArticleInfo>();// 获取到的文章信息
	public static List<ArticleInfo> list_article_for_comment = new ArrayList<ArticleInfo>();// 获取到的文章信息

	private List<CommentInfo> list_commnet = new ArrayList<CommentInfo>();// 获取评论信息

	private Handler mHandler = null;

	/**
	 * Page number sent as pageNum. It goes up by one in onLoadMore and is rolled back when that
	 * next page comes back empty or not ok.
	 */
	private int start = 1;// 第一次获取的数据
	/**
	 * While true, the next article reply clears list_article and rebinds the adapter; once a page
	 * has been shown it is false and later pages are appended.
	 */
	private boolean isRefresh = true;// 判断需要刷新
	/**
	 * Set on each article reply. onRefresh and onLoadMore send nothing until it is true, so only
	 * one article request is pending at a time.
	 */
	private boolean isSucceed = false;// 判断获取服务器数据是否成功
	/**
	 * Marks the pending article request as a next-page load, so a failed or empty reply can undo
	 * the increment of start.
	 */
	private boolean isLoadMore = false;// 判断更多数据
	private boolean hasArticle = false;

	/**
	 * These three flags are read and reset to false by the matching broadcast branch; a branch
	 * only sends its request while its flag is true.
	 */
	public static boolean isComment = false;
	public static boolean isDianZan = false;
	public static boolean isDelete = false;

	/**
	 * Index into list_article taken from the last broadcast; the delete, praise and comment reply
	 * branches read it.
	 */
	private int position;// 控制文章显示里面的item显示的点击位置

	/**
	 * Kept so the comment reply branch can append the same text locally.
	 */
	private String content;// 评论内容

	/**
	 * Last parsed article reply; setArticleComment reads its article list by index, so it must be
	 * assigned before that loop runs.
	 */
	private Commonality commonality;

	private MyLoadBroadcast receiver;

	/**
	 * Gates the reload from page 1 after a publish broadcast.
	 */
	public static boolean isFaBiao;

	@Override
	public void initView() {
		setContentView(R.layout.activity_cricle);
		// Views and adapter must exist before the first request, because its reply binds the
		// adapter to the list view.
		init_values();
		getServiceArticle();
	}

	/**
	 * 初始化内容
	 */
	private void init_values() {
		customizeToast = new CustomizeToast(this);
		homeXListView_article = (HomeXListView) findViewById(R.id.xListView_Circle_fatherlist);
		homeXListView_article.setPullLoadEnable(true);
		homeXListView_article.setXListViewListener(this);
		homeXListView_article.setOnItemClickListener(this);
		mHandler = new Handler();

		articleAdapter = new ArticleAdapter(CircleActivity.this, list_article);
		mHandler = new Handler();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiver = new MyLoadBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ll.formwork.internetapp.MyLoadBroadcast");
		filter.addAction("ll.formwork.internetapp.MyLoadBroadcast1");
		filter.addAction("ll.formwork.internetapp.MyLoadBroadcast2");
		filter.addAction("ll.formwork.internetapp.MyLoadBroadcast3");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public class MyLoadBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "成功接收到通知！");
			if (!Static.isLog) {
				customizeToast.SetToastShow("请您先登录");
				return;
			}
			if (intent.getAction().equals("ll.formwork.internetapp.MyLoadBroadcast")) {
				Bundle bundle = intent.getExtras();
				Log.d(TAG, "bundle.get()==" + bundle.get("POSITION"));
				// POSITION must be an Integer extra; the cast throws on any other type.
				position = (Integer) bundle.get("POSITION");
				String artId = list_article.get(position).getArticle_id() + "";
				Log.d(TAG, "artId==" + artId);
				if (isDelete) {
					isDelete = false;
					// Only asks for confirmation here; the delete request is sent from the
					// dialog's button.
					showDeleteAlertDialog(artId);
				}

			} else if (intent.getAction().equals("ll.formwork.internetapp.MyLoadBroadcast1")) {
				Bundle bundle = intent.getExtras();
				Log.d(TAG, "bundle.get()==" + bundle.get("POSITION"));
				position = (Integer) bundle.get("POSITION");

				if (isDianZan) {
					isDianZan = false;
					praiseArticle(list_article.get(position).getArticle_id()
							+ "", preferencesUtil.getUserName(),
							preferencesUtil.getUid() + "");
				}
			} else if (intent.getAction().equals("ll.formwork.internetapp.MyLoadBroadcast2")) {
				Bundle bundle = intent.getExtras();
				Log.d(TAG, "bundle.get()==" + bundle.get("POSITION"));
				position = (Integer) bundle.get("POSITION");
				content = bundle.getString("CONTENT");
				Log.d(TAG, "content===" + content);
				if (isComment) {
					isComment = false;
					addComment();
				}
				View view = LayoutInflater.from(CircleActivity.this).inflate(
						R.layout.item_circle, null);
				EditText et = (EditText) view
						.findViewById(R.id.et_itemcircle_inputComment);
				et.setText("");
				articleAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("ll.formwork.internetapp.MyLoadBroadcast3")) {
				Log.d(TAG, "发表圈子成功");
				if (isFaBiao) {
					isFaBiao = false;
					// Reloads from page 1 with an emptied list so the new post appears.
					start = 1;
					list_article.clear();
					getServiceArticle();
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 执行评论功能
	 */
	private void addComment() {
		String url = Static.urlgetaddComment + "userId="
				+ preferencesUtil.getUid();
		Log.d(TAG, "url===" + Static.urlgetaddComment + "userId="
				+ preferencesUtil.getUid());
		Log.d(TAG, " list_article.get(position).getArticle_id()==="
				+ list_article.get(position).getArticle_id());
		Log.d(TAG, " disName==" + preferencesUtil.getUserName());
		Log.d(TAG, " byName==" + list_article.get(position).getUser_name());
		Log.d(TAG, "disText===" + content);
		Map<String, String> params = new HashMap<String, String>();
		// byName carries the article author's user id, not a name.
		params.put("artId", list_article.get(position).getArticle_id() + "");
		params.put("byName", list_article.get(position).getUser_id() + "");
		params.put("disText", content);
		new LLAsyTask(CircleActivity.this, CircleActivity.this, false, true)
				.execute(new HttpQry("GET", Static.AddComment, url,
						params));
	}

	/***
	 * 删除文章操作
	 * 
	 * @param artID
	 *            文章id
	 */
	private void deleteArticle(String artID) {
		// The reply (deletePublishId) removes list_article[position].
		String url = Static.urlgetDeletePublish + "&artId=" + artID;
		new LLAsyTask(CircleActivity.this, CircleActivity.this, false, true)
				.execute(new HttpQry("GET", Static.deletePublishId,
						url, null));
	}

	/***
	 * 点赞
	 * 
	 * @param artIDs
	 *            文章id
	 * @param userName
	 *            用户名
	 * @param userId
	 *            用户id
	 */
	private void praiseArticle(String artIDs, String userName, String userId) {
		Log.d(TAG, "url===" + Static.urlgetPraise + "&artIds=" + artIDs
				+ "&userName=" + userName + "&userId=" + userId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("artIds", artIDs);
		params.put("userName", userName);
		params.put("userId", userId);
		// The request uses the bare praise URL plus the params map; the logged query string only
		// mirrors those values.
		new LLAsyTask(CircleActivity.this, CircleActivity.this, false, true)
				.execute(new HttpQry("GET", Static.PraiseId, Static.urlgetPraise,
						params));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取文章内容
	 */
	private void getServiceArticle() {
		String url;
		Log.d(TAG, "getServiceArticle()===========");
		// Reply comes back to showResult with id articleId.
		url = Static.urlgetArticle + "&pageNum=" + start;
		new LLAsyTask(CircleActivity.this, CircleActivity.this, false, true)
				.execute(new HttpQry("GET", Static.articleId, url,
						null));

	}

	@Override
	public void doQuery() {

	}

	/**
	 * 获取文章评论
	 */
	public void getServiceCommnet(String artIds) {
		String url;
		// Its reply fills list_commnet and then rebuilds every article's comment text.
		url = Static.urlgetArticleComment + "&artIds=" + artIds;
		new LLAsyTask(CircleActivity.this, CircleActivity.this, false, true)
				.execute(new HttpQry("GET",
						Static.articleCommentId, url, null));

	}

	@Override
	public void showSuggestMsg() {
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	/**
	 * 设置页面内容
	 */
	private void setContent() {
		// The first page after a refresh rebinds the adapter, which resets the list; later pages
		// only notify.
		if (isRefresh) {
			homeXListView_article.setAdapter(articleAdapter);
		} else {
			articleAdapter.notifyDataSetChanged();
		}

	}

	/***
	 * 获取当前已经下载好的参数
	 * 
	 * @return 获取需要显示的文章参数
	 */
	private String getCurrentParams() {
		// Builds a comma list in preferences and then drops the trailing comma, e.g. ids 5 and 8
		// give "5,8," and then "5,8".
		preferencesUtil.setStrArticleIds("");
		for (int i = 0; i < list_article_for_comment.size(); i++) {
			String articleId = list_article_for_comment.get(i).getArticle_id()
					+ "";
			preferencesUtil
					.setStrArticleIds(preferencesUtil.getStrArticleIds()
							+ articleId + ",");

		}

		String currentParams = preferencesUtil.getStrArticleIds();
		String currentParams_sub = currentParams.substring(0,
				currentParams.length() - 1);
		Log.d(TAG, "currentParams_sub===" + currentParams_sub);

		return currentParams_sub;
	}

	/***
	 * 进行分割字符串
	 * 
	 * @param text
	 *            需要分割的字符串
	 * @return 返回分割好的文字
	 */
	public static String[] convertStrToArray(String text) {
		// A limit of -1 keeps trailing empty entries: "a,b," gives ["a","b",""] instead of
		// ["a","b"].
		return text.split(",", -1);
	}

	/***
	 * 评论转换文字
	 */
	private String[] disName = null;
	private String[] disText = null;

	/**
	 * Joins the article's parallel name and text lists into "name：text" lines and drops the final
	 * newline, e.g. "A,B" and "hi,ok" give "A：hi\nB：ok". An empty name list gives "".
	 */
	private void setArticleComment(int position) {
		preferencesUtil.setCommentText("");
		if (!"".equals(commonality.getArticleList().get(position)
				.getCommnet_disName())) {
			disName = convertStrToArray(commonality.getArticleList()
					.get(position).getCommnet_disName());
			disText = convertStrToArray(commonality.getArticleList()
					.get(position).getComment_disText());

			// disText is indexed with disName's positions, so both strings must carry the same
			// number of comma-separated entries; an empty last text stays an entry of its own.
			for (int i = 0; i < disName.length; i++) {
				String name = disName[i];
				String text = disText[i];
				String line = name + "：" + text + "\n";
				preferencesUtil.setCommentText(preferencesUtil.getCommentText()
						+ line);
			}
			String Str_sub = preferencesUtil.getCommentText().substring(0,
					preferencesUtil.getCommentText().length() - 1);

			commonality.getArticleList().get(position)
					.setArticleComment(Str_sub);
		} else {
			commonality.getArticleList().get(position).setArticleComment("");
		}
	}

	@Override
	public void showResult(int id, Object object) {
		if (id == Static.articleId) {
			isSucceed = true;// 判断获取服务器数据是否成功
			commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					// An empty page sent by load-more undoes the page step, e.g. start 3 becomes
					// 4, the reply is empty, and start goes back to 3 so the next pull asks for
					// page 4 again.
					if (commonality.getArticleList().size() != 0) {
						/*** 把文章内容加进声明的list中 ***/
						if (isRefresh) {
							list_article.clear();
						}
						int size = commonality.getArticleList().size();
						for (int i = 0; i < size; i++) {
							// Uses the same index i into commonality's list, so the comment text
							// is set before the article is added.
							setArticleComment(i);
							list_article.add(commonality.getArticleList()
									.get(i));
						}
						setContent();
						isRefresh = false;

					} else {
						if (isLoadMore) {
							start = start - 1;
						}
					}
				} else {
					Log.d(TAG, "ERRO++++++++++++");
					if (isLoadMore) {
						start = start - 1;
					}
				}
				// Cleared whenever a parsed reply arrives, whether it succeeded or not.
				isLoadMore = false;

			}
		}
		if (id == Static.articleCommentId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					if (commonality.getCommentInfo().size() != 0) {
						int size = commonality.getCommentInfo().size();
						for (int i = 0; i < size; i++) {
							// list_commnet grows across replies and is cleared only in onRefresh.
							list_commnet.add(commonality.getCommentInfo()
									.get(i));
						}
					}
					getCommentText();
				}
			}
		}
		if (id == Static.deletePublishId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					// Removes the item chosen by the latest delete broadcast.
					list_article.remove(position);
					articleAdapter.notifyDataSetChanged();
				}
			}
		}

		if (id == Static.PraiseId) {
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					// The first like sets the name and rebinds the adapter, then scrolls back to
					// the item. Later likes append ",name", e.g. "A" becomes "A,B".
					if (list_article.get(position).getLaudNames().equals("")) {
						list_article.get(position).setLaudNames(
								preferencesUtil.getUserName());
						homeXListView_article.setAdapter(articleAdapter);
						homeXListView_article.setSelection(position);

					} else {
						list_article.get(position).setLaudNames(
								list_article.get(position).getLaudNames() + ","
										+ preferencesUtil.getUserName());
						articleAdapter.notifyDataSetChanged();
					}
				} else {
					// A reply that is not ok is shown as "already liked".
					customizeToast.SetToastShow("您已点赞");
				}
			}
		}

		if (id == Static.AddComment) {
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if ("ok".equals(commonality.getCode())) {
					customizeToast.SetToastShow("评论成功!");

					// Same pattern as praise, with "\n" between comment lines instead of ",".
					if (list_article.get(position).getArticleComment()
							.equals("")) {
						list_article.get(position).setArticleComment(
								preferencesUtil.getUserName() + "：" + content);

						homeXListView_article.setAdapter(articleAdapter);
						homeXListView_article.setSelection(position);
					} else {
						list_article.get(position).setArticleComment(
								list_article.get(position).getArticleComment()
										+ "\n"
										+ preferencesUtil.getUserName()
										+ "：" + content);
						articleAdapter.notifyDataSetChanged();
					}

					articleAdapter.notifyDataSetChanged();
				} else {
					customizeToast.SetToastShow("评论失败!");
				}
			}
		}

	}

	/**
	 * 把评论转换成文字
	 */
	private void getCommentText() {

		// For each article, appends every matching comment as a "name：text\n" line to the
		// preference text. It cuts the final newline when the text is longer than two characters,
		// e.g. "A：hi\n" becomes "A：hi".
		for (int i = 0; i < list_article.size(); i++) {
			for (int j = 0; j < list_commnet.size(); j++) {
				if (list_article.get(i).getArticle_id() == list_commnet.get(j)
						.getComment_article_id()) {
					String name = list_commnet.get(j).getCommnet_disName();
					String text = list_commnet.get(j).getComment_disText();
					String line = name + "：" + text + "\n";
					preferencesUtil.setCommentText(preferencesUtil
							.getCommentText() + line);
				}
			}

			if (preferencesUtil.getCommentText().length() > 2) {
				String Str_sub = preferencesUtil.getCommentText().substring(0,
						preferencesUtil.getCommentText().length() - 1);
				list_article.get(i).setArticleComment(Str_sub);
			} else {
				list_article.get(i).setArticleComment("");
			}
			articleAdapter.notifyDataSetChanged();

			// Emptied after each article so the next article's lines start fresh.
			preferencesUtil.setCommentText("");
		}

	}

	@Override
	public void onRefresh() {
		// Posted to the main thread; onLoad stops the spinner at once, without waiting for the
		// reply.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed) {
					list_commnet.clear();
					isRefresh = true;
					start = 1;
					getServiceArticle();
					isSucceed = false;

				}
				onLoad();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isSucceed) {
					// Only advances the page after the previous article reply has arrived, so one
					// pull adds exactly one page.
					isRefresh = false;
					start = start + 1;
					isSucceed = false;
					isLoadMore = true;
					Log.d(TAG, "start==" + start);
					getServiceArticle();
				}
				onLoad();// 底部栏结束刷新，头部栏结束刷新，设置刷新上一次刷新时间。
			}
		});
	}

	/***
	 * 结束刷新
	 */
	private void onLoad() {
		homeXListView_article.stopRefresh();
		homeXListView_article.stopLoadMore();
		// Sets the list header's last-refresh label.
		homeXListView_article.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void showDeleteAlertDialog(final String artId) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.alert_show_article_delete);
		alertDialog.getWindow().findViewById(R.id.bt_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// The dialog is closed before the request is sent; the reply removes the
						// item at position.
						deleteArticle(artId);
					}
				});
		alertDialog.getWindow().findViewById(R.id.bt_delete_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
	}

}
