/*
 * Drives the house details screen and the screens it opens under Robolectric, against a stub HTTP
 * server that each test starts and stops. A test opens a screen with an intent carrying a house
 * id. It waits for the reply to fill the text views, then checks the texts, the cached images, the
 * started intents, the call dialog and the WeChat share request. One test uses a separate server
 * whose reply holds no house, to show that both screens stay blank. The app's log flag is switched
 * off before every test.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailsActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		Static.isLog = false;
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/**
	 * Opens the details screen for a house id and name and returns it only once the sell point
	 * text is non-empty, which is taken as the sign that the house reply has been applied; the
	 * assertion fails if that takes longer than 5000 ms.
	 */
	private static HouseDetailsActivity openHouse(int id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailsActivity.class);
		HouseDetailsActivity detail = Host.open(intent.putExtra("current_houseId", id).putExtra("current_name", name));
		assertTrue(Host.waitFor(() -> text(detail, R.id.tv_houseDtails_sellPoint).length() > 0, 5000));
		return detail;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * True once the image loader's memory cache holds any key for the image's full address from
	 * Static.getImgUrl, which means the image was actually loaded into the cache, not merely
	 * requested.
	 */
	private static boolean shown(String image) {
		return !MemoryCacheUtils.findCacheKeysForImageUri(Static.getImgUrl(image),
				ImageLoader.getInstance().getMemoryCache()).isEmpty();
	}

	@Test
	public void showsTheHouseWithItsParametersAndSwipesThroughItsLayouts() {
		Host.open(HomeActivity.class); // Home sets the image options every screen uses
		// Emptied here so that shown() below only sees images this details screen loads.
		ImageLoader.getInstance().clearMemoryCache();
		HouseDetailsActivity detail = openHouse(3, "南门·锦绣华庭");
		assertEquals("南门·锦绣华庭", text(detail, R.id.item2));
		// Ids and expected texts pair by index: each entry of values is the text of the view at
		// the same position in ids, as the stub server gives it for house 3.
		int[] ids = { R.id.tv_houseDtails_saleHouse, R.id.tv_houseDtails_zhuanjiePrice, R.id.tv_houseDtails_addr,
				R.id.tv_houseDtails_launchTime, R.id.tv_houseDtails_coversArea, R.id.tv_houseDtails_developersName,
				R.id.tv_houseDtails_sellPoint, R.id.tv_houseDtails_jieyong, R.id.tv_houseDtails_hzjjr,
				R.id.tv_houseDtails_yxkh };
		String[] values = { "95-135㎡ 三居", "7000", "碑林区南关正街12号", "2016-05-20", "26000平方米", "南门置业",
				"城墙脚下，出行便利", "成交后15天结佣", "11", "45" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(detail, ids[i]));
		}
		// Both the house picture and the layout picture must reach the memory cache.
		assertTrue(Host.waitFor(() -> shown("img/house3.png") && shown("img/layout3.png"), 5000));

		detail.findViewById(R.id.rl_houseDtails_goTo_baseParam).performClick();
		// The click only records a start intent, and the parameter screen is built from it here.
		BaseParamActivity params = Host.open(Host.nextStarted());
		assertTrue(Host.waitFor(() -> text(params, R.id.tv_baseParam_name).length() > 0, 5000));
		assertEquals(Arrays.asList("南门·锦绣华庭", "住宅", "26000平方米", "760户", "1:1.1", "华庭物业", "2.6元/㎡·月"),
				Arrays.asList(text(params, R.id.tv_baseParam_name), text(params, R.id.tv_baseParam_propertyType),
						text(params, R.id.tv_baseParam_coversArea), text(params, R.id.tv_baseParam_allHouse),
						text(params, R.id.tv_baseParam_parking), text(params, R.id.tv_baseParam_propertyCom),
						text(params, R.id.tv_baseParam_propertyPrice)));
		params.findViewById(R.id.back_image_left).performClick();
		assertTrue(params.isFinishing());

		detail.findViewById(R.id.iv_houseDtails_layoutImg).performClick();
		HouseLayoutActivity layouts = Host.open(Host.nextStarted());
		View image = layouts.findViewById(R.id.iv_houselayout_showlayout);
		// Both events carry the same time and only x moves, from 100 to 300, a 200 px drag to the
		// right fed straight to the image's touch listener.
		long now = SystemClock.uptimeMillis();
		shadowOf(image).getOnTouchListener().onTouch(image, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		shadowOf(image).getOnTouchListener().onTouch(image, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 300, 0));
		assertTrue("a right swipe shows layout image 3", Host.waitFor(() -> shown("img/layout1.png"), 5000));

		// The details screen is still open after its two child screens, so its own back arrow is
		// checked last.
		detail.findViewById(R.id.back_image_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theParametersNameEachPropertyTypeOneToSix() {
		// Pairs by index: house 1 must show 住宅, house 5 经济适用房, and so on up to house 10 with 俩限房,
		// so each of the six type names is seen once.
		int[] houses = { 1, 5, 8, 7, 4, 10 };
		String[] types = { "住宅", "经济适用房", "别墅", "写字楼", "商铺", "俩限房" };
		for (int i = 0; i < houses.length; i++) {
			BaseParamActivity params = Host.open(new Intent(RuntimeEnvironment.getApplication(),
					BaseParamActivity.class).putExtra("CURRENT_ID", houses[i]));
			assertTrue(Host.waitFor(() -> text(params, R.id.tv_baseParam_propertyType).length() > 0, 5000));
			assertEquals(types[i], text(params, R.id.tv_baseParam_propertyType));
		}
	}

	@Test
	public void callsTheSellerOrUsThroughTheDialogAndSharesToWeChat() throws Exception {
		HouseDetailsActivity detail = openHouse(1, "曲江·紫金城");
		// The phone dialog is reopened on each pass; its first button dials the seller's number
		// and its second the app's own line, each sent as an ACTION_CALL intent with a tel: URI.
		int[] buttons = { R.id.bt_goToDevelopers, R.id.bt_entrustGoToDevelopers };
		String[] numbers = { "tel:02988880001", "tel:01000000000" };
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.bt_houseDtails_phone).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(buttons[i]).performClick();
			Intent call = Host.nextStarted();
			assertEquals("android.intent.action.CALL", call.getAction());
			assertEquals(numbers[i], call.getDataString());
		}
		detail.findViewById(R.id.bt_houseDtails_zhuanjie).performClick();
		// No user is logged in during this test, so the zhuanjie button leads to the login screen.
		assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		// Cleared so that get(0) below is the request sent by this share.
		WXApiImpl.sent.clear();
		detail.findViewById(R.id.item3).performClick();
		// The share button opens a popup, and its ll_pop_pyqfx entry sends to the WeChat timeline
		// scene.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_pop_pyqfx).performClick();
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXApiImpl.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.scene);
		assertEquals("上择邻买[曲江·紫金城]", shared.message.title);
		assertEquals("曲江·紫金城：紧邻大唐芙蓉园，名校环绕", shared.message.description);
		String url = ((WXWebpageObject) shared.message.mediaObject).webpageUrl;
		// The shared link must point at the house page on the stub server, and fetching it must
		// return a page that names the house.
		assertEquals(Static.getURL("api/page/house?id=1"), url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("曲江·紫金城"));
		}
	}

	@Test
	public void aReplyWithoutTheHouseLeavesDetailsAndParametersBlank() throws Exception {
		// A server answering NO_ITEMS serves both screens while they load house 3, and it is
		// stopped after 2000 ms of settling.
		HttpServer empty = PersonalCenterActivityTest.answering(PersonalCenterActivityTest.NO_ITEMS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailsActivity.class);
		HouseDetailsActivity detail = Host.open(intent.putExtra("current_houseId", 3).putExtra("current_name", "南门·锦绣华庭"));
		BaseParamActivity params = Host.open(new Intent(RuntimeEnvironment.getApplication(),
				BaseParamActivity.class).putExtra("CURRENT_ID", 3));
		Host.settle(2000);
		empty.stop(0);
		// With no house in the reply, neither screen fills its fields, so both stay empty strings.
		assertEquals("", text(detail, R.id.tv_houseDtails_sellPoint));
		assertEquals("", text(params, R.id.tv_baseParam_name));
	}
}
