/*
 * Robolectric tests of SeeHoueResourseActivity for area 610100. The first test pages through the
 * city's 13 houses, 10 at a time, refreshes back to the first page and opens a detail. The second
 * starts from MainActivity's title search, which sets MainActivity.isSearch, passes the trimmed
 * name, and leaves the flag for the list screen to clear. setUp resets that static flag before
 * each test.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.HouseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ll.formwork.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SeeHoueResourseActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		MainActivity.isSearch = false;
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setAreaId(610100);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/**
	 * Reads a TextView of the screen by id; a view of another type throws ClassCastException.
	 */
	private static String text(SeeHoueResourseActivity list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCityHousesPageByPageAndARowOpensItsDetail() {
		SeeHoueResourseActivity screen = Host.open(SeeHoueResourseActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.xListView_seehouseResourse);
		assertEquals("查看房源", text(screen, R.id.tv_mainitem_comment_mid));
		// Every count adds 2 for the list's header and footer: 10 houses show out of the 13
		// counted.
		assertTrue(Host.waitFor(() -> list.getCount() == 10 + 2, 5000));
		assertEquals("共13套房源信息", text(screen, R.id.tv_seehouseResourse_totalNum));
		// Row 1 is the first house, whose size is shown as "52000平方米".
		assertEquals("52000平方米", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_item_seehouseResourse_xixin)).getText().toString());

		// The footer click loads the second page, adding the last 3 houses; a further click gets
		// an empty page.
		screen.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Host.waitFor(() -> list.getCount() == 13 + 2, 5000));
		screen.findViewById(R.id.xlistview_footer_content).performClick();
		Host.settle(800);
		assertEquals("an empty page keeps the list", 13 + 2, list.getCount());
		// Refreshing reloads only the first page, 10 rows.
		screen.onRefresh();
		assertTrue(Host.waitFor(() -> list.getCount() == 10 + 2, 5000));

		list.performItemClick(null, 1, 1);
		Intent detail = Host.nextStarted();
		assertEquals(HouseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// Position 1 is the first house, id 1, "曲江·紫金城".
		assertEquals(1, detail.getIntExtra("current_houseId", 0));
		assertEquals("曲江·紫金城", detail.getStringExtra("current_name"));
	}

	@Test
	public void theHomeTitleSearchListsTheHousesByNameUnderASearchTitle() {
		MainActivity main = Host.open(MainActivity.class);
		EditText search = (EditText) main.findViewById(R.id.clearEditText_mainitem_search);
		// The spaces are trimmed before the name is handed on.
		search.setText(" 紫金 ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = Host.nextStarted();
		assertEquals("紫金", intent.getStringExtra("name"));
		assertTrue(MainActivity.isSearch);

		SeeHoueResourseActivity screen = Host.open(intent);
		assertEquals("搜索结果", text(screen, R.id.tv_mainitem_comment_mid));
		// The list screen shows the search title and clears the flag, so the next plain open shows
		// "查看房源".
		assertFalse(MainActivity.isSearch);
		ListView list = (ListView) screen.findViewById(R.id.xListView_seehouseResourse);
		assertTrue(Host.waitFor(() -> list.getCount() == 1 + 2, 5000));
		assertEquals("共1套房源信息", text(screen, R.id.tv_seehouseResourse_totalNum));
		assertEquals("曲江·紫金城", ((HouseInfo) list.getItemAtPosition(1)).getHouse_name());
	}
}
