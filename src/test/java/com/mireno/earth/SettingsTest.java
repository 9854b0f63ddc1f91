/*
 * Covers the settings screen, and the about screen's update path under Robolectric. settings()
 * starts the app, switches the home TabHost to tab 3 and clicks the Setting entry in that tab's
 * fragment. It then builds SettingActivity from the intent that click started, so tests hold the
 * controller and can drive the screen's lifecycle. The update tests change the version the server
 * reports and follow the dialog into UpdateVerServices. tearDown puts the server back to version
 * 1.4.6 with the force flag "0" after every test.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.activity.AboutActivity;
import com.zensabex.earth.activity.GuideViewActivity;
import com.zensabex.earth.activity.HelpActivity;
import com.zensabex.earth.activity.MianZeActivity;
import com.zensabex.earth.activity.SelectCityActivity;
import com.zensabex.earth.activity.SettingActivity;
import com.zensabex.earth.service.UpdateVerServices;
import com.zensabex.earth.utils.BussinessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.EarthServer;

/** Settings from the Mine tab, the about screen with the update and its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private EarthServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppRunner.server();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// The flag is stored before any launch, so settings() starts the app with first set to
		// false.
		prefs.edit().putBoolean("first", false).commit();
	}

	@After
	public void tearDown() {
		server.setVersion("1.4.6", "0");
	}

	@Test
	public void settingsPushShareAndRows() {
		ActivityController<SettingActivity> c = settings();
		SettingActivity s = c.get();
		s.findViewById(R.id.relPushOnOff).performClick();
		AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
		// Turning push off asks first and shows the off toast once confirmed. Turning it on again
		// shows its toast without any dialog.
		assertEquals("关闭，将不能及时收到信息推送", String.valueOf(shadowOf(close).getMessage()));
		close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("关闭推送", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.relPushOnOff).performClick();
		assertEquals("打开推送", ShadowToast.getTextOfLatestToast());

		s.findViewById(R.id.relTuiJian).performClick();
		// The share row starts a chooser whose wrapped ACTION_SEND text contains an .apk link.
		Intent chooser = shadowOf(AppRunner.app()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(".apk"));

		AppRunner run = new AppRunner();
		s.findViewById(R.id.relHelp).performClick();
		// Help and the disclaimer are checked by a title text on their screens. The guide and
		// about rows are checked only by the component they start.
		assertTrue(AppRunner.visibleTexts(((Activity) run.next(1000)).getWindow().getDecorView()).contains("帮助"));
		s.findViewById(R.id.relMzsm).performClick();
		assertTrue(AppRunner.visibleTexts(((Activity) run.next(1000)).getWindow().getDecorView()).contains("免责声明"));
		s.findViewById(R.id.relNewGuide).performClick();
		assertEquals(GuideViewActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.relAbout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenLevelAndCityAreWhatSetupSends() {
		ActivityController<SettingActivity> c = settings();
		SettingActivity s = c.get();
		TextView level = s.findViewById(R.id.txtThreeToFive);
		assertEquals("5级及以上", level.getText().toString());
		// Tapping the level label stores both the level code "5" and the label text.
		level.performClick();
		assertEquals("5", prefs.getString("dz_level", ""));
		assertEquals("5级及以上", prefs.getString("dic_name", ""));

		s.findViewById(R.id.reldiqu).performClick();
		Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
		// SelectCityActivity is built from the exact intent the settings screen started. Tapping
		// row 2 stores 成都市 at once, and the result is then handed back to s by hand.
		ActivityController<SelectCityActivity> pc = Robolectric.buildActivity(SelectCityActivity.class, pick).setup();
		ListView list = pc.get().findViewById(R.id.yearList);
		shadowOf(list).performItemClick(2);
		assertEquals("成都市", prefs.getString("city_name", ""));
		shadowOf(s).receiveResult(pick, shadowOf(pc.get()).getResultCode(), shadowOf(pc.get()).getResultIntent());
		assertEquals("成都市", ((TextView) s.findViewById(R.id.txtDiQu)).getText().toString());

		int before = server.setups().size();
		// Finishing through the back arrow and then destroying the controller is followed by the
		// setup request. The test waits up to 10 s for it, then checks that level "5" and city_id
		// "3" were sent.
		s.findViewById(R.id.imgtopback).performClick();
		assertTrue(s.isFinishing());
		c.pause().stop().destroy();
		assertTrue(AppRunner.waitFor(() -> server.setups().size() > before, 10000));
		Map<String, String> sent = server.setups().get(before);
		assertEquals("5", sent.get("dz_level"));
		assertEquals("3", sent.get("city_id"));
	}

	@Test
	public void clearedCacheMeasuresZero() throws Exception {
		File cached = new File(Environment.getExternalStorageDirectory(), "earth/imagecache/a.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// A 512 KiB file must show as "0.5" plus one more digit and "M". After clearing, the
			// screen shows 0KB and the earth folder measures 0.
			out.write(new byte[512 * 1024]);
		}
		SettingActivity s = settings().get();
		TextView size = s.findViewById(R.id.txtCache);
		assertTrue(size.getText().toString().matches("0\\.5\\dM"));
		s.findViewById(R.id.relClearCache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0KB", size.getText().toString());
		assertEquals(0.0, BussinessUtils.getSDPathSize(Environment.getExternalStorageDirectory() + "/earth/"), 0);
	}

	@Test
	public void aboutShowsVersionAndUpdateDownloadsTheApk() {
		Activity about = new AppRunner().launch(new Intent(AppRunner.app(), AboutActivity.class));
		// The title ends in v1.4.6, the version the server reports by default, so the first check
		// only toasts that the app is up to date and opens no dialog.
		assertTrue(((TextView) about.findViewById(R.id.txtKePuNewsTitle)).getText().toString().endsWith("v1.4.6"));
		about.findViewById(R.id.linUpdate).performClick();
		assertTrue(AppRunner.waitFor(() -> "您已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A higher server version makes the check show a dialog. Its positive button starts
		// UpdateVerServices with an apk URL built from baseUrl and the new version.
		server.setVersion("1.5.0", "0");
		about.findViewById(R.id.linUpdate).performClick();
		assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent start = shadowOf(AppRunner.app()).getNextStartedService();
		assertEquals(UpdateVerServices.class.getName(), start.getComponent().getClassName());
		assertEquals(server.baseUrl() + "apk/earth-1.5.0.apk", start.getStringExtra("apkUrl"));

		// Robolectric only records started services, so the service is built and started by hand.
		// While downloading it shows one notification. Once done, it starts an install intent and
		// the notification is gone.
		Robolectric.buildService(UpdateVerServices.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		final Intent[] install = new Intent[1];
		assertTrue(AppRunner.waitFor(() -> (install[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must be exactly 22 bytes long.
		assertEquals(22, new File(install[0].getData().getPath()).length());
		assertEquals(0, shadowOf(nm).size());

		// A download that fails says so in the notification.
		Robolectric.buildService(UpdateVerServices.class, new Intent().putExtra("apkUrl", server.baseUrl() + "apk/gone.apk")).create().startCommand(0, 2);
		// The missing apk leaves one notification, and inflating its content view shows the text
		// 下载失败.
		assertTrue(AppRunner.waitFor(() -> shadowOf(nm).size() == 1 && AppRunner.visibleTexts(
				shadowOf(nm).getAllNotifications().get(0).contentView.apply(AppRunner.app(), null)).contains("下载失败"), 10000));
	}

	@Test
	public void forcedUpdateCancelLeavesTheApp() {
		// The force flag "1" makes cancel finish the about screen, and no download service is
		// started.
		server.setVersion("1.5.0", "1");
		Activity about = new AppRunner().launch(new Intent(AppRunner.app(), AboutActivity.class));
		about.findViewById(R.id.linUpdate).performClick();
		assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(about.isFinishing());
		assertNull(shadowOf(AppRunner.app()).getNextStartedService());
	}

	// ---- helpers ----

	/** Settings as the Mine tab opens it, after the app's start; its controller, to leave it. */
	private static ActivityController<SettingActivity> settings() {
		AppRunner run = new AppRunner();
		run.launchApp();
		HomeNewActivity home = run.next(15000);
		assertNotNull(home);
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle();
		home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView()
				.findViewById(R.id.txtSetting).performClick();
		Intent open = shadowOf(AppRunner.app()).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, open).setup();
	}

	private static void idle() {
		// The condition holds from the start and the limit is 0 ms. It is called right after
		// clicks whose queued work must have run before the next assertion.
		AppRunner.waitFor(() -> true, 0);
	}
}
