/*
 * Robolectric tests for the emergency-help features and the older home screens. Home tab pages are
 * reached by launching the app through AppRunner, selecting a TabHost tab and taking that tab's
 * fragment view. Tests then tap buttons and check the next started intent, the shown dialog, or
 * the SOS setups the stub server recorded. Position comes either from a last-known fix set on the
 * shadow LocationManager or, with no fix, from the "lat"/"lng" preferences, which assertSosSentAs
 * sets and checks.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.activity.BiNanActivity;
import com.zensabex.earth.activity.DuanCengActivity;
import com.zensabex.earth.activity.GuideViewActivity;
import com.zensabex.earth.activity.HuJiuActivity;
import com.zensabex.earth.activity.InforMationActivity;
import com.zensabex.earth.activity.KePuActivity;
import com.zensabex.earth.activity.KuaiXunActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.activity.SettingActivity;
import com.zensabex.earth.activity.ShouCangActivity;
import com.zensabex.earth.activity.XiaoQuActivity;
import com.zensabex.earth.activity.YiDianTongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.EarthServer;

/** The help tab with its SOS, the SOS screen of its own, the safety tab and the older home screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private EarthServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppRunner.server();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// Only the first-run flag is cleared here. Each test logs in itself, when it needs to,
		// through AppRunner.loggedIn, which returns the user id the server sees.
		prefs.edit().putBoolean("first", false).commit();
	}

	@Test
	public void helpTabSosSendsTheFixAndDials() {
		String uid = AppRunner.loggedIn("13900000901");
		// A GPS fix set as the last known location; the SOS below must send exactly these
		// coordinates.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.99);
		fix.setLongitude(113.13);
		shadowOf((LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		View help = tab(home(new AppRunner()), 2);

		help.findViewById(R.id.imgHelpOff).performClick();
		// The help-off button must show a dialog whose message mentions the emergency-help
		// function.
		assertTrue(AppRunner.waitFor(() -> dialogMessage().contains("紧急求助功能"), 1000));
		String[] numbers = {"110", "120", "119", "122"};
		int[] rows = {R.id.img110, R.id.img120, R.id.img119, R.id.img122};
		// The number rows and buttons form parallel arrays. Each tap must start ACTION_DIAL, which
		// opens the dialer with the number rather than calling.
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			Intent dial = shadowOf(AppRunner.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + numbers[i], dial.getDataString());
		}

		// The count taken before the tap is the index the new setup will have.
		int before = server.setups().size();
		help.findViewById(R.id.linjinji).performClick();
		// Waits for both the server's record and the acknowledgement dialog, since the reply
		// arrives asynchronously.
		assertTrue(AppRunner.waitFor(() -> server.setups().size() > before && dialogMessage().contains("已收到"), 10000));
		Map<String, String> sent = server.setups().get(before);
		assertEquals(uid, sent.get("cuser_id"));
		assertEquals(40.99, Double.parseDouble(sent.get("latitude")), 1e-6);
		assertEquals(113.13, Double.parseDouble(sent.get("longitude")), 1e-6);
	}

	@Test
	public void helpTabSosWithoutLoginOpensLogin() {
		View help = tab(home(new AppRunner()), 2);
		int before = server.requests("Setup").size();
		help.findViewById(R.id.linjinji).performClick();
		// Without login, the SOS opens LoginActivity instead of sending.
		assertEquals(LoginActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		// The half-second pause gives any stray Setup request time to arrive before the count is
		// compared.
		AppRunner.waitFor(() -> false, 500);
		assertEquals(before, server.requests("Setup").size());

		// Logged in from there, with no fix yet: the SOS goes out under that user, from the last
		// stored position.
		assertSosSentAs(AppRunner.loggedIn("13900000904"), help.findViewById(R.id.linjinji));
	}

	@Test
	public void huJiuCallsShowsTipsAndGoesHome() {
		Activity hujiu = new AppRunner().launch(new Intent(AppRunner.app(), HuJiuActivity.class));
		String[] numbers = {"110", "120", "119", "122"};
		int[] rows = {R.id.linAlarm, R.id.linjijiu, R.id.linfireAlarm, R.id.linJiuZhu};
		for (int i = 0; i < rows.length; i++) {
			hujiu.findViewById(rows[i]).performClick();
			Intent call = shadowOf(AppRunner.app()).getNextStartedActivity();
			// Unlike the help tab, this screen uses ACTION_CALL for its four rows.
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + numbers[i], call.getDataString());
		}
		hujiu.findViewById(R.id.imgHelpOff).performClick();
		assertTrue(AppRunner.waitFor(() -> dialogMessage().contains("紧急求助功能"), 1000));
		assertSosSentAs(AppRunner.loggedIn("13900000905"), hujiu.findViewById(R.id.linjinji));
		hujiu.findViewById(R.id.imgtopback).performClick();
		// Back starts the new home screen and finishes this one.
		assertEquals(HomeNewActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hujiu.isFinishing());
	}

	@Test
	public void safetyTabOpensSheltersAndCommunities() {
		// Tab index 1 is the safety page; its two texts open the shelters and communities screens.
		View secure = tab(home(new AppRunner()), 1);
		secure.findViewById(R.id.txtLocation).performClick();
		assertEquals(BiNanActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		secure.findViewById(R.id.txtArea).performClick();
		assertEquals(XiaoQuActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderHomeGridAndSideMenu() throws Exception {
		String uid = AppRunner.loggedIn("13900000902");
		// Seeds favourite 101 through the dispatcher so the favourites page below has an article
		// to show.
		new java.net.URL(server.baseUrl() + "dispatcher?m=Collection&Oper_type=1&Content_id=101&cuser_id=" + uid).openStream().close();
		AppRunner run = new AppRunner();
		com.zensabex.earth.activity.HomeActivity home = run.launch(new Intent(AppRunner.app(), com.zensabex.earth.activity.HomeActivity.class));
		int[] rows = {R.id.linkuaixun, R.id.linhujiu, R.id.linkepu, R.id.linbinan, R.id.linanju, R.id.linduanceng, R.id.linxingdong, R.id.linxinxi,
				R.id.linzhidao, R.id.imgSet};
		Class<?>[] screens = {KuaiXunActivity.class, HuJiuActivity.class, KePuActivity.class, BiNanActivity.class, XiaoQuActivity.class,
				DuanCengActivity.class, YiDianTongActivity.class, InforMationActivity.class, GuideViewActivity.class, SettingActivity.class};
		// Each grid cell or button must start the screen at the same index of the parallel array.
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		}

		home.findViewById(R.id.imgUser).performClick();
		// The user icon opens the side menu held in the activity's side_drawer field.
		assertTrue(home.side_drawer.isMenuShowing());
		home.findViewById(R.id.linShouCang).performClick();
		Activity favourites = run.next(2000);
		assertTrue(String.valueOf(favourites), favourites instanceof ShouCangActivity);
		String page = shadowOf((android.webkit.WebView) favourites.findViewById(R.id.webDetailView)).getLastLoadedUrl();
		assertTrue(new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8").contains("地震是怎样发生的"));
		home.findViewById(R.id.linTouGao).performClick();
		assertEquals("tougao", shadowOf(AppRunner.app()).getNextStartedActivity().getStringExtra("pageFrom"));
		home.findViewById(R.id.linChangePass).performClick();
		// The two menu entries mark their origin differently: a string extra "tougao" for
		// contributing, an int 2000 for changing the password.
		assertEquals(2000, shadowOf(AppRunner.app()).getNextStartedActivity().getIntExtra("pageFrom", 0));
		home.findViewById(R.id.linExitLogin).performClick();
		// Confirming logout must clear the stored cuser_id and close the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> true, 0);
		assertEquals("", prefs.getString("cuser_id", ""));
		assertFalse(home.side_drawer.isMenuShowing());
	}

	@Test
	public void olderHomeNewMenuShowsPointsAndAvatar() {
		AppRunner.loggedIn("13900000903");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.61);
		fix.setLongitude(109.9);
		shadowOf((LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The stored position differs from the fix, so the test can tell which one each request
		// used.
		prefs.edit().putString("ji_fen", "80").putString("lat", "40.5").putString("lng", "109.8").commit();
		int versions = server.requests("Version").size();
		com.zensabex.earth.activity.HomeNewActivity home = new AppRunner().launch(
				new Intent(AppRunner.app(), com.zensabex.earth.activity.HomeNewActivity.class));
		// Startup sends a Version request; its arrival is the signal that the startup requests
		// have gone out.
		assertTrue(AppRunner.waitFor(() -> server.requests("Version").size() > versions, 10000));
		// Index goes out before the first fix: with the stored position.
		Map<String, String> index = server.requests("Index").get(server.requests("Index").size() - 1);
		assertEquals("40.5/109.8", index.get("Lat") + "/" + index.get("Lng"));
		// Once the fix arrives, it overwrites the stored position.
		assertEquals("40.61/109.9", prefs.getString("lat", "") + "/" + prefs.getString("lng", ""));
		// Logged in: no login prompt.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zensabex.earth.base.CustomDialog);
		home.findViewById(R.id.imgHomeUser).performClick();
		// The points shown in the menu come from the stored "ji_fen" value.
		assertEquals("积分：80", ((TextView) home.findViewById(R.id.txtJiFen)).getText().toString());
		home.findViewById(R.id.imgUserHead).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.linRegisterPic).getVisibility());
		home.findViewById(R.id.linShouCang).performClick();
		assertEquals(ShouCangActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		// Removing cuser_id counts as logged out. Contributing then shows a dialog whose confirm
		// button opens login.
		prefs.edit().remove("cuser_id").commit();
		home.findViewById(R.id.linTouGao).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- helpers ----

	/** Taps an SOS button with no fix known and checks the user and the stored position sent. */
	private void assertSosSentAs(String uid, View sos) {
		// No fix is set on these paths, so the stored position is what the SOS must send.
		prefs.edit().putString("lat", "40.5").putString("lng", "109.8").commit();
		int before = server.setups().size();
		sos.performClick();
		assertTrue(AppRunner.waitFor(() -> server.setups().size() > before && dialogMessage().contains("已收到"), 10000));
		Map<String, String> sent = server.setups().get(before);
		assertEquals(uid, sent.get("cuser_id"));
		assertEquals("40.5/109.8", sent.get("latitude") + "/" + sent.get("longitude"));
	}

	/** A user registered on the server and logged in under the keys the app saves. */

	/** The app started as the launcher starts it, past the splash to the home screen. */
	private static HomeNewActivity home(AppRunner run) {
		// Starts the app as the launcher would and waits up to 15 s for the home screen past the
		// splash.
		run.launchApp();
		HomeNewActivity home = run.next(15000);
		assertNotNull(home);
		return home;
	}

	/** The page of a home tab, after selecting the tab. */
	private static View tab(FragmentActivity home, int index) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		AppRunner.waitFor(() -> true, 0);
		// Pager fragments are found by the tag FragmentPagerAdapter gives them:
		// android:switcher:<pager id>:<index>.
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when no dialog exists or it is dismissed, so the contains()
		// checks inside waitFor keep polling instead of failing on null.
		return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
	}
}
