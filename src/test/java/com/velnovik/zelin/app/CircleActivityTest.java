/*
 * Tests the circle feed of posts: listing and paging, likes, comments, per-row comment drafts,
 * delete, publishing, logged-out behaviour and receiver registration. CircleActivity keeps its
 * posts in the static list_article and its adapter in the static articleAdapter, so state survives
 * from one test to the next unless setUp resets it. row(i) builds a row straight from that adapter
 * rather than from what the list view has laid out. messages(uid) reads a user's notifications
 * over HTTP, so a test can check that a like or comment reached the post's author.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.PersonalCenterActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velnovik.zhuanjie.domain.MessageInfo;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.parse.JsonParse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ll.formwork.tcpip.Connection_Params_http;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {
	/**
	 * Set by openCircle and read by row; the test that skips openCircle assigns both itself.
	 */
	private CircleActivity circle;
	private ListView list;

	@Before
	public void setUp() {
		Host.startServer();
		// list_article is static, so posts from an earlier test would otherwise still be there
		// when the next screen opens.
		CircleActivity.list_article.clear();
		// Puts all four static flags back to false so that none stays set from an earlier test.
		CircleActivity.isDelete = CircleActivity.isDianZan = CircleActivity.isComment = CircleActivity.isFaBiao = false;
		// Logged in as user 1 by default; the logged-out test overrides this with empty values.
		logIn("1", "张伟");
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	private void openCircle() {
		circle = Host.open(CircleActivity.class);
		list = (ListView) circle.findViewById(R.id.xListView_Circle_fatherlist);
		// Every test that calls this waits until the first page holds exactly 10 posts before
		// touching any row.
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 10, 5000));
	}

	/** Row i as the list draws it. */
	private View row(int i) {
		// A null recycled view makes the adapter build a fresh row, so each call shows the item's
		// current data.
		return CircleActivity.articleAdapter.getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The circle messages of a user, read as MessageActivity reads them. */
	private static List<MessageInfo> messages(String uid) {
		// Fetches page 1 of the user's messages directly and parses them with Static.messageId,
		// with no screen involved.
		Commonality c = (Commonality) JsonParse.getInstance().toJsonParse(
				Connection_Params_http.get(Static.getURL(Static.urlgetMessage + "id=" + uid + "&pageNum=1"), null),
				Static.messageId);
		return c.getMessagelist();
	}

	@Test
	public void showsThePostsNewestFirstAndPagesWithLoadMoreAndRefresh() {
		openCircle();
		// The newest post comes first; its likes line is the names plus a suffix, and its comment
		// line joins name and text with a full-width colon.
		View top = row(0);
		assertEquals("张伟", text(top, R.id.tv_itemcircle_name));
		assertEquals("新的一周，大家一起加油推荐！", text(top, R.id.tv_itemcircle_content));
		assertEquals("2016-03-07 08:30:00", text(top, R.id.tv_itemcircle_time));
		assertEquals("李娜 赞过", text(top, R.id.iv_itemcircle_whosupport));
		assertEquals("王强：加油！", text(top, R.id.tv_itemcircle_comment));
		// A post without comments hides its comment line rather than showing it empty.
		assertEquals(View.GONE, row(1).findViewById(R.id.tv_itemcircle_comment).getVisibility());
		ImageView logo = (ImageView) top.findViewById(R.id.iv_itemcircle_logo);
		// The author logo loads asynchronously, so the test waits for a drawable to appear.
		assertTrue(Host.waitFor(() -> logo.getDrawable() != null, 5000));

		// The last adapter position is the load-more footer; clicking its content fetches the next
		// page, which adds 2 posts for 12 in all.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 12, 5000));
		assertEquals("曲江·紫金城样板间开放了，户型方正，采光很好。", text(row(10), R.id.tv_itemcircle_content));
		// Several comments on one post are joined with newlines, one name and text per line.
		assertEquals("李娜：求地址，周末去看看\n王强：价格怎么样？", text(row(10), R.id.tv_itemcircle_comment));

		// A refresh replaces the list with the first page again, bringing it back to 10.
		circle.onRefresh();
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 10, 5000));
	}

	@Test
	public void aLikeAddsTheUserOnceAndTellsTheAuthor() {
		openCircle();
		// Liking post 1 sets its likes to the user and puts a notice at the top of user 2's
		// messages.
		row(1).findViewById(R.id.bt_itemcircle_Praise).performClick();
		assertTrue(Host.waitFor(() -> "张伟".equals(CircleActivity.list_article.get(1).getLaudNames()), 5000));
		assertEquals("张伟 赞过", text(row(1), R.id.iv_itemcircle_whosupport));
		MessageInfo news = messages("2").get(0);
		assertEquals("张伟", news.getMessageDisName());
		assertEquals("赞过", news.getMessageDisText());

		// A second like on the same post is refused with a toast, and the likes stay unchanged.
		row(1).findViewById(R.id.bt_itemcircle_Praise).performClick();
		assertTrue(Host.waitFor(() -> "您已点赞".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("张伟", CircleActivity.list_article.get(1).getLaudNames());
	}

	@Test
	public void aCommentShowsUnderThePostAndTellsTheAuthor() {
		openCircle();
		View post = row(1);
		((EditText) post.findViewById(R.id.et_itemcircle_inputComment)).setText("还有三居室，欢迎来看");
		// The comment is typed into a row built once, and after the submit it is read back from a
		// freshly built row.
		Host.settle(800);
		post.findViewById(R.id.bt_itemcircle_submit).performClick();
		assertTrue(Host.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("张伟：还有三居室，欢迎来看", text(row(1), R.id.tv_itemcircle_comment));
		// The author's newest message carries the comment text itself.
		assertEquals("还有三居室，欢迎来看", messages("2").get(0).getMessageDisText());
	}

	@Test
	public void aRowReusedForALikedPostShowsItsLikes() {
		openCircle();
		// Row 1's view is passed back as the recycled view for post 0; post 0 has likes, so
		// binding it must make the likes line visible again.
		View reused = CircleActivity.articleAdapter.getView(0, row(1), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_itemcircle_whosupport).getVisibility());
	}

	@Test
	public void eachPostKeepsItsOwnCommentDraft() {
		openCircle();
		// A draft typed on post 1 must not follow the view: rebinding to post 2 shows an empty
		// field, and rebinding to post 1 restores the text.
		View reused = row(1);
		((EditText) reused.findViewById(R.id.et_itemcircle_inputComment)).setText("还有三居室");
		CircleActivity.articleAdapter.getView(2, reused, list);
		assertEquals("", text(reused, R.id.et_itemcircle_inputComment));
		CircleActivity.articleAdapter.getView(1, reused, list);
		assertEquals("还有三居室", text(reused, R.id.et_itemcircle_inputComment));
	}

	@Test
	public void aCommentClearedBeforeTheSubmitSendsNothing() {
		openCircle();
		View post = row(1);
		EditText input = (EditText) post.findViewById(R.id.et_itemcircle_inputComment);
		// Typing and then clearing leaves an empty draft, so the later submit sends nothing and
		// post 1's comment stays empty.
		input.setText("还有三居室");
		input.setText("");
		Host.settle(800);
		post.findViewById(R.id.bt_itemcircle_submit).performClick();
		Host.settle(1000);
		assertEquals("", CircleActivity.list_article.get(1).getArticleComment());
	}

	@Test
	public void deleteShowsOnlyOnOwnPostsAndRemovesThePostAfterTheConfirm() {
		openCircle();
		// Only row 0, the logged-in user's own post, shows delete; the other rows keep its space
		// but hide it.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_itemcircle_delete).getVisibility());
		assertEquals(View.INVISIBLE, row(1).findViewById(R.id.tv_itemcircle_delete).getVisibility());
		assertEquals(View.INVISIBLE, row(3).findViewById(R.id.tv_itemcircle_delete).getVisibility());

		row(0).findViewById(R.id.tv_itemcircle_delete).performClick();
		Host.settle(100);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling in the confirm dialog keeps all 10 posts.
		confirm.getWindow().findViewById(R.id.bt_delete_cancel).performClick();
		Host.settle(300);
		assertEquals(10, CircleActivity.list_article.size());

		row(0).findViewById(R.id.tv_itemcircle_delete).performClick();
		Host.settle(100);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.bt_delete).performClick();
		// Confirming removes the post locally, and the next post moves up to the top.
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 9, 5000));
		assertEquals("高新·云顶花园还有三居室房源吗？", text(row(0), R.id.tv_itemcircle_content));
		// After the refresh, the list holds 10 again and its first post has id 11.
		circle.onRefresh();
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 10, 5000));
		assertEquals(11, CircleActivity.list_article.get(0).getArticle_id());
	}

	@Test
	public void publishCountsTheTextAndPutsTheNewPostOnTop() {
		openCircle();
		PublishActivity publish = Host.open(PublishActivity.class);
		EditText input = (EditText) publish.findViewById(R.id.et_publish_content_input);
		input.setText("周日开放日，欢迎来看房");
		// The counter shows 189 for this 11-character text.
		assertEquals("189", ((TextView) publish.findViewById(R.id.tv_publish__inputNum)).getText().toString());
		Host.settle(800);
		publish.findViewById(R.id.bt_publish_commit).performClick();
		assertTrue(Host.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Publishing finishes the screen; the feed then holds 10 posts with the new one first.
		assertTrue(publish.isFinishing());
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 10
				&& "周日开放日，欢迎来看房".equals(CircleActivity.list_article.get(0).getArticle_text()), 5000));
		assertEquals("张伟", text(row(0), R.id.tv_itemcircle_name));
	}

	@Test
	public void loggedOutTheActionsAskForLoginAndNoPostOffersDelete() {
		// An empty id and name stand for no login.
		logIn("", "");
		openCircle();
		// No row offers delete when no one is logged in.
		for (int i = 0; i < 10; i++) {
			assertEquals(View.INVISIBLE, row(i).findViewById(R.id.tv_itemcircle_delete).getVisibility());
		}
		// A like while logged out only shows the login toast, and post 1 gets no likes.
		row(1).findViewById(R.id.bt_itemcircle_Praise).performClick();
		Host.settle(300);
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", CircleActivity.list_article.get(1).getLaudNames());

		PublishActivity publish = Host.open(PublishActivity.class);
		((EditText) publish.findViewById(R.id.et_publish_content_input)).setText("你好");
		Host.settle(800);
		publish.findViewById(R.id.bt_publish_commit).performClick();
		assertTrue(Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Publishing while logged out shows a login toast and leaves the screen open.
		assertFalse(publish.isFinishing());
	}

	@Test
	public void aStopAndStartKeepsOneReceiverUntilDestroy() {
		// Stopping and restarting must not add a second receiver for this action, and destroy must
		// remove the one there is.
		ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class).setup();
		controller.pause().stop().restart().start().resume();
		Intent publish = new Intent("ll.formwork.internetapp.MyLoadBroadcast3");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(publish).size());
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(publish).size());
	}

	@Test
	public void anEmptyLastCommentKeepsEachNameWithItsText() throws Exception {
		// One post with two comment names but a text list whose second entry is empty after the
		// trailing comma.
		HttpServer one = PersonalCenterActivityTest.answering("{\"code\":\"ok\",\"msg\":\"\",\"count\":\"1\",\"updateTime\":\"\","
				+ "\"items\":[{\"id\":\"1\",\"userId\":\"2\",\"text\":\"看房\",\"laudNames\":\"\","
				+ "\"disName\":\"王强,李娜\",\"disText\":\"好,\"}]}");
		circle = Host.open(CircleActivity.class);
		list = (ListView) circle.findViewById(R.id.xListView_Circle_fatherlist);
		assertTrue(Host.waitFor(() -> CircleActivity.list_article.size() == 1, 5000));
		// The server is stopped once the post has loaded; the row below is built from the list
		// alone.
		one.stop(0);
		// Each name keeps its own text, and the second name shows an empty text rather than being
		// dropped or shifted.
		assertEquals("王强：好\n李娜：", text(row(0), R.id.tv_itemcircle_comment));
	}
}
