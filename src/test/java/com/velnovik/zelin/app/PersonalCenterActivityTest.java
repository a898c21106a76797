/*
 * Robolectric tests of the personal-center screen and the screens it leads to. Logged out, every
 * entry leads to login; logged in, each entry opens its own screen with values handed over, and
 * the tests also cover the picture change, the daily sign-in, the message and ranking lists and
 * sharing the invite page. Each test starts the Host server in setUp and stops it in tearDown.
 * logIn writes the stored login that the screens read. The answering helpers repoint
 * Static.BASE_URL at a throwaway HttpServer that gives a fixed or changing reply. Host.waitFor
 * polls until the screens' asynchronous requests have updated the views.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.velnovik.zelin.app.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
	/**
	 * ENTRIES and TARGETS are parallel: a click on ENTRIES[i] must start TARGETS[i] when logged
	 * in. loggedInShowsTheUserAndOpensEachEntry also reads its started intents by position (1 is
	 * the commission screen, 2 the points screen, 4 the points mall), so reordering either array
	 * breaks those checks.
	 */
	private static final int[] ENTRIES = { R.id.ll_me_message, R.id.ll_me_zhuanjiePrice, R.id.ll_me_integral,
			R.id.rl_me_sign, R.id.rl_me_integralMall, R.id.rl_me_customer_management,
			R.id.rl_me_zhuanjieprice_Ranking, R.id.rl_me_zhuanjieprice_share, R.id.ri_me_photo };
	private static final Class<?>[] TARGETS = { MessageActivity.class, CommissionActivity.class,
			IntegralActivity.class, SignActivity.class, IntegralMallActivity.class, CustomerManagementActivity.class,
			IntegralRankingActivity.class, WebViewShareActivity.class, SelectPicActivity.class };

	@Before
	public void setUp() {
		// Static.isLog is static state, so it is cleared here and each test starts logged out
		// unless it calls logIn.
		Host.startServer();
		Static.isLog = false;
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** What the app's login stores; an empty uid is logged out. */
	static void logIn(String uid, String name) {
		// Both the stored flag and Static.isLog are set, because the screens are checked against
		// both. An empty uid gives false for each, so logIn("", "") logs out.
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		prefs.setUid(uid);
		prefs.setUserName(name);
		prefs.setIsLog(!uid.isEmpty());
		Static.isLog = !uid.isEmpty();
	}

	/** A server on a free port that answers each request with the reply and notes its method and address; the app's base address points at it. */
	static HttpServer answering(Supplier<String> reply, List<String> asked) throws IOException {
		// Port 0 lets the system choose a free port, which is read back from getAddress once the
		// server has started.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Each entry reads like "POST /path?query". The handler runs on the server's own
			// thread while the test reads the list, which is why callers pass a Vector.
			asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// The request body is read to its end before replying, so a client still sending an
			// upload is not cut off by the response.
			exchange.getRequestBody().readAllBytes();
			// The supplier is asked again on each request, so a reply built from a mutable value
			// changes between requests.
			byte[] body = reply.get().getBytes("UTF-8");
			// The length is the count of UTF-8 bytes, not characters; a Chinese character takes
			// three bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// This overwrites the app's base address for every later request. Callers stop the server
		// in a finally block.
		Static.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server;
	}

	/** Points the app at a server that answers every request with this body, until it is stopped. */
	static HttpServer answering(String body) throws IOException {
		// The requests are recorded into a list that nothing reads.
		return answering(() -> body, new Vector<String>());
	}

	/**
	 * A success reply with count "0" and an empty item list.
	 */
	static final String NO_ITEMS = "{\"code\":\"ok\",\"msg\":\"\",\"count\":\"0\",\"updateTime\":\"\",\"items\":[]}";

	/**
	 * The decor view holds the activity's whole layout. The View overload serves list and grid
	 * rows. An id that is not a TextView throws ClassCastException.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The points field is filled once the user's data has come back, so the test waits on it (up
	 * to 10 s) before reading the other fields.
	 */
	private static PersonalCenterActivity openMe(String points) {
		PersonalCenterActivity me = Host.open(PersonalCenterActivity.class);
		assertTrue(Host.waitFor(() -> points.equals(text(me, R.id.tv_me_integral)), 10000));
		return me;
	}

	@Test
	public void loggedOutTheEntriesAskForALogin() {
		// No logIn call, so setUp leaves this test logged out.
		PersonalCenterActivity me = Host.open(PersonalCenterActivity.class);
		assertEquals(View.VISIBLE, me.findViewById(R.id.bt_me_loginRegister).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.bt_me_sign).getVisibility());
		// nextStarted consumes one started intent per click, so each pass checks only the intent
		// its own click started, plus a toast that begins with the login prompt.
		for (int id : ENTRIES) {
			me.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您先登录"));
		}
		me.findViewById(R.id.bt_me_loginRegister).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsTheUserAndOpensEachEntry() {
		// For user 1 the server's data gives 1200 points and 1500 in commission.
		logIn("1", "张伟");
		PersonalCenterActivity me = openMe("1200");
		assertEquals("张伟", text(me, R.id.tv_me_userName));
		assertEquals("1500", text(me, R.id.tv_me_zhuanjiePrice));
		assertEquals("0", text(me, R.id.tv_me_message));
		assertEquals(View.GONE, me.findViewById(R.id.bt_me_loginRegister).getVisibility());
		// The intents are kept so their extras can be checked after the loop, and started[2] can
		// open the points screen.
		Intent[] started = new Intent[ENTRIES.length];
		for (int i = 0; i < ENTRIES.length; i++) {
			me.findViewById(ENTRIES[i]).performClick();
			started[i] = Host.nextStarted();
			assertEquals(TARGETS[i].getName(), started[i].getComponent().getClassName());
		}
		me.findViewById(R.id.rl_me_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertEquals("1500", started[1].getStringExtra("zhuanjiePrice"));
		assertEquals("1200", started[4].getStringExtra("integralNum"));

		// 积分: the values handed over
		IntegralActivity points = Host.open(started[2]);
		// The points screen opened from the entry's intent shows user 1's figures: 1200 in total,
		// 25 from signing, 5 from recommendations and 2 invited people.
		assertEquals("1200", text(points, R.id.tv_integral_allintegral));
		assertEquals("25", text(points, R.id.tv_integral_SignIntegral));
		assertEquals("5", text(points, R.id.tv_integral_recommentIntegral));
		assertEquals("2", text(points, R.id.tv_integral_invitationPerson));
	}

	@Test
	public void changesThePicture() throws Exception {
		logIn("1", "张伟");
		PersonalCenterActivity me = openMe("1200");
		// The photo click starts the picker. The test answers in its place with RESULT_OK and a
		// photo_path extra pointing at a temp copy of a test resource.
		me.findViewById(R.id.ri_me_photo).performClick();
		Intent pick = Host.nextStarted();
		File photo = File.createTempFile("photo", ".png");
		try (InputStream png = getClass().getResourceAsStream("/stub/img/avatar.png")) {
			Files.copy(png, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		assertTrue(Host.waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The stored image path names the upload for uid 1.
		assertTrue(BaseActivity.preferencesUtil.getUserImage().startsWith("upload/u1-"));

		// Resetting makes the null check below show that the second upload raised no toast at all.
		ShadowToast.reset();
		// From here on the app's requests get an HTML page that cannot be parsed as a reply.
		HttpServer unreadable = answering("<html>502 Bad Gateway</html>");
		try {
			shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
			Host.settle(1500); // the reply can't be read: nothing changes, and nothing throws
			assertEquals(null, ShadowToast.getTextOfLatestToast());
			// The image path is still the one from the first upload.
			assertTrue(BaseActivity.preferencesUtil.getUserImage().startsWith("upload/u1-"));
		} finally {
			unreadable.stop(0);
		}
	}

	@Test
	public void signsInOnceADayOnTheSignScreenAndTheMeTab() {
		// User 3 has not signed today: the button reads "签到", the consecutive-day count goes from
		// 0 to 1, and the button is then no longer clickable.
		logIn("3", "王强");
		SignActivity sign = Host.open(SignActivity.class);
		Button button = (Button) sign.findViewById(R.id.bt_sign_sign);
		assertTrue(Host.waitFor(() -> "签到".equals(button.getText().toString()), 10000));
		assertEquals("0", text(sign, R.id.tv_sign_LXDay));
		button.performClick();
		assertTrue(Host.waitFor(() -> "已签".equals(button.getText().toString()), 10000));
		assertEquals("1", text(sign, R.id.tv_sign_LXDay));
		assertFalse(button.isClickable());

		// The same user's me tab shows 61 points and a sign button that cannot be clicked.
		PersonalCenterActivity me = openMe("61");
		Button meSign = (Button) me.findViewById(R.id.bt_me_sign);
		assertTrue(Host.waitFor(() -> !meSign.isClickable(), 3000));
		meSign.performClick(); // the server refuses a second sign-in today (requests run in turn)
		// Reopening still shows 61, so the refused second sign-in added no points.
		openMe("61");

		// User 1 has not signed today; a sign-in here raises the points by one, from 1200 to 1201.
		logIn("1", "张伟");
		PersonalCenterActivity other = openMe("1200");
		Button otherSign = (Button) other.findViewById(R.id.bt_me_sign);
		assertTrue(Host.waitFor(() -> otherSign.isClickable() && "签到".equals(otherSign.getText().toString()), 3000));
		otherSign.performClick();
		assertTrue(Host.waitFor(() -> "1201".equals(text(other, R.id.tv_me_integral)), 10000));
		assertEquals("已签", otherSign.getText().toString());
		assertFalse(otherSign.isClickable());
	}

	@Test
	public void onlyASignInOfTheSameDateCountsAsToday() throws Exception {
		logIn("1", "张伟");
		// A time exactly one year back has today's month and day but another year, so the first
		// round shows that the whole date is compared.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// A one-element array lets the reply lambda read a value the loop changes later.
		String[] last = { new SimpleDateFormat("yyyyMMddHHmmss").format(lastYear.getTime()) };
		HttpServer signs = answering(() -> "{\"code\":\"ok\",\"msg\":\"\",\"count\":\"1\",\"updateTime\":\"\","
				+ "\"items\":[{\"SignInDay\":\"3\",\"lastSignInTime\":\"" + last[0] + "\"}]}", new Vector<String>());
		try {
			for (String expected : new String[] { "签到", "已签" }) {
				Activity sign = Host.open(SignActivity.class);
				Activity me = Host.open(PersonalCenterActivity.class);
				assertTrue(Host.waitFor(() -> expected.equals(text(sign, R.id.bt_sign_sign))
						&& expected.equals(text(me, R.id.bt_me_sign)), 10000));
				// Once the first round passes, the last sign-in becomes now; the second round's
				// new screens fetch again and must both show "已签".
				last[0] = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
			}
		} finally {
			signs.stop(0);
		}
	}

	@Test
	public void listsTheMessagesAndTheRanking() {
		logIn("1", "张伟");
		HomeActivity.mNotificationManager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE); // set by the Home tab, the first one MainActivity shows
		// The message list holds 4 messages. Position 1 is a system message and position 2 is a
		// like on an article.
		MessageActivity messages = Host.open(MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.xListView_message);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 10000));
		assertEquals(4 + 2, list.getCount()); // with the refresh header and the footer
		View like = list.getAdapter().getView(2, null, list);
		assertEquals("圈子动态", text(like, R.id.tv_itemMessage_cricleOrSys));
		assertEquals("对文章 《曲江·紫金城样板间开放了》\t点赞", text(like, R.id.tv_itemMessage_content));
		assertEquals("系统消息", text(list.getAdapter().getView(1, null, list), R.id.tv_itemMessage_cricleOrSys));

		IntegralRankingActivity ranking = Host.open(IntegralRankingActivity.class);
		ListView rows = (ListView) ranking.findViewById(R.id.lv_integral_ranking);
		assertTrue(Host.waitFor(() -> rows.getAdapter() != null, 10000));
		// The ranking list has no header or footer; its first row shows rank "01", the masked name
		// and 1500.
		assertEquals(3, rows.getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("01", text(first, R.id.tv_item_itegralRanking_num));
		assertEquals("138****0000", text(first, R.id.tv_item_itegralRanking_name));
		assertEquals("1500", text(first, R.id.tv_item_itegralRanking_price));
	}

	@Test
	public void sharesTheInvitePageToWeChat() {
		logIn("1", "张伟");
		WebViewShareActivity share = Host.open(WebViewShareActivity.class);
		// The share page address carries the logged-in uid, id=1.
		String page = Static.getURL(Static.urlgetWXShareInfoPage + "id=1");
		assertEquals(page, shadowOf((WebView) share.findViewById(R.id.webview)).getLastLoadedUrl());
		// WXApiImpl.sent collects the outgoing requests; it is cleared so index 0 is this test's
		// share.
		WXApiImpl.sent.clear();
		Host.settle(800); // a second tap within 800 ms is ignored
		// item3 opens a popup window. Its ll_pop_pyqfx row sends the page to the timeline scene.
		share.findViewById(R.id.item3).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_pop_pyqfx).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiImpl.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// Opening WXEntryActivity with ERR_OK plays the answer back; the screen shows the success
		// toast and finishes.
		WXEntryActivity entry = Host.open(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXApiImpl.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)); // as WeChat answers
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
