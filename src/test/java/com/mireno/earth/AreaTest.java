/*
 * Exercises the followed-area screens against the stub server. One test walks from the home
 * screen's news tab through login, follows the current city, lowers its alert level, opens its
 * quakes and deletes it. Another checks that the level buttons stop at the ends of their range,
 * and a third checks the city picker's pinyin order and letter index. Checks read the server's
 * followed cities for uid through followed, so a UI step counts as done only once the server
 * agrees and the loading layout is gone.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;


import com.mireno.android.view.TXLetterIndexView;
import com.mireno.earthquake.ui.AddAreaActivity;
import com.mireno.earthquake.ui.AttentionAreaActivity;
import com.mireno.earthquake.ui.ChangeAreaActivity;
import com.mireno.earthquake.ui.EarthQuakeListActivity;
import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.activity.KuaiXunDetailActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.bean.CitysBean;
import com.zensabex.earth.bean.KuaiXunListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Followed areas: the list, adding, changing the alert magnitude, deleting, and a city's quakes. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {

	private AppRunner run;
	private SharedPreferences prefs;
	/**
	 * Each test sets this from AppRunner.loggedIn before it calls followed or serverFollow.
	 */
	private String uid;

	@Before
	public void setUp() {
		AppRunner.server();
		run = new AppRunner();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// commit writes at once, so the preferences are in place before any screen reads them.
		prefs.edit().putBoolean("first", false).putString("client_id", "c-area").commit();
	}


	private List<Map<String, String>> followed() {
		return AppRunner.server().followedCities(uid);
	}

	private static ListView list(Activity a, int id, int rows) {
		ListView lv = a.findViewById(id);
		// Waiting on both the adapter count and the child count means the rows are laid out, so
		// getChildAt works; rows 0 waits for an empty list.
		assertTrue(AppRunner.waitFor(() -> lv.getAdapter().getCount() == rows && lv.getChildCount() == rows, 10000));
		return lv;
	}

	/** Clicks a view of a list row; waits until the server's followed cities pass the check and the reply is shown. */
	private void clickRow(ListView lv, int row, int id, java.util.function.Predicate<List<Map<String, String>>> done) {
		lv.getChildAt(row).findViewById(id).performClick();
		View loading = ((Activity) lv.getContext()).findViewById(R.id.loadingLayout);
		// The predicate queries the server on every loop, and loadingLayout turning GONE shows the
		// screen has handled the reply.
		assertTrue(AppRunner.waitFor(() -> done.test(followed()) && loading.getVisibility() == View.GONE, 10000));
	}

	@Test
	public void followCityChangeItsMagnitudeSeeItsQuakesAndDeleteIt() {
		Activity home = run.launch(new Intent(AppRunner.app(), HomeNewActivity.class));
		// On the news tab this imgBack view is what opens the followed areas.
		View follow = newsTabView(home).findViewById(R.id.imgBack);
		follow.performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("您没有登录，请登录后在操作。", ((TextView) login.findViewById(R.id.txtMsg)).getText().toString());
		login.findViewById(R.id.btnSure).performClick();
		// The login intent is only read, not launched, so the home screen stays in front for the
		// second click after loggedIn.
		assertEquals(LoginActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());

		uid = AppRunner.loggedIn("13900000051");
		// The add screen offers this value in txtCurrentCity.
		prefs.edit().putString("current_city", "包头市").commit();
		follow.performClick();
		Activity attention = run.next(2000);
		assertTrue(String.valueOf(attention), attention instanceof AttentionAreaActivity);
		list(attention, R.id.areaList, 0);

		attention.findViewById(R.id.txtAdd).performClick();
		Activity add = run.next(2000);
		assertTrue(AppRunner.waitFor(() -> ((TextView) add.findViewById(R.id.txtCurrentCity)).getText().length() > 0, 2000));
		add.findViewById(R.id.txtCurrentCity).performClick();
		assertTrue(AppRunner.waitFor(add::isFinishing, 10000));
		assertEquals("包头市", followed().get(0).get("city_name"));
		// A city added this way is stored with level 6.
		assertEquals("6", followed().get(0).get("dz_level"));

		// Brings the list screen back as Android would after the add screen closes, and it then
		// reloads with one row.
		run.resume(attention);
		ListView rows = list(attention, R.id.areaList, 1);
		assertTrue(AppRunner.visibleTexts(rows).containsAll(java.util.Arrays.asList("包头市", "6级以上")));

		attention.findViewById(R.id.txtEdit).performClick();
		Activity change = run.next(2000);
		ListView levels = list(change, R.id.areaList, 1);
		for (String level : new String[] {"5", "4", "3"}) {
			// Each click lowers the level by one, 6 to 5 to 4 to 3. Waiting on the server after
			// each click keeps the requests from overlapping.
			clickRow(levels, 0, R.id.txtMinus, f -> level.equals(f.get(0).get("dz_level")));
		}
		assertEquals("3", ((TextView) levels.getChildAt(0).findViewById(R.id.edtLevel)).getText().toString());

		change.findViewById(R.id.imgBack).performClick();
		run.resume(attention);
		// After the change screen closes, the resumed list has to re-read the server before it
		// shows the new level.
		assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(rows).contains("3级以上"), 10000));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity quakes = run.next(2000);
		assertTrue(String.valueOf(quakes), quakes instanceof EarthQuakeListActivity);
		ListView quakeList = list(quakes, R.id.areaList, 1);
		assertTrue(AppRunner.visibleTexts(quakeList).containsAll(java.util.Arrays.asList("内蒙古包头市土默特右旗", "06:12:40")));
		quakeList.performItemClick(quakeList.getChildAt(0), 0, 0);
		Activity detail = run.next(2000);
		assertTrue(detail instanceof KuaiXunDetailActivity);
		// The detail screen receives the tapped quake as a serialized bean, here with id "12".
		assertEquals("12", ((KuaiXunListBean) detail.getIntent().getSerializableExtra("KuaiXunListBean")).id);

		attention.findViewById(R.id.txtEdit).performClick();
		ListView again = list(run.next(2000), R.id.areaList, 1);
		// In the change screen a tap on the city name deletes the follow; done only when the
		// server's list is empty.
		clickRow(again, 0, R.id.txtCity, List::isEmpty);
		assertEquals(0, again.getAdapter().getCount());
	}

	/** The news tab's page of the home screen's pager. */
	private static View newsTabView(Activity home) {
		ViewGroup pager = home.findViewById(R.id.pager);
		// The news page is found by its title text, not by position, so any pager order works.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = pager.getChildAt(i).findViewById(R.id.txtTitle);
			if (title != null && "一线资讯".equals(title.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no news tab");
	}

	/** Plus stops at 12 and minus at 1, on screen and at the server. */
	@Test
	public void magnitudeStaysWithinOneAndTwelve() throws Exception {
		uid = AppRunner.loggedIn("13900000052");
		// Both follows go straight to the server, 拉萨市 at the top level and 北京市 at the bottom.
		serverFollow("拉萨市", "12");
		serverFollow("北京市", "1");
		Activity change = run.launch(new Intent(AppRunner.app(), ChangeAreaActivity.class));
		ListView levels = list(change, R.id.areaList, 2);
		// The wait is on the order of the server's list, not its level. The assertions below
		// expect a clamped update still to reach the server and move the city behind the other,
		// with the screen re-reading that order, so row 0 is 北京市 for the minus click.
		clickRow(levels, 0, R.id.txtAdd, f -> "拉萨市".equals(f.get(1).get("city_name")));
		clickRow(levels, 0, R.id.txtMinus, f -> "北京市".equals(f.get(1).get("city_name")));
		assertEquals("12", followed().get(0).get("dz_level"));
		assertEquals("1", followed().get(1).get("dz_level"));
		assertEquals("12", ((TextView) levels.getChildAt(0).findViewById(R.id.edtLevel)).getText().toString());
		assertEquals("1", ((TextView) levels.getChildAt(1).findViewById(R.id.edtLevel)).getText().toString());
	}

	/** The full city list is in pinyin order with a letter over each letter's first city; the index scrolls to it. */
	@Test
	public void cityListInPinyinOrderWithLetterIndex() {
		uid = AppRunner.loggedIn("13900000053");
		AddAreaActivity add = run.launch(new Intent(AppRunner.app(), AddAreaActivity.class));
		ListView cities = add.findViewById(R.id.lvCity);
		// Waits until all 297 cities are loaded into the adapter.
		assertTrue(AppRunner.waitFor(() -> cities.getAdapter().getCount() == 297, 10000));
		String last = "";
		int firstL = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			CitysBean c = (CitysBean) cities.getAdapter().getItem(i);
			// Pinyin must never go down. Starting from "", the first city always passes.
			assertTrue(c.getName(), c.getPinyin().compareTo(last) >= 0);
			last = c.getPinyin();
			if (firstL < 0 && "L".equals(c.getFirstLatter())) firstL = i;
		}
		assertEquals(View.VISIBLE, rowView(cities, firstL).findViewById(R.id.txtLetter).getVisibility());
		assertEquals("L", ((TextView) rowView(cities, firstL).findViewById(R.id.txtLetter)).getText().toString());
		// The row after the first L city shares its letter, so it shows no header.
		assertEquals(View.GONE, rowView(cities, firstL + 1).findViewById(R.id.txtLetter).getVisibility());

		TXLetterIndexView index = add.findViewById(R.id.letterIndex);
		ScrollView scroll = add.findViewById(R.id.svContainer);
		// The bar's rows are "#", A, B and so on, so row 12 is L.
		touch(index, 12);
		assertEquals("L", ((TextView) add.findViewById(R.id.txtTip)).getText().toString());
		assertTrue(scroll.getScrollY() > 0);
		// Row 0 is "#", which scrolls back to the top.
		touch(index, 0);
		assertEquals(0, scroll.getScrollY());

		cities.performItemClick(null, indexOf(cities, "兰州市"), 0);
		assertTrue(AppRunner.waitFor(add::isFinishing, 10000));
		assertEquals("兰州市", followed().get(0).get("city_name"));
	}

	private static View rowView(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row, so rows that are not on screen
		// can be checked too.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String nameAt(ListView lv, int position) {
		return ((CitysBean) lv.getAdapter().getItem(position)).getName();
	}

	private static int indexOf(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(nameAt(lv, i))) return i;
		}
		return -1;
	}

	/** A finger put down on the letter bar at row n of its 27 rows ("#", A to Z). */
	private static void touch(View bar, int n) {
		// Aims at the middle of row n. With a 540-pixel bar, n=12 gives 12.5*540/27 = 250.
		float y = (n + 0.5f) * bar.getHeight() / 27f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		// The down and up events at the same point and time make a tap; the index reacts to the
		// down event.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
	}

	/** Another device of the same user follows a city at a level (the GET the app's screens send). */
	private void serverFollow(String city, String level) throws Exception {
		// The city name is URL-encoded so the Chinese text survives in the query string.
		URL url = new URL(AppRunner.server().baseUrl() + "dispatcher?m=CityFollow&type=add&cuser_id=" + uid
				+ "&city_name=" + URLEncoder.encode(city, "UTF-8") + "&dz_level=" + level);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		// Only the HTTP status is checked; the screens read the follow from the server afterwards.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
