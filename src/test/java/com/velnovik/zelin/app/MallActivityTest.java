/*
 * Tests the house mall list for city 610100 against the stub server. It covers paging and refresh,
 * and the area, property type and price band filters picked from popups. It also covers a city
 * change sent by broadcast, the rebate link in the header and receiver cleanup. setUp opens the
 * mall and waits for its first page of ten houses. The static helpers read house names from the
 * adapter, wait for popups and pick areas.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovik.zhuanjie.domain.AreaInfo;
import com.velnovik.zhuanjie.domain.HouseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ll.formwork.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
	private MallActivity mall;
	private ListView list;

	@Before
	public void setUp() {
		Host.startServer();
		// The area id is stored before the screen opens, so the first load is for city 610100.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setAreaId(610100);
		mall = Host.open(MallActivity.class);
		list = (ListView) mall.findViewById(R.id.xListView_mall);
		assertTrue(Host.waitFor(() -> names(list).size() == 10, 5000));
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** The house names the list shows, as its adapter holds them now. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Keeps only HouseInfo items, skipping the header and footer rows, and returns an empty
		// list while the adapter is still null.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof HouseInfo) {
				names.add(((HouseInfo) list.getAdapter().getItem(i)).getHouse_name());
			}
		}
		return names;
	}

	/** Waits until the list holds exactly these houses. */
	static void expect(ListView list, String... houses) {
		// The wait's outcome is ignored and the assertion follows, so a mismatch fails with both
		// lists shown.
		Host.waitFor(() -> names(list).equals(Arrays.asList(houses)), 5000);
		assertEquals(Arrays.asList(houses), names(list));
	}

	/** A view of the popup the screen shows, once it shows. */
	static View popup(int id) {
		// Waits for the latest popup to be showing and to contain the view, then looks the view up
		// again; if it never appears, that lookup can give null or fail.
		Host.waitFor(() -> {
			PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return shown != null && shown.isShowing() && shown.getContentView().findViewById(id) != null;
		}, 5000);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Picks a row of the area popup that opens after a tap on the area button. */
	static void pickArea(Activity screen, String name) {
		screen.findViewById(R.id.ll_mall_qy).performClick();
		ListView areas = (ListView) popup(R.id.lv_pop_qy);
		// Each row is built fresh with getView; every row whose name matches is clicked, and none
		// if no row matches.
		for (int i = 0; i < areas.getCount(); i++) {
			View row = areas.getAdapter().getView(i, null, areas);
			if (name.equals(((TextView) row.findViewById(R.id.tv_item_arealist_name)).getText().toString())) {
				areas.performItemClick(row, i, i);
			}
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCityHousesWithTheirCountPagesOnAndRefreshes() {
		// The header counts 13 houses in all, ten of them on the first page.
		assertEquals("共13套房源信息", text(mall, R.id.tv_mallHand_houseNum));
		assertEquals("曲江·紫金城", names(list).get(0));
		mall.onLoadMore();
		Host.waitFor(() -> names(list).size() == 13, 5000);
		assertEquals("电子城·创业大厦", names(list).get(12));
		// The list already holds all 13, so another load adds nothing.
		mall.onLoadMore();
		Host.settle(300);
		assertEquals(13, names(list).size());
		// A refresh returns to the first page of ten.
		mall.onRefresh();
		Host.waitFor(() -> names(list).size() == 10, 5000);
		assertEquals(10, names(list).size());

		// Position 1 is the count header and opens nothing; position 3 is the second house, whose
		// id is 2.
		list.performItemClick(null, 1, 1); // the count header
		assertNull(Host.nextStarted());
		list.performItemClick(null, 3, 3);
		Intent details = Host.nextStarted();
		assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2, details.getIntExtra("current_houseId", 0));
		assertEquals("高新·云顶花园", details.getStringExtra("current_name"));
	}

	@Test
	public void eachFilterReloadsTheListAndKeepsTheOthers() {
		mall.findViewById(R.id.ll_mall_qy).performClick();
		ListView areas = (ListView) popup(R.id.lv_pop_qy);
		// Six rows with 不限 first; row 5 is the area labelled 雁塔区, and it keeps four houses.
		assertEquals(6, areas.getCount());
		assertEquals("不限", ((AreaInfo) areas.getItemAtPosition(0)).getAreaName());
		areas.performItemClick(areas.getAdapter().getView(5, null, areas), 5, 5);
		expect(list, "曲江·紫金城", "高新·云顶花园", "曲江·湖畔别墅", "电子城·创业大厦");
		assertEquals("雁塔区", text(mall, R.id.tv_mall_qy));

		mall.findViewById(R.id.ll_mall_wylx).performClick();
		popup(R.id.tv_pop_property_bs).performClick();
		expect(list, "曲江·湖畔别墅");
		assertEquals("别墅", text(mall, R.id.tv_mall_wylx));
		mall.findViewById(R.id.ll_mall_wylx).performClick();
		// Choosing all property types again restores the area's four houses.
		popup(R.id.tv_pop_property_all).performClick();
		expect(list, "曲江·紫金城", "高新·云顶花园", "曲江·湖畔别墅", "电子城·创业大厦");

		mall.findViewById(R.id.ll_mall_qt).performClick();
		// The price band narrows the same area to one house; a new band replaces the old one
		// rather than adding to it.
		popup(R.id.tv_pop_qt_eightten).performClick();
		expect(list, "电子城·创业大厦");
		assertEquals("8000-10000", text(mall, R.id.tv_mall_qt));
		mall.findViewById(R.id.ll_mall_qt).performClick();
		popup(R.id.tv_pop_qt_twelve).performClick();
		expect(list, "曲江·紫金城", "曲江·湖畔别墅");

		// Clearing the area keeps the last price band, so houses from other areas appear and the
		// area label goes back to 区域.
		pickArea(mall, "不限");
		expect(list, "曲江·紫金城", "南门·锦绣华庭", "长乐·万象城商铺", "曲江·湖畔别墅");
		assertEquals("区域", text(mall, R.id.tv_mall_qy));
	}

	@Test
	public void aBandWithNoHousesEmptiesTheList() {
		mall.findViewById(R.id.ll_mall_qt).performClick();
		popup(R.id.tv_pop_qt_five).performClick();
		// This band matches no house, so the count header reads zero and the list is empty.
		assertTrue(Host.waitFor(() -> "共0套房源信息".equals(text(mall, R.id.tv_mallHand_houseNum)), 5000));
		expect(list);
	}

	@Test
	public void aCityChangeResetsTheFiltersAndReloadsFromTheFirstPage() {
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(mall);
		mall.findViewById(R.id.ll_mall_wylx).performClick();
		popup(R.id.tv_pop_property_bs).performClick();
		expect(list, "曲江·湖畔别墅");
		// The broadcast after a city change reloads the list for 610400 and resets the property
		// filter label.
		prefs.setAreaId(610400);
		mall.sendBroadcast(new Intent("ll.formwork.internetapp.MallLoadBroadcast"));
		expect(list, "秦都·世纪花园", "渭城·渭水苑");
		assertEquals("物业类型", text(mall, R.id.tv_mall_wylx));
		assertEquals("共2套房源信息", text(mall, R.id.tv_mallHand_houseNum));

		// Back in 610100 and paged on to 13 houses, a second city change must start again from
		// page one rather than append.
		prefs.setAreaId(610100);
		mall.sendBroadcast(new Intent("ll.formwork.internetapp.MallLoadBroadcast"));
		Host.waitFor(() -> names(list).size() == 10, 5000);
		mall.onLoadMore();
		Host.waitFor(() -> names(list).size() == 13, 5000);
		prefs.setAreaId(610400);
		mall.sendBroadcast(new Intent("ll.formwork.internetapp.MallLoadBroadcast"));
		expect(list, "秦都·世纪花园", "渭城·渭水苑");
	}

	@Test
	public void theHeaderOpensTheRebatePageWhoseBackArrowCloses() {
		// Adapter position 1 is the header that holds the rebate link.
		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_mallHand_fl).performClick();
		Intent next = Host.nextStarted();
		assertEquals(FLActivity.class.getName(), next.getComponent().getClassName());
		FLActivity page = Host.open(next);
		assertEquals("返利", text(page, R.id.tv_mainitem_comment_mid));
		page.findViewById(R.id.iv_mainitem_comment_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void closingTheMallUnregistersItsReceiver() {
		ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class).setup();
		Intent reload = new Intent("ll.formwork.internetapp.MallLoadBroadcast");
		// The mall opened in setUp is also registered, so the count taken before is compared with
		// the count after destroying only this one.
		int open = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reload).size();
		controller.pause().stop().destroy();
		assertEquals(open - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reload).size());
	}
}
