/*
 * Robolectric tests of SearchActivity. setUp stores area id 610100, opens the screen and waits for
 * its first 10 houses. The tests narrow the list by a typed name and combine it with the
 * property-type and area filters. They also check that the header's crowdfunding link opens
 * ZCActivity, that both back arrows close their screens, and that a filter whose reply can't be
 * read leaves no old rows. expect, names, popup and pickArea are shared from MallActivityTest.
 */
package com.velnovik.zelin.app;

import static com.velnovik.zelin.app.MallActivityTest.expect;
import static com.velnovik.zelin.app.MallActivityTest.names;
import static com.velnovik.zelin.app.MallActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ll.formwork.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchActivity search;
	private ListView list;

	@Before
	public void setUp() {
		Host.startServer();
		// The area is stored before the screen opens, so its first load is for that area.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setAreaId(610100);
		search = Host.open(SearchActivity.class);
		list = (ListView) search.findViewById(R.id.xListView_mall);
		assertTrue(Host.waitFor(() -> names(list).size() == 10, 5000));
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void theTypedNameNarrowsTheListAndStaysWithTheFilters() {
		EditText box = (EditText) search.findViewById(R.id.clearEditText_comment_search);
		// The spaces around the name do not stop the match: two houses come back.
		box.setText(" 曲江 ");
		box.requestFocus();
		// The shadow's current focus is set as well, so the activity sees the box as focused when
		// the search action arrives.
		shadowOf(search).setCurrentFocus(box);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		expect(list, "曲江·紫金城", "曲江·湖畔别墅");
		TextView count = (TextView) search.findViewById(R.id.tv_mallHand_houseNum);
		assertEquals("共2套房源信息", count.getText().toString());

		// The type chosen in the popup narrows the two named houses to one; picking another area
		// then leaves none, and the count reads 0.
		search.findViewById(R.id.ll_mall_wylx).performClick();
		popup(R.id.tv_pop_property_bs).performClick();
		expect(list, "曲江·湖畔别墅");
		MallActivityTest.pickArea(search, "碑林区");
		assertTrue(Host.waitFor(() -> "共0套房源信息".equals(count.getText().toString()), 5000));
		expect(list);
	}

	@Test
	public void theHeaderOpensTheCrowdfundingPageAndTheBackArrowCloses() {
		// Position 1 is the header with the count text; tapping it starts nothing.
		list.performItemClick(null, 1, 1); // the count text of the header
		assertNull(Host.nextStarted());
		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_mallHand_zc).performClick();
		Intent next = Host.nextStarted();
		assertEquals(ZCActivity.class.getName(), next.getComponent().getClassName());
		ZCActivity page = Host.open(next);
		assertEquals("众筹", ((TextView) page.findViewById(R.id.tv_mainitem_comment_mid)).getText().toString());
		page.findViewById(R.id.iv_mainitem_comment_back).performClick();
		assertTrue(page.isFinishing());
		search.findViewById(R.id.iv_mainitem_comment_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void aFilterWhoseReplyFailsLeavesNoOldRowsToTap() throws Exception {
		// While this server answers, each request gets an HTML page instead of a reply the app can
		// read.
		HttpServer garbled = PersonalCenterActivityTest.answering("<html>busy</html>");
		search.findViewById(R.id.ll_mall_wylx).performClick();
		popup(R.id.tv_pop_property_bs).performClick();
		Host.settle(2000);
		garbled.stop(0);
		// After the failed reply, the two headers and the footer remain, with none of the first 10
		// rows.
		assertEquals(2 + 1, list.getCount()); // the two headers and the footer
	}
}
