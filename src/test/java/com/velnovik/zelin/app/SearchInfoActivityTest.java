/*
 * Robolectric tests of the building grids, which are started with type, id and name extras. grid
 * waits until the adapter holds an exact number of entries. titles reads each HomeImageList title,
 * and assertOpensHouse checks that a tapped cell starts HouseDetailsActivity with that cell's
 * house id and title. Entry 0 of a type list is the engineering entry. It opens
 * SearchInfoTypeActivity with id 8 instead of a house, and the tests check that screen's own list
 * and its lp mode.
 */
package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnovik.zhuanjie.model.HomeImageList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The building grids: SearchInfoActivity and SearchInfoTypeActivity, started directly. */
@RunWith(RobolectricTestRunner.class)
public class SearchInfoActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	private static Intent intent(Class<?> screen, String type, String id, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type)
				.putExtra("id", id).putExtra("name", name);
	}

	/**
	 * Both conditions are needed: the adapter is set before the data arrives, and the count must
	 * match exactly within 5 s.
	 */
	private static GridView grid(Activity screen, int count) {
		GridView grid = (GridView) screen.findViewById(R.id.xgridview_cld);
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getCount() == count, 5000));
		return grid;
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			titles.add(((HomeImageList) grid.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	private static void assertOpensHouse(GridView grid, int position, int houseId) {
		grid.performItemClick(null, position, 0);
		Intent details = Host.nextStarted();
		assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing id fails the check rather than throwing.
		assertEquals(houseId, details.getIntExtra("current_houseId", 0));
		assertEquals(titles(grid).get(position), details.getStringExtra("current_name"));
	}

	@Test
	public void listsTheBuildingsOfATypeWithPicturesAndOpensAHouseOrTheTypeScreen() {
		SearchInfoActivity screen = Host.open(intent(SearchInfoActivity.class, "type", "2", "团购楼盘"));
		// The name extra is shown on the screen.
		assertTrue(Host.texts(screen).contains("团购楼盘"));
		GridView grid = grid(screen, 4);
		assertEquals("[工程抵款, 曲江·紫金城, 凤城·未来城, 南城·万科城]", titles(grid).toString());
		ImageView picture = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.mysh_image);
		// The picture of cell 1 loads asynchronously into a bitmap 64 pixels wide.
		assertTrue(Host.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64, 5000));
		grid.getAdapter().getView(0, (View) picture.getParent(), grid); // the cell reused for the first entry
		// Reusing the cell for entry 0 clears the old picture, so it is not shown against the
		// wrong entry.
		assertNull(picture.getDrawable());

		// Position 2 is "凤城·未来城", with house id 6.
		assertOpensHouse(grid, 2, 6);
		grid.performItemClick(null, 0, 0);
		Intent type = Host.nextStarted();
		assertEquals(SearchInfoTypeActivity.class.getName(), type.getComponent().getClassName());
		assertEquals("8", type.getStringExtra("id"));
		assertEquals("工程抵款", type.getStringExtra("name"));
	}

	@Test
	public void theIdPicksTheTypeAndWithoutOneAllBuildingsShowWithoutTitle() {
		// Id 3 gives 5 entries; with no extras, all 12 buildings show and the title bar is hidden.
		GridView three = grid(Host.open(intent(SearchInfoActivity.class, "type", "3", "特价房源")), 5);
		assertEquals("[工程抵款, 南门·锦绣华庭, 幸福林带·和园, 秦都·世纪花园, 江滩·花园]", titles(three).toString());
		SearchInfoActivity all = Host.open(new Intent(RuntimeEnvironment.getApplication(), SearchInfoActivity.class));
		grid(all, 12);
		assertEquals(View.GONE, all.findViewById(R.id.liner_changdu).getVisibility());
	}

	@Test
	public void typeScreenListsTypeOneAndItsOwnEngineeringEntryReopensItWithTheSameList() {
		SearchInfoTypeActivity screen = Host.open(intent(SearchInfoTypeActivity.class, "type", "8", "工程抵款"));
		GridView grid = grid(screen, 4);
		assertEquals("[大兴·翠湖苑, 西关·安居苑, 北客站·枫林湾, 渭城·渭水苑]", titles(grid).toString());
		// Position 1 here is "西关·安居苑", house 10.
		assertOpensHouse(grid, 1, 10);

		// In lp mode the grid shows the passed list: here a single entry titled as the engineering
		// entry, which starts the type screen for id 8 again.
		ArrayList<HomeImageList> passed = new ArrayList<HomeImageList>();
		passed.add(new HomeImageList());
		passed.get(0).setTitle("工程抵款");
		Intent lp = intent(SearchInfoTypeActivity.class, "lp", "", "楼盘").putExtra("searchInfo", passed);
		grid(Host.open(lp), 1).performItemClick(null, 0, 0);
		Intent again = Host.nextStarted();
		assertEquals("8", again.getStringExtra("id"));
		SearchInfoTypeActivity reopened = Host.open(again);
		grid(reopened, 4);
		// The reopened screen loads the same 4 buildings and hides restart_textView.
		assertEquals(View.GONE, reopened.findViewById(R.id.restart_textView).getVisibility());
	}
}
