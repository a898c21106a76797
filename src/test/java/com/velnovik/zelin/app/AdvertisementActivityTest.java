package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

	@Before
	public void setUp() {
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
		assertTrue(Host.waitFor(() -> ad.getDrawable() != null, 3000));
		Intent next = Host.waitForStarted(8000);
		assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		new SharedPreferencesUtil(splash).setFirstLogin("610100");
		Host.open(AdvertisementActivity.class).findViewById(R.id.tv_first_skip).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aTapOnTheAdOpensItsDetails() {
		AdvertisementActivity splash = Host.open(AdvertisementActivity.class);
		Host.settle(800);
		splash.findViewById(R.id.iv_first_advertisement).performClick();
		Intent details = Host.nextStarted();
		assertEquals(AdvertisementDtailsActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getStringExtra("adv_id").length() > 0);
		Host.settle(5500);
		assertNull("the timer was cancelled", Host.nextStarted());
	}

	@Test
	public void withNoAdATapOnTheBlankImageDoesNotStopTheTimer() throws Exception {
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			byte[] body = "{\"code\":\"ok\",\"msg\":\"\",\"count\":\"0\",\"updateTime\":\"\",\"items\":[]}"
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		Static.BASE_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
		try {
			AdvertisementActivity splash = Host.open(AdvertisementActivity.class);
			Host.settle(800);
			assertEquals(View.GONE, splash.findViewById(R.id.tv_first_skip).getVisibility());
			splash.findViewById(R.id.iv_first_advertisement).performClick();
			assertNull(Host.nextStarted());
			assertEquals(SelectCityActivity.class.getName(),
					Host.waitForStarted(8000).getComponent().getClassName());
		} finally {
			empty.stop(0);
		}
	}
}
