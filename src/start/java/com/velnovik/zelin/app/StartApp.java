package com.velnovik.zelin.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric against the stub server, from the launcher screen through
 * the screens the app itself opens, printing each screen's texts and saving a PNG of it under
 * target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub server at " + Host.startServer().port());
		try {
			Activity splash = Host.open(AdvertisementActivity.class);
			// Lets the splash screen's requests come back before it is captured.
			Host.settle(1500);
			show(splash, "1-splash");

			// the splash moves on by itself after 5 s: the city picker on a first run
			Activity city = Host.open(Host.waitForStarted(8000));
			Host.settle(1500);
			show(city, "2-city");

			// a tap on the located city (or the first city) opens the main screen
			ListView list = (ListView) city.findViewById(R.id.lv_selcetCity);
			// Rows from 1 on whose item has a null city id are skipped. A null item ends the
			// search.
			int row = 1;
			while (row < list.getCount() && list.getItemAtPosition(row) != null
					&& ((com.velnovik.zhuanjie.domain.CityInfo) list.getItemAtPosition(row)).getCityId() == null) {
				row++;
			}
			// Clicking with a null view is enough to fire the list's item listener.
			list.performItemClick(null, row, row);
			Intent next = Host.nextStarted();
			// If no main screen was started, the run ends quietly; the server is still stopped.
			if (next == null) {
				return;
			}
			MainActivity main = Host.open(next);
			show(main, "3-main");
			// The tags must match the ones MainActivity gives its tabs exactly.
			String[] tabs = { "home", "cricle", "mall", "me" };
			for (int i = 0; i < tabs.length; i++) {
				Activity tab = Host.open(Host.tabIntent(main, tabs[i]));
				Host.settle(1500);
				// Files are named 4-tab-home up to 7-tab-me.
				show(tab, (4 + i) + "-tab-" + tabs[i]);
			}
		} finally {
			Host.stopServer();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + Host.texts(activity));
		System.out.println("   screenshot " + Host.screenshot(activity, name));
	}
}
