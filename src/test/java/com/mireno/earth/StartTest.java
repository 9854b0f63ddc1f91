/*
 * Drives the app's start-up under Robolectric through AppRunner: a first launch must go from
 * WelComeActivity to GuideViewActivity, then, after the guide's start button, to HomeNewActivity
 * with four tabs. A launch that finds the "first" flag already false must go from the splash
 * straight to HomeNewActivity. Both tests share the preferences opened in setUp, which one reads
 * and the other seeds.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.activity.GuideViewActivity;
import com.zensabex.earth.activity.WelComeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, the guide on the first run, then the home screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		AppRunner.server();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
	}

	@Test
	public void firstRunShowsGuideThenHome() {
		AppRunner run = new AppRunner();
		Activity splash = run.launchApp();
		assertTrue(splash instanceof WelComeActivity);

		Activity guide = run.next(15000);
		// Passing the activity as the message puts whatever screen came instead, or null, into the
		// failure.
		assertTrue(String.valueOf(guide), guide instanceof GuideViewActivity);
		guide.findViewById(R.id.startBtn).performClick();
		// A missing key reads as true, so this passes only if the start button stored "first" as
		// false.
		assertFalse(prefs.getBoolean("first", true));

		Activity home = run.next(5000);
		assertTrue(String.valueOf(home), home instanceof HomeNewActivity);
		android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// containsAll ignores order and any extra visible texts under the tab host.
		assertTrue(AppRunner.visibleTexts(home.findViewById(android.R.id.tabhost)).containsAll(
				java.util.Arrays.asList("资讯", "安全", "求助", "我的")));
	}

	@Test
	public void secondRunGoesStraightHome() {
		// commit() writes synchronously, so the seeded values are stored before launchApp runs.
		prefs.edit().putBoolean("first", false).putString("client_id", "c1").commit();
		AppRunner run = new AppRunner();
		run.launchApp();
		Activity next = run.next(15000);
		assertTrue(String.valueOf(next), next instanceof HomeNewActivity);
	}
}
