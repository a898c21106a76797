package com.velnovik.zelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ll.formwork.util.Static;
import stub.StubServer;

/**
 * The start's host under Robolectric: the stub server, the main looper while replies come in,
 * the screens the app opens, their visible texts and screenshots. The tests use it too.
 */
public final class Host {
	/**
	 * Only one stub server runs at a time.
	 */
	private static StubServer server;

	private Host() {
	}

	/** A fresh stub server on a free port; the app's base address points at it. */
	public static StubServer startServer() {
		// Any earlier server is stopped first. Port 0 lets the system pick a free port.
		stopServer();
		server = StubServer.start(0);
		// BASE_URL is global and read by the app. The trailing slash lets relative paths be
		// appended.
		Static.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds; false after the timeout. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Replies posted from background threads are only handled when the main looper runs.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked at least once, even with a timeout of 0.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main looper for a while, so that running requests and timers come back. */
	public static void settle(long ms) {
		// Always runs for the full time, since the condition never holds.
		waitFor(() -> false, ms);
	}

	/** Starts and resumes the activity an intent names, lays it out and gives it window focus, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name a component. If its class is not a T, the cast fails where the
			// result is used.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			layout(controller.get());
			return controller.windowFocusChanged(true).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so repeated calls walk through the started
		// activities.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start another activity. */
	public static Intent waitForStarted(long timeoutMs) {
		Intent[] next = new Intent[1];
		// The array carries the found intent out of the lambda.
		waitFor(() -> (next[0] = nextStarted()) != null, timeoutMs);
		return next[0];
	}

	/** The intent of a tab, as MainActivity's TabHost records it. */
	public static Intent tabIntent(TabActivity main, String tag) {
		ShadowTabHost shadow = Shadow.extract(main.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadow.getSpecByTag(tag));
		return spec.getContentAsIntent();
	}

	/** Texts of the shown text views and the hints of empty fields, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden or gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field gives its hint. An empty plain TextView gives nothing.
			CharSequence text = tv.getText().length() == 0 && view instanceof EditText ? tv.getHint() : tv.getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window at 480x800 into target/screens/name.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = layout(activity);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Measures and lays out the activity's window at 480x800. */
	private static View layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Fixed at 480x800, whatever the device configuration says.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return root;
	}
}
