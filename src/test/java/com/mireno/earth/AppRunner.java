package com.mireno.earth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.EarthServer;

/**
 * Test helper: runs the app under Robolectric as Android would, with the server replacement
 * running, and follows the activities the screens start.
 */
public final class AppRunner {

	public static final int PORT = 8099;

	private static EarthServer server;

	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	/** The server replacement, started once for the whole test run. */
	public static synchronized EarthServer server() {
		if (server == null) {
			server = EarthServer.start(PORT);
		}
		return server;
	}

	/** A user the server knows, logged in as the app keeps one: its id, token and phone in the preferences. */
	public static String loggedIn(String phone) {
		String uid = server().addUser(phone, "123456");
		app().getSharedPreferences("earth", 0).edit().putString("cuser_id", uid)
				.putString("usertoken", server().user(phone).get("usertoken")).putString("user_phone", phone).commit();
		return uid;
	}

	/**
	 * The app's db helpers keep their first Context and open databases in statics; each test has a
	 * new application, so they are started afresh on it, as in a new process.
	 */
	public static void freshDatabases(Class<?>... helpers) throws Exception {
		for (Class<?> c : helpers) {
			for (String name : new String[] {"mContext", "sldb_w", "sldb_r"}) {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				if (f.get(null) instanceof android.database.sqlite.SQLiteDatabase) {
					((android.database.sqlite.SQLiteDatabase) f.get(null)).close();
				}
				f.set(null, null);
			}
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, advancing the clock, until cond holds or timeoutMs of real time pass. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean()) {
				return true;
			}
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

	/** Starts the screen an Intent names and brings it to resumed, pausing the screen before it. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!controllers.isEmpty()) {
				ActivityController<? extends Activity> prev = controllers.get(controllers.size() - 1);
				if (!prev.get().isFinishing()) {
					prev.pause();
				}
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			controllers.add(c);
			placeTabIndicators(c.get().getWindow().getDecorView());
			return (T) c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Brings a paused screen back to the front, as Android does when the screen above it closes. */
	public void resume(Activity a) {
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == a) {
				c.resume();
			}
		}
	}

	/** The launcher activity of the manifest, started as the home screen would start it. */
	public <T extends Activity> T launchApp() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return launch(intent);
	}

	/** The next screen that the app asked Android to start, started in turn; null if none comes in time. */
	public <T extends Activity> T next(long timeoutMs) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
		return started[0] == null ? null : launch(started[0]);
	}

	/**
	 * Robolectric's TabHost shadow adds each tab's indicator to the TabHost itself, where Android adds
	 * it to the TabWidget; this moves them where Android puts them, so the screen draws as on a phone.
	 */
	private static void placeTabIndicators(View v) {
		if (v instanceof android.widget.TabHost) {
			android.widget.TabHost host = (android.widget.TabHost) v;
			android.widget.TabWidget widget = host.getTabWidget();
			for (int i = host.getChildCount() - 1; widget != null && i >= 1; i--) {
				View indicator = host.getChildAt(i);
				host.removeViewAt(i);
				widget.addView(indicator, 0, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			if (widget != null && widget.getChildCount() > 0) {
				widget.setCurrentTab(Math.max(0, host.getCurrentTab()));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				placeTabIndicators(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** The texts of the visible TextViews (buttons and edits included) under a view, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** A PNG of the screen's window as it is drawn now. */
	public static File screenshot(Activity a, File out) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bmp));
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return out;
	}
}
