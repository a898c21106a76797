package com.velnovik.zhuanjie.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

	@Test
	public void keepsThePagesToGoBackToInOrder() {
		ScreenManager manager = ScreenManager.getScreenManager();
		while (manager.goBackPage() != null) {
		}
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		Intent next = new Intent(first, Activity.class);
		manager.StartPage(first, next, true);
		manager.StartPage(second, next, true);
		manager.StartPage(second, next, false);
		assertSame(second, manager.goBackPage());
		assertSame(first, manager.goBackPage());
		assertNull(manager.goBackPage());
	}
}
