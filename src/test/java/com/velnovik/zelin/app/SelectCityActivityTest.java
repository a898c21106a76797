/*
 * Robolectric tests of SelectCityActivity. setUp sets a system property naming the city the
 * location lookup is to report, runs a lookup and lets it settle; tearDown clears the property.
 * The list mixes letter headers with CityInfo rows and shows the located city in row 1. On a first
 * run a tap opens MainActivity. Once a city is stored, a tap returns the city as the result
 * instead. The tests also check that finishing during a new lookup leaves no dialog.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnovik.zhuanjie.domain.CityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.ZeLinLocation;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		System.setProperty("zelin.location.city", "深圳市");
		new ZeLinLocation().locationCurrentLocation(org.robolectric.RuntimeEnvironment.getApplication());
		Host.settle(100);
	}

	@After
	public void tearDown() {
		System.clearProperty("zelin.location.city");
		Host.stopServer();
	}

	/**
	 * Letter headers such as "B" and "X" are CityInfo items too, so they appear in the result next
	 * to city names.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(((CityInfo) list.getItemAtPosition(i)).getCityName());
		}
		return rows;
	}

	@Test
	public void listsTheCitiesByPinyinAndATapOnAFirstRunOpensMainWithTheCity() {
		SelectCityActivity picker = Host.open(SelectCityActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.lv_selcetCity);
		// More than 2 rows means the city list has loaded.
		assertTrue(Host.waitFor(() -> list.getCount() > 2, 5000));
		List<String> rows = rows(list);
		assertEquals("深圳市", rows.get(1));
		// Each city follows its letter header, and the letters come in alphabetical order.
		assertTrue(rows.indexOf("B") < rows.indexOf("北京市"));
		assertTrue(rows.indexOf("北京市") < rows.indexOf("X"));
		assertTrue(rows.indexOf("X") < rows.indexOf("西安市"));
		// The side index holds 27 entries.
		assertEquals(27, ((ViewGroup) picker.findViewById(R.id.layout_selectCity_right)).getChildCount());

		// A letter header starts nothing.
		list.performItemClick(null, rows.indexOf("X"), 0);
		assertEquals(null, Host.nextStarted());
		// On a first run, the located city in row 1 opens MainActivity with its name and id,
		// 440300.
		list.performItemClick(null, 1, 1);
		Intent main = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("深圳市", main.getStringExtra("cityName"));
		assertEquals("440300", main.getStringExtra("cityId"));
	}

	@Test
	public void leavingWhileLocatingAgainShowsNoDialogAfterwards() {
		SelectCityActivity picker = Host.open(SelectCityActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.lv_selcetCity);
		assertTrue(Host.waitFor(() -> list.getCount() > 2, 5000));
		// The refresh link in row 1 starts a new lookup, and the row shows the locating text
		// meanwhile.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_citylist_refresh).performClick();
		Host.settle(100);
		assertEquals("城市定位中...", rows(list).get(1));
		picker.finish();
		// The wait is long enough for the lookup to end after the screen has finished.
		Host.settle(3500);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withAStoredCityATapReturnsItAsTheResult() {
		// A stored first-login city turns a tap into a result: code 100 with the city's name and
		// id, and the screen finishes.
		new SharedPreferencesUtil(org.robolectric.RuntimeEnvironment.getApplication()).setFirstLogin("610100");
		SelectCityActivity picker = Host.open(SelectCityActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.lv_selcetCity);
		assertTrue(Host.waitFor(() -> list.getCount() > 2, 5000));
		int xian = rows(list).indexOf("西安市");
		list.performItemClick(null, xian, xian);
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("西安市", result.getStringExtra("INPUT_AREANAME"));
		assertEquals("610100", result.getStringExtra("INPUT_AREAID"));
		assertTrue(picker.isFinishing());
	}
}
