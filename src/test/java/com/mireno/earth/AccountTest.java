/*
 * Drives the account screens end to end under Robolectric against the stub EarthServer. Each test
 * launches real activities through an AppRunner, types into their fields, clicks their buttons and
 * follows the screens they start with run.next, then checks both the UI and what the server
 * stored. smsCode, logIn and mineTab are the shared steps. prefs reads the "earth" preferences
 * where the app keeps the logged-in user. Passwords are checked against the server as the
 * lowercase hex MD5 that md5 builds.
 */
package com.mireno.earth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.android.util.TXVerifyUtil;
import com.mireno.earthquake.ui.HomeNewActivity;
import com.mireno.earthquake.ui.UserInfoActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.activity.RegisterActivity;
import com.zensabex.earth.activity.SmsRegisterActivity;
import com.zensabex.earth.db.ReportTypeDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import stubserver.EarthServer;

/** The account jobs: register by SMS code, log in, change the password, edit and complete the profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * idNumberCheck asserts that this value passes TXVerifyUtil.isIDNumber, so the profile screens
	 * accept it as entered.
	 */
	private static final String ID_NUMBER = "11010519491231002X";

	private EarthServer server;
	private SharedPreferences prefs;
	private final AppRunner run = new AppRunner();

	@Before
	public void setUp() throws Exception {
		// The server is started once for the whole run, so users added by one test remain for
		// later ones; that is why each test uses its own phone number.
		server = AppRunner.server();
		// This is the preference file that AppRunner.loggedIn writes cuser_id and usertoken into,
		// so reads here see what the app stored.
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// Each test gets a new application, but ReportTypeDbHelper keeps its context and open
		// databases in statics; resetting them makes it reopen on this test's application.
		AppRunner.freshDatabases(ReportTypeDbHelper.class);
	}

	@Test
	public void registerBySmsCode() {
		String phone = "13900000001";
		Activity login = run.launch(new Intent(AppRunner.app(), LoginActivity.class));
		login.findViewById(R.id.btnRegister).performClick();
		// next returns null when no screen is started within the wait, and String.valueOf then
		// puts "null" into the failure message instead of throwing.
		Activity sms = run.next(2000);
		assertTrue(String.valueOf(sms), sms instanceof SmsRegisterActivity);
		smsCode(sms, phone, null);
		// A longer wait than for a plain screen change, because moving on needs the server's reply
		// to the code.
		Activity info = run.next(10000);
		assertTrue(String.valueOf(info), info instanceof UserInfoActivity);

		type(info, R.id.edtNickname, "张三");
		type(info, R.id.edtIdcard, ID_NUMBER);
		info.findViewById(R.id.edtSex).performClick();
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 2000);
		// Item 1 is the second entry of the sex list; the assertions below expect the server to
		// store it as 男.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		type(info, R.id.edtAddress, "北京市");
		type(info, R.id.edtPassword, "pw1234");
		info.findViewById(R.id.txtMore).performClick();
		Activity home = run.next(10000);

		assertTrue(String.valueOf(home), home instanceof HomeNewActivity);
		Map<String, String> u = server.user(phone);
		assertEquals("张三", u.get("user_name"));
		assertEquals(ID_NUMBER, u.get("user_code"));
		assertEquals("男", u.get("user_sex"));
		assertEquals(md5("pw1234"), u.get("user_pass"));
		assertEquals(u.get("cuser_id"), prefs.getString("cuser_id", ""));
		// Logging in is what fills the report-type table, so an empty table means that step did
		// not run.
		assertFalse(ReportTypeDbHelper.getAllReportName().isEmpty());

		// The sex picker, when the system recreates the screen (a rotation), closes rather than shows empty.
		ActivityController<UserInfoActivity> again = Robolectric.buildActivity(UserInfoActivity.class, info.getIntent()).setup();
		// This second UserInfoActivity lives outside run's stack; setup takes it through create,
		// start and resume so that its views respond to clicks.
		again.get().findViewById(R.id.edtSex).performClick();
		// idle runs the work the click posted, so the picker dialog has been shown before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		again.recreate();
		// Runs the recreated activity's posted work before the check, so any dismissal has taken
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logInWithMd5Password() {
		// addUser returns the new user's cuser_id, which a successful login must copy into the
		// preferences.
		String id = server.addUser("13900000002", "secret");
		Activity home = logIn("13900000002", "secret");
		assertTrue(String.valueOf(home), home instanceof HomeNewActivity);
		assertEquals(id, prefs.getString("cuser_id", ""));
		// The token saved on the device has to equal the one the server issued, or later
		// authenticated requests would not match the user.
		assertEquals(server.user("13900000002").get("usertoken"), prefs.getString("usertoken", ""));
		assertFalse(ReportTypeDbHelper.getAllReportName().isEmpty());
	}

	@Test
	public void changePasswordBySmsCode() {
		String phone = "13900000003";
		server.addUser(phone, "old111");
		Bundle b = new Bundle();
		// With pageFrom 2000, after the code SmsRegisterActivity shows the new-password fields
		// (linNewPass) on the same screen instead of starting another one.
		b.putInt("pageFrom", 2000);
		Activity sms = run.launch(new Intent(AppRunner.app(), SmsRegisterActivity.class).putExtras(b));
		smsCode(sms, phone, null);
		assertTrue(AppRunner.waitFor(() -> sms.findViewById(R.id.linNewPass).getVisibility() == View.VISIBLE, 10000));
		type(sms, R.id.editNewPass, "new222");
		type(sms, R.id.editVerifyPass, "new222");
		sms.findViewById(R.id.btnNext).performClick();
		// Finishing the screen is the only sign of success here; the server's stored hash then
		// confirms that the new password arrived.
		assertTrue(AppRunner.waitFor(sms::isFinishing, 10000));
		assertEquals(md5("new222"), server.user(phone).get("user_pass"));
		assertTrue(logIn(phone, "new222") instanceof HomeNewActivity);
	}

	@Test
	@Config(shadows = FileUriImageView.class)
	public void editProfileFromMineTab() throws Exception {
		String phone = "13900000004";
		server.addUser(phone, "pw");
		Activity home = logIn(phone, "pw");
		mineTab(home).findViewById(R.id.txtChange).performClick();
		Activity info = run.next(2000);
		assertTrue(String.valueOf(info), info instanceof UserInfoActivity);
		type(info, R.id.edtNickname, "李四");
		type(info, R.id.edtWeixin, "lisi_wx");

		// The avatar: album, then crop into a file of the app's, leaving the picked one as it was;
		// the crop's result sends the profile with the picture.
		File picked = new File(AppRunner.app().getCacheDir(), "picked.png");
		// Writes a real 40x40 PNG with the host JVM's ImageIO, because the crop step and the
		// avatar both decode this file.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
		info.findViewById(R.id.imgAvatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtAlbum).performClick();
		// The first started intent is the album picker; receiveResult answers it as if the user
		// had chosen the picked file.
		Intent album = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		// EXTRA_OUTPUT is where the crop must write. The test plays the crop app by copying the
		// picked file there.
		File cropped = new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(picked.getPath(), crop.getData().getPath());
		// The crop's output is a file of the app's, separate from the picked one, so the user's
		// picture is never written over.
		assertFalse(picked.equals(cropped));
		Files.copy(picked.toPath(), cropped.toPath());
		// An empty result intent is enough: the app reads the picture from the output file it
		// chose.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Activity home2 = run.next(10000);

		Map<String, String> u = server.user(phone);
		assertEquals("李四", u.get("user_name"));
		// server.upload returns the bytes stored under user_pic; they match the picked file
		// because the cropped file is an exact copy of it.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), server.upload(u.get("user_pic")));
		View mine = mineTab(home2);
		assertEquals("李四", ((TextView) mine.findViewById(R.id.txtLoginAndRegister)).getText().toString());
		// The picked 40x40 picture, not the 32x32 default.
		assertEquals(40, ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.imgAvatar)).getDrawable()).getBitmap().getWidth());

		// A cleared field is cleared on the server too.
		assertEquals("lisi_wx", u.get("weixin_name"));
		mine.findViewById(R.id.txtChange).performClick();
		Activity again = run.next(2000);
		// An emptied field has to reach the server as "", not be skipped and leave "lisi_wx" in
		// place.
		type(again, R.id.edtWeixin, "");
		again.findViewById(R.id.txtMore).performClick();
		assertTrue(run.next(10000) instanceof HomeNewActivity);
		assertEquals("", server.user(phone).get("weixin_name"));
	}

	@Test
	public void completeProfileWithRegisterActivity() {
		String phone = "13900000005";
		Activity reg = run.launch(new Intent(AppRunner.app(), RegisterActivity.class)
				.putExtra("user_phone", phone).putExtra("pageFrom", "2001"));
		type(reg, R.id.editUserPassWord, "pw5555");
		type(reg, R.id.editUserName, "王五");
		type(reg, R.id.editUserCode, ID_NUMBER);
		type(reg, R.id.editUserAddress, "上海市");
		// txtTopRight sends the form; the home screen only follows once the server has accepted
		// it.
		reg.findViewById(R.id.txtTopRight).performClick();
		Activity home = run.next(10000);

		assertTrue(String.valueOf(home), home instanceof HomeNewActivity);
		Map<String, String> u = server.user(phone);
		assertEquals("王五", u.get("user_name"));
		assertEquals(md5("pw5555"), u.get("user_pass"));
		assertEquals(u.get("cuser_id"), prefs.getString("cuser_id", ""));
	}

	@Test
	public void logOutFromMineTabThenLoginDialog() {
		server.addUser("13900000006", "pw");
		Activity home = logIn("13900000006", "pw");
		View mine = mineTab(home);
		mine.findViewById(R.id.txtExit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> prefs.getString("cuser_id", "").isEmpty(), 2000);
		assertEquals("", prefs.getString("cuser_id", ""));
		// The same Mine view is checked, so the tab has to refresh in place to the login prompt.
		assertEquals("点击登录／注册", ((TextView) mine.findViewById(R.id.txtLoginAndRegister)).getText().toString());

		mine.findViewById(R.id.txtLoginAndRegister).performClick();
		// While logged out, tapping the name opens a prompt, and its btnSure starts LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(run.next(2000) instanceof LoginActivity);
	}

	@Test
	public void idNumberCheck() {
		assertTrue(TXVerifyUtil.isIDNumber(ID_NUMBER));
		assertFalse(TXVerifyUtil.isIDNumber("110105194912310021")); // wrong check digit
		assertFalse(TXVerifyUtil.isIDNumber("11010519491331002X")); // month 13
		assertFalse(TXVerifyUtil.isIDNumber("1101051949123100")); // too short
	}

	@Test
	public void wrongCodeIsRefused() {
		Bundle b = new Bundle();
		b.putInt("pageFrom", 2001);
		// pageFrom 2001 is the register flow; smsCode below enters "wrong" instead of the issued
		// code.
		Activity sms = run.launch(new Intent(AppRunner.app(), SmsRegisterActivity.class).putExtras(b));
		smsCode(sms, "13900000007", "wrong");
		assertTrue(AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(View.VISIBLE, sms.findViewById(R.id.linSmsAuth).getVisibility());
		// getNextStartedActivity would return the intent of any screen the app had started, so
		// null shows that a refused code starts nothing.
		assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		server.addUser("13900000008", "right");
		Activity login = run.launch(new Intent(AppRunner.app(), LoginActivity.class));
		type(login, R.id.editLogInName, "13900000008");
		type(login, R.id.editLogInPassWord, "wrong");
		login.findViewById(R.id.btnLogIn).performClick();
		assertTrue(AppRunner.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A refused login must leave no user id in the preferences.
		assertEquals("", prefs.getString("cuser_id", ""));
	}

	// ---- helpers ----

	/**
	 * The host's ImageDecoder cannot read a file: Uri here (Robolectric has no native graphics on
	 * every platform), which the crop step shows with setImageURI; a phone decodes the file.
	 */
	@Implements(ImageView.class)
	public static class FileUriImageView extends ShadowView {
		/**
		 * realView is the ImageView being shadowed. BitmapFactory decodes the file at the Uri's
		 * path, so the picture keeps the picked file's 40x40 size.
		 */
		@Implementation
		protected void setImageURI(Uri uri) {
			((ImageView) realView).setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		}
	}

	/** Phone, then the code (the one the server issued when code is null), on SmsRegisterActivity; the code is not awaited. */
	private void smsCode(Activity sms, String phone, String code) {
		type(sms, R.id.editSmsPhone, phone);
		sms.findViewById(R.id.btnNext).performClick();
		// The first Next asks the server to send a code; the code row appears only after that
		// reply, which is why the test waits for it.
		assertTrue(AppRunner.waitFor(() -> sms.findViewById(R.id.linSmsAuth).getVisibility() == View.VISIBLE, 10000));
		// Checks that the server really issued a code for this phone before one is typed.
		assertNotNull(server.lastCode(phone));
		type(sms, R.id.editSmsAuthNum, code == null ? server.lastCode(phone) : code);
		// The second Next submits the code; each caller waits for the outcome itself.
		sms.findViewById(R.id.btnNext).performClick();
	}

	/** Logs in through LoginActivity; returns the screen it goes to. */
	private Activity logIn(String phone, String password) {
		Activity login = run.launch(new Intent(AppRunner.app(), LoginActivity.class));
		type(login, R.id.editLogInName, phone);
		type(login, R.id.editLogInPassWord, password);
		login.findViewById(R.id.btnLogIn).performClick();
		// This returns null when no screen follows within 10 s; callers test it with instanceof,
		// which is false for null.
		return run.next(10000);
	}

	/** The Mine tab (page 3) of the home screen. */
	private static View mineTab(Activity home) {
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
		FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" format,
		// which is how the page-3 fragment can be found.
		String tag = "android:switcher:" + R.id.pager + ":3";
		// The fragment and its view appear only after the looper runs. If they never do,
		// findFragmentByTag below returns null and the test fails with a NullPointerException.
		AppRunner.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null, 2000);
		return fm.findFragmentByTag(tag).getView();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String md5(String s) {
		try {
			// BigInteger(1, …) reads the digest as a positive number, and %032x pads it with
			// leading zeros, so a digest starting with byte 0x0a still prints as 32 hex digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Every Java platform provides MD5 and UTF-8, so the checked exceptions are rethrown
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
	}
}
