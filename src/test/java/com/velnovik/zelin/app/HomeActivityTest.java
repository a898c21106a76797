/*
 * Tests the home screen with area 610100 stored and Static.isLog set to false before and after
 * each test. Opening it loads a banner gallery and five hot houses with badges. Six icons open
 * their screens, two of them only after a login. A logged-in user with an unread message gets a
 * notification whose sound player is released afterwards. Two push broadcasts each get a player
 * that ends. started() cuts the next started intent down to its simple class name, so the icon
 * loop compares plain names.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.PersonalCenterActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private SharedPreferencesUtil prefs;

	@Before
	public void setUp() {
		Host.startServer();
		Static.isLog = false;
		prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		prefs.setAreaId(610100);
	}

	@After
	public void tearDown() {
		Static.isLog = false;
		Host.stopServer();
	}

	private static String started() {
		Intent next = Host.nextStarted();
		// Keeps only the text after the last dot, or gives null when no screen was started.
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	private static Notification notification() {
		// Reads the notification posted with id 0; the tests expect null from it when nothing was
		// raised.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void showsTheBannerAndTheCityHotHousesWithBadgesAndOpensTheirPages() {
		HomeActivity home = Host.open(HomeActivity.class);
		ListView hot = (ListView) home.findViewById(R.id.lv_homeactivity_hot);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.linear_homeactivity_bottomNavPoint);
		// Waits until the hot list has five rows and the dot row has three children.
		assertTrue(Host.waitFor(() -> hot.getCount() == 5 && dots.getChildCount() == 3, 5000));
		View first = hot.getAdapter().getView(0, null, hot);
		// The first house shows two badges and hides the third; the third house shows that badge.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_item_hothouse_remen).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_item_hothouse_tuijian).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.tv_item_hothouse_dujia).getVisibility());
		assertTrue(Host.texts(home).contains("曲江·紫金城"));
		assertTrue(Host.texts(home).contains("成交后7天结佣"));
		assertEquals(View.VISIBLE, hot.getAdapter().getView(2, null, hot)
				.findViewById(R.id.tv_item_hothouse_dujia).getVisibility());

		// Position 1 is the second hot house, and its id and name are passed as extras.
		hot.performItemClick(null, 1, 1);
		Intent detail = Host.nextStarted();
		assertEquals(HouseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("current_houseId", 0));
		assertEquals("高新·云顶花园", detail.getStringExtra("current_name"));

		Gallery gallery = (Gallery) home.findViewById(R.id.zjg_homeactivty_gallery);
		// Gallery position 4 must give banner id 2, which the opened page turns into its banner
		// URL.
		gallery.performItemClick(null, 4, 4);
		Intent banner = Host.nextStarted();
		assertEquals("2", banner.getStringExtra("lunboId"));
		AboutMyActivity page = Host.open(banner);
		assertEquals(Static.getURL("api/page/banner?id=2"),
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Nobody is logged in, so no message notification was raised.
		assertNull("no message check without a login", notification());
	}

	@Test
	public void theSixIconsOpenTheirScreensAndAskForALoginWhereTheCodeDoes() {
		// The three arrays line up by index: the icon, the screen expected while logged out, and
		// the screen expected once logged in.
		int[] icons = { R.id.iv_homeActivity_seeHouse, R.id.iv_homeActivity_myRecommend, R.id.iv_homeActivity_buyHorse,
				R.id.iv_homeActivity_mySeeHorse, R.id.iv_homeActivity_myRights,
				R.id.iv_homeActivity_myFinancial_services };
		String[] out = { "SeeHoueResourseActivity", "LoginActivity", "IWantBulkActivity", "ILookHorseActivity",
				"LoginActivity", "FinancialServicesActivity" };
		String[] in = { "SeeHoueResourseActivity", "MyRecommendActivity", "IWantBulkActivity", "ILookHorseActivity",
				"CustomerManagementActivity", "FinancialServicesActivity" };
		HomeActivity home = Host.open(HomeActivity.class);
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			assertEquals(out[i], started());
		}
		// This is the toast the login-gated icons show during the first loop.
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		logIn("1", "张伟");
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			assertEquals(in[i], started());
		}
	}

	@Test
	public void whenLoggedInOneNewMessageRaisesANotificationThatOpensMessages() throws Exception {
		// The media info provider lets the shadow player accept any source; the listener keeps
		// each new player's shadow in a one-slot array the lambda can write to.
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
		logIn("1", "张伟");
		Host.open(HomeActivity.class);
		Host.settle(800);
		// User 1 has no unread message, so no notification appears.
		assertNull("no unread message", notification());

		// Requests the praise URL as user 3 on article 1, so that user 2, logged in next, has an
		// unread message.
		new URL(Static.getURL(Static.urlgetPraise + "?artIds=1&userId=3")).openStream().close();
		logIn("2", "李娜");
		Host.open(HomeActivity.class);
		assertTrue(Host.waitFor(() -> notification() != null, 5000));
		Notification note = notification();
		// The notification opens MessageActivity, uses the custom news layout and plays the raw
		// message sound.
		assertEquals(MessageActivity.class.getName(),
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(R.layout.layout_notifition_news, note.contentView.getLayoutId());
		assertEquals(R.raw.message, player[0].getSourceResId());
		// After 3300 ms the player must have reached END, so it is released once the sound is
		// over.
		Host.settle(3300);
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void twoPushMessagesWithinTheSoundEachStopTheirOwnPlayer() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(shadow));
		HomeActivity home = Host.open(HomeActivity.class);
		// Each round sets MainActivity.isGeTui, sends the push broadcast and waits only 300 ms, so
		// the second push arrives while the first sound is still playing.
		for (int i = 0; i < 2; i++) {
			MainActivity.isGeTui = true;
			home.sendBroadcast(new Intent("ll.formwork.internetapp.MyGeTui"));
			Host.settle(300);
		}
		Host.settle(3300);
		// Each push built its own player, and both players have ended.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}
}
