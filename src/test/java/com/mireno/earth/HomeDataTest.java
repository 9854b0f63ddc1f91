/*
 * Runs the app under Robolectric against a local EarthServer and checks what start-up leaves
 * behind. Activation saves a client id, picture server, magnitude levels and cities. The home
 * screen's Index and Version calls decide whether an update dialog appears. The kepu news list
 * fills its topic table and etag cache. Each test starts from empty city, level and topic
 * databases and reads the "earth" preferences the app writes. Server request counts are taken
 * before a launch, so only that launch's new requests are compared.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.bean.CityBean;
import com.zensabex.earth.bean.DzLevelBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.db.CityDbHelper;
import com.zensabex.earth.db.DzLeveDbHelper;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.utils.BussinessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.EarthServer;

/** The data the start fetches: activation at the splash, then Index, Version and kepu from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

	private EarthServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Emptied before every test, so the levels, eight cities and topics read back later can
		// only come from this test's own launches.
		AppRunner.freshDatabases(CityDbHelper.class, DzLeveDbHelper.class, TopicDbHelper.class);
		server = AppRunner.server();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
	}

	@After
	public void tearDown() {
		// The server keeps its version between tests and the update test raises it, so it is set
		// back to 1.4.6 with force flag "0" for the tests that expect no dialog.
		server.setVersion("1.4.6", "0");
	}

	/** The home screen as the splash starts it on a later run. */
	private HomeNewActivity home() {
		// first=false and a non-empty client_id mark activation as already done, so the home
		// screen goes straight to its own requests.
		prefs.edit().putBoolean("first", false).putString("client_id", "c1").commit();
		return new AppRunner().launch(new Intent(AppRunner.app(), HomeNewActivity.class));
	}

	@Test
	public void activationStoresDeviceLevelsAndCities() {
		new AppRunner().launchApp();
		// Activation runs in the background, so the test polls for up to 15 s until a client id is
		// stored, then checks that the server registered that same id.
		assertTrue(AppRunner.waitFor(() -> !prefs.getString("client_id", "").isEmpty(), 15000));
		assertTrue(server.devices().contains(prefs.getString("client_id", "")));
		// The picture server is the server's base URL with "upload/" appended.
		assertEquals(server.baseUrl() + "upload/", prefs.getString("pic_server", ""));
		List<String> levels = new ArrayList<>();
		for (DzLevelBean b : DzLeveDbHelper.getAllDzLevelName()) levels.add(b.dic_name);
		assertEquals(Arrays.asList("3级及以上", "4级及以上", "5级及以上", "6级及以上"), levels);
		List<String> cities = new ArrayList<>();
		for (CityBean c : CityDbHelper.getAllCityName()) cities.add(c.city_name);
		assertEquals(8, cities.size());
		assertEquals("包头市", cities.get(0));
	}

	@Test
	public void indexThenVersionAndNoDialogWhenCurrent() {
		// Counted before the launch so that exactly one new Index request can be attributed to
		// this home screen.
		int index = server.requests("Index").size();
		prefs.edit().putString("lat", "40.5").putString("lng", "109.8").commit();
		home();
		// is_update appears only after the Version reply has been handled, which here also means
		// the earlier Index request has gone out.
		assertTrue(AppRunner.waitFor(() -> prefs.contains("is_update"), 15000));
		assertEquals(index + 1, server.requests("Index").size());
		// No fix yet: the stored position is sent.
		assertEquals("40.5/109.8", server.requests("Index").get(index).get("Lat") + "/" + server.requests("Index").get(index).get("Lng"));
		// false means the server's version is not newer, and so no AlertDialog was shown.
		assertFalse(prefs.getBoolean("is_update", true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionOffersUpdateAndForcedCancelLeaves() {
		// A higher version with force flag "0" is an optional update: its positive button starts
		// the download service with an apk URL built from the version.
		server.setVersion("1.5.0", "0");
		home();
		assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper, so the started service is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(AppRunner.app()).getNextStartedService();
		assertEquals(server.baseUrl() + "apk/earth-1.5.0.apk", service.getStringExtra("apkUrl"));

		// Force flag "1" gives a dialog whose negative button closes the screen; reset drops the
		// first dialog so the wait below only sees the new one.
		server.setVersion("1.5.1", "1");
		ShadowAlertDialog.reset();
		HomeNewActivity second = home();
		assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
	}

	private static ListView newsList(HomeNewActivity home) {
		ListView list = home.findViewById(R.id.newsList);
		// Waits up to 15 s for four rows: the fixed quick-news row plus the three topics of the
		// kepu reply.
		assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 15000));
		return list;
	}

	@Test
	public void newsTabListsQuickNewsThenStoredTopics() {
		ListView list = newsList(home());
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
		}
		assertEquals(Arrays.asList("地震快讯", "地震常识", "避险自救", "家庭准备"), rows);
		List<String> stored = new ArrayList<>();
		for (KePuListBean b : TopicDbHelper.selectData("1")) stored.add(b.topic_name);
		// Only rows 1 to 3 come from the server, and they are also stored under topic group "1" in
		// the same order.
		assertEquals(rows.subList(1, 4), stored);
	}

	/** A second start sends the stored etag; the server then leaves content out and the cached reply fills the list. */
	@Test
	public void newsTabReadsItsCacheWhenTheEtagMatches() {
		newsList(home());
		// The etag saved under kepu1 after the first load must be non-empty so that the second
		// launch has something to send.
		String etag = BussinessUtils.getLocalEtagValue("kepu1");
		assertFalse(etag.isEmpty());
		// With the topic table emptied, four rows can only come from the cached reply.
		for (KePuListBean b : TopicDbHelper.getAllTopicName()) TopicDbHelper.delTopicName(b.topic_id);
		int sent = server.requests("kepu").size();
		newsList(home());
		// The first kepu request logged after the count belongs to the second launch, and it must
		// carry the saved etag.
		assertEquals(etag, server.requests("kepu").get(sent).get("etag"));
	}
}
