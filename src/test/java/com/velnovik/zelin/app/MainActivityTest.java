/*
 * Tests the main tab screen under Robolectric with the stub server. A start from the city picker
 * must store the city, and the four bottom buttons must switch both tabs and title bars. A new
 * city returned by the picker is stored, reloads the home hot list even while home is stopped, and
 * sends the mall reload broadcast. Home's hot house receiver must be registered once while home
 * lives and removed when it is destroyed.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.HouseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ll.formwork.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		// A static flag on MainActivity, reset so that a value left by an earlier test does not
		// carry over.
		MainActivity.isHotHouse = false;
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	private static MainActivity openFromPicker(String name, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Host.open(intent.putExtra("cityName", name).putExtra("cityId", id));
	}

	/**
	 * Joins the house names of all items, each followed by one space, so a two-house list reads as
	 * two names with a trailing space.
	 */
	private static String hotNames(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((HouseInfo) list.getItemAtPosition(i)).getHouse_name()).append(' ');
		}
		return names.toString();
	}

	@Test
	public void aFirstRunStoresTheCityAndTheBottomButtonsSwitchTheFourTabs() {
		MainActivity main = openFromPicker("西安市", "610100");
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(main);
		// The city id is stored twice: as the string kept for first login and as the integer area
		// id.
		assertEquals("610100", prefs.getFirstLogin());
		assertEquals(610100, prefs.getAreaId());
		assertEquals("西安市", ((TextView) main.findViewById(R.id.tv_mainitem_area)).getText().toString());

		String[] tabs = { "home", "cricle", "mall", "me" };
		Class<?>[] pages = { HomeActivity.class, CircleActivity.class, MallActivity.class, PersonalCenterActivity.class };
		int[] buttons = { R.id.channel1, R.id.channel2, R.id.channel3, R.id.channel4 };
		int[] titles = { R.id.include_main_home, R.id.include_main_cricle, R.id.include_main_mall, R.id.include_main_me };
		for (int i = 0; i < 4; i++) {
			// Each tab's content intent must name the page class at the same index.
			assertEquals(pages[i].getName(), Host.tabIntent(main, tabs[i]).getComponent().getClassName());
			main.findViewById(buttons[i]).performClick();
			assertEquals(i, main.getTabHost().getCurrentTab());
			// Only the title bar of the chosen tab is visible; the other three are GONE.
			for (int t = 0; t < 4; t++) {
				assertEquals(t == i ? View.VISIBLE : View.GONE, main.findViewById(titles[t]).getVisibility());
			}
		}
		Host.open(Host.tabIntent(main, "home"));

		Host.open(AdvertisementActivity.class).findViewById(R.id.tv_first_skip).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aNewCityFromThePickerIsStoredAndHomeAndMallReloadEvenWhileHomeIsStopped() {
		MainActivity main = openFromPicker("西安市", "610100");
		// Home is built apart from the tab host so that its lifecycle can be driven directly.
		ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class,
				Host.tabIntent(main, "home")).setup();
		ListView hot = (ListView) tab.get().findViewById(R.id.lv_homeactivity_hot);
		// City 610100 has five hot houses on the stub.
		assertTrue(Host.waitFor(() -> hot.getCount() == 5, 5000));
		assertTrue(hotNames(hot).contains("曲江·紫金城"));

		main.findViewById(R.id.tv_mainitem_area).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
		// Home is stopped before the picker result arrives, to show that it still reloads.
		tab.pause().stop();
		// Result code 100 with the new city's name and id, in the extras the picker returns.
		shadowOf(main).receiveResult(picker, 100,
				new Intent().putExtra("INPUT_AREANAME", "深圳市").putExtra("INPUT_AREAID", "440300"));
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_mainitem_area)).getText().toString());
		assertEquals(440300, new SharedPreferencesUtil(main).getAreaId());
		assertTrue(Host.waitFor(() -> hotNames(hot).equals("香蜜湖·壹号 后海湾·海景苑 "), 5000));
		boolean mall = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			mall |= "ll.formwork.internetapp.MallLoadBroadcast".equals(sent.getAction());
		}
		assertTrue(mall);

		// Two restart cycles must not register the receiver a second time.
		tab.restart().start().resume().pause().stop().restart().start().resume();
		assertEquals(1, receivers());
		tab.pause().stop().destroy();
		assertEquals(0, receivers());
	}

	/**
	 * Counts the registered receivers that are HomeActivity.MyHotHouseBroadcast instances,
	 * whichever activity registered them.
	 */
	private static int receivers() {
		int n = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers()) {
			n += w.broadcastReceiver instanceof HomeActivity.MyHotHouseBroadcast ? 1 : 0;
		}
		return n;
	}
}
