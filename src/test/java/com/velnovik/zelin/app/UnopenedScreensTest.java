package com.velnovik.zelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Screens that no menu opens, started directly: the area picker, the CQC pages, my collections. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	private static void assertShows(Activity screen, String... texts) {
		assertTrue(Host.texts(screen).toString(), Host.texts(screen).containsAll(Arrays.asList(texts)));
	}

	@Test
	public void theAreaPickerReturnsTheTappedAreaAndItsBackArrowReturnsNothing() {
		SelectAreaActivity picker = Host.open(SelectAreaActivity.class);
		assertShows(picker, "区域选择", "西安市", "深圳市", "东莞市", "咸阳市");
		ListView list = (ListView) picker.findViewById(R.id.lv_area_showlist);
		list.performItemClick(null, 1, 1);
		assertEquals(100, shadowOf(picker).getResultCode());
		assertEquals("深圳市", shadowOf(picker).getResultIntent().getStringExtra("INPUT_AREANAME"));
		assertEquals(440300, shadowOf(picker).getResultIntent().getIntExtra("INPUT_AREAID", 0));
		assertTrue(picker.isFinishing());

		SelectAreaActivity back = Host.open(SelectAreaActivity.class);
		back.findViewById(R.id.iv_mainitem_back).performClick();
		assertTrue(back.isFinishing());
		assertNull(shadowOf(back).getResultIntent());
	}

	@Test
	public void theCqcPagesShowTheirTitlesListsAndGridsAndTheTabsSwitch() {
		assertShows(Host.open(CQCDanActivity.class), "CQC·家·风", "规章制度", "精神文明", "文化建设",
				"中关村离硅谷还有多远", "红包大战，腾讯为何封阿里", "置身互联网，“自由人”");
		assertShows(Host.open(CQCFamilyActivity.class), "CQC·家·人", "身边的人", "新员工", "资深员工", "我的积分");
		CQCHomeThingActivity homeThing = Host.open(CQCHomeThingActivity.class);
		assertShows(homeThing, "CQC·家·事", "最新", "爆款", "机构盖颜");
		homeThing.findViewById(R.id.product_button).performClick();
		int dark = homeThing.getResources().getColor(R.color.homethingblack);
		assertEquals(dark, ((ColorDrawable) homeThing.findViewById(R.id.product_button).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) homeThing.findViewById(R.id.new_button).getBackground()).getColor());
		homeThing.findViewById(R.id.item1).performClick();
		assertTrue(homeThing.isFinishing());
	}

	@Test
	public void myCollectionsOpenWithTheirEmptyList() {
		MyCollectActivity collect = Host.open(MyCollectActivity.class);
		assertShows(collect, "我的收藏");
		assertEquals(0, ((ListView) collect.findViewById(R.id.xListView)).getCount());
	}
}
