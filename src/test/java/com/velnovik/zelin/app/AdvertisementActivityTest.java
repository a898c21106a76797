/*
 * Tests the splash advertisement screen against a local server started before each test and
 * stopped after it. The first test takes the first-run path: the countdown alone opens the city
 * picker. Once a city code is stored, a skip click goes to the main screen, and a back press must
 * keep the countdown from starting anything. The second test taps the loaded ad into its details
 * page, checks the page URL, shares it to a chat session and returns to the main screen. The third
 * swaps in an itemless answer, so a tap on the blank image leaves the countdown running.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

	@Before
	public void setUp() {
		// Every test here talks to this server, so it must be up before any activity is opened.
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void showsTheAdThenOpensTheCityPickerOnAFirstRunAndMainLater() {
		AdvertisementActivity splash = Host.open(AdvertisementActivity.class);
		ImageView ad = (ImageView) splash.findViewById(R.id.iv_first_advertisement);
		// The ad image has 3000 ms to get a drawable, which shows the ad request answered while
		// the splash is still up.
		assertTrue(Host.waitFor(() -> ad.getDrawable() != null, 3000));
		// No click is made, so a screen starting within 8000 ms can only come from the countdown;
		// on a first run it must be the city picker, and the splash must be finishing.
		Intent next = Host.waitForStarted(8000);
		assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// With a city code stored, the next splash is expected to lead to MainActivity instead of
		// the picker.
		new SharedPreferencesUtil(splash).setFirstLogin("610100");
		Host.open(AdvertisementActivity.class).findViewById(R.id.tv_first_skip).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		// A back press on a fresh splash, then 5500 ms of waiting: no screen may have been
		// started, so back must have stopped the countdown.
		Host.open(AdvertisementActivity.class).onBackPressed();
		Host.settle(5500);
		assertNull("back left the app before the wait ended", Host.nextStarted());
	}

	@Test
	public void aTapOnTheAdOpensItsDetails() {
		AdvertisementActivity splash = Host.open(AdvertisementActivity.class);
		// Gives the ad request 800 ms to answer, so the tapped image carries an ad with an id.
		Host.settle(800);
		splash.findViewById(R.id.iv_first_advertisement).performClick();
		Intent details = Host.nextStarted();
		assertEquals(AdvertisementDtailsActivity.class.getName(), details.getComponent().getClassName());
		// The id in adv_id is also the suffix of the details URL checked below.
		assertTrue(details.getStringExtra("adv_id").length() > 0);
		// No screen starts in the 5500 ms after the tap, which shows the tap cancelled the
		// countdown.
		Host.settle(5500);
		assertNull("the timer was cancelled", Host.nextStarted());

		AdvertisementDtailsActivity page = Host.open(details);
		assertEquals(Static.getURL(Static.urlFirstAdvertisementDtails + details.getStringExtra("adv_id")),
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Empties the recorded requests so that index 0 below is the share made by this test.
		WXApiImpl.sent.clear();
		page.findViewById(R.id.item3).performClick();
		// The short settle lets the share popup show before its content view is looked up.
		Host.settle(100);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_pop_wxfx).performClick();
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXApiImpl.sent.get(0);
		// The share must target the chat-session scene, and the shared link must equal the URL the
		// web view loaded.
		assertEquals(SendMessageToWX.Req.WXSceneSession, shared.scene);
		assertEquals(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl(),
				((WXWebpageObject) shared.message.mediaObject).webpageUrl);

		page.findViewById(R.id.item1).performClick(); // 返回, before any city is picked
		// With no city stored yet, the main screen opened by the back item shows the placeholder
		// area label.
		MainActivity main = Host.open(Host.nextStarted());
		assertEquals("选择城市", ((TextView) main.findViewById(R.id.tv_mainitem_area)).getText().toString());
	}

	@Test
	public void withNoAdATapOnTheBlankImageDoesNotStopTheTimer() throws Exception {
		// Starts a server that answers with PersonalCenterActivityTest.NO_ITEMS, so the splash
		// gets no ad.
		HttpServer empty = PersonalCenterActivityTest.answering(PersonalCenterActivityTest.NO_ITEMS);
		try {
			AdvertisementActivity splash = Host.open(AdvertisementActivity.class);
			Host.settle(800);
			// With no ad, the skip label stays hidden.
			assertEquals(View.GONE, splash.findViewById(R.id.tv_first_skip).getVisibility());
			splash.findViewById(R.id.iv_first_advertisement).performClick();
			// A tap on the blank image starts nothing, and the countdown still opens the city
			// picker within 8000 ms.
			assertNull(Host.nextStarted());
			assertEquals(SelectCityActivity.class.getName(),
					Host.waitForStarted(8000).getComponent().getClassName());
		} finally {
			// Stopped in finally so that a failed assertion does not leave this server running
			// into later tests.
			empty.stop(0);
		}
	}
}
