/*
 * Exercises report sending under Robolectric against the EarthServer stub. Most tests log in a
 * fresh phone number through LoginActivity, fill a report screen by clicking its views, and check
 * both the next screen and the fields the server recorded. Quick reports live on the pages of
 * FenghuotaiActivity's ViewPager, which page() finds. Screens that open a choice screen have its
 * result handed back with receiveResult. The history tests seed reports with post(), which sends
 * the multipart request directly, and then read InforListActivity. Photo and voice files are
 * written to external storage, and uploads are checked byte for byte or by their MP3 header.
 */
package com.mireno.earth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensabex.earth.activity.FenghuotaiActivity;
import com.zensabex.earth.activity.HoneGuanActivity;
import com.zensabex.earth.activity.InforListActivity;
import com.zensabex.earth.activity.InforMationActivity;
import com.zensabex.earth.activity.InforMationNewActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.activity.ZhenHaiActivity;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.EarthServer;

/** Reports: the quick report tabs, the forms, text/photo/voice reports, contributions and the history. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private EarthServer server;
	private AppRunner run;

	@Before
	public void setUp() {
		server = AppRunner.server();
		run = new AppRunner();
	}

	@Test
	public void quickReportDamageTab() {
		// Each test uses its own phone number, so server.reports(uid) holds only this test's
		// reports. Index 0 is the newest, as the history tests' ordering shows.
		String uid = login("13900000701");
		// Tab 0 opens with a dialog, and its negative button finishes the whole screen.
		Activity closed = run.launch(new Intent(AppRunner.app(), FenghuotaiActivity.class).putExtra("tabIndex", 0));
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(closed.isFinishing());

		// Tab 1 is the damage form. Here the dialog's positive button is pressed, so the screen
		// stays open.
		Activity a = run.launch(new Intent(AppRunner.app(), FenghuotaiActivity.class).putExtra("tabIndex", 1));
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		View page = page(a, R.id.txtZhSend);
		page.findViewById(R.id.radioGaoCeng).performClick();
		page.findViewById(R.id.relRenGj).performClick();
		// relRenGj opens a choice screen marked with pagefrom "ren". Clicking txtTopRight there
		// sets its result, and receiveResult hands that result back to a by hand.
		Activity select = run.next(2000);
		assertEquals("ren", select.getIntent().getStringExtra("pagefrom"));
		select.findViewById(R.id.rbRyGj3).performClick();
		select.findViewById(R.id.txtTopRight).performClick();
		shadowOf(a).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("多数人有感", ((TextView) page.findViewById(R.id.txtRenGanj)).getText().toString());
		((EditText) page.findViewById(R.id.editZhenH)).setText("墙体开裂");
		page.findViewById(R.id.txtZhSend).performClick();

		Activity list = run.next(8000);
		assertTrue(String.valueOf(list), list instanceof InforListActivity);
		assertEquals("home", list.getIntent().getStringExtra("pageFrom"));
		Map<String, String> r = server.reports(uid).get(0);
		assertEquals("0", r.get("report_type"));
		// report_type "0" is the quick damage tab. The content is label-and-value lines joined by
		// CRLF. "1层" appears although the floor field was never touched.
		assertEquals("所处位置：高层\r\n层数：1层\r\n人的感觉：多数人有感\r\n补充说明：墙体开裂\r\n", r.get("report_content"));
	}

	@Test
	public void noticeThenAnomalyAndDamageForms() {
		String uid = login("13900000702");
		Activity a = run.launch(new Intent(AppRunner.app(), InforMationNewActivity.class));
		// InforMationNewActivity opens a notice dialog first, and btnSure dismisses it.
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.btnSure).performClick();
		assertFalse(notice.isShowing());
		((Spinner) a.findViewById(R.id.sPinnerRenYuan)).setSelection(1);
		((Spinner) a.findViewById(R.id.sPinnerDiQu)).setSelection(1);
		// Idling the main looper lets the spinners' selection handling run before the address is
		// typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.editDiZhi)).setText("包头市昆都仑区");
		a.findViewById(R.id.txtHongGYc).performClick();

		Activity hg = run.next(2000);
		assertTrue(String.valueOf(hg), hg instanceof HoneGuanActivity);
		// The anomaly screen shows radio buttons, not checkboxes, so picking ZW after DG unchecks
		// DG and only one type is sent.
		assertTrue(hg.findViewById(R.id.redioDG).isShown());
		assertFalse(hg.findViewById(R.id.checkBoxDG).isShown());
		hg.findViewById(R.id.redioDG).performClick();
		hg.findViewById(R.id.redioZW).performClick();
		assertFalse(((android.widget.RadioButton) hg.findViewById(R.id.redioDG)).isChecked());
		hg.findViewById(R.id.txtDiZhenSend).performClick();
		// Sending finishes the anomaly screen. The content combines the person and area chosen on
		// the parent form, the address line, and the chosen type.
		assertTrue(AppRunner.waitFor(hg::isFinishing, 8000));
		assertEquals("报送人员：专业人员\r\n震害地区：城镇\r\n包头市昆都仑区\r\n异常类型：植物异常\r\n", server.reports(uid).get(0).get("report_content"));

		((EditText) a.findViewById(R.id.editNeiRong)).setText("多处房屋受损");
		a.findViewById(R.id.txtDiZhenZH).performClick();
		Activity zh = run.next(2000);
		assertTrue(String.valueOf(zh), zh instanceof ZhenHaiActivity);
		zh.findViewById(R.id.relFangWZh).performClick();
		Activity select = run.next(2000);
		select.findViewById(R.id.rbFwZh3).performClick();
		select.findViewById(R.id.txtTopRight).performClick();
		shadowOf(zh).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// txtClearFangWZh clears the house damage level just chosen, so the sent content holds no
		// house damage line, only the supplement and the position.
		zh.findViewById(R.id.txtClearFangWZh).performClick();
		zh.findViewById(R.id.radioDiMian).performClick();
		zh.findViewById(R.id.txtZhSend).performClick();
		assertTrue(AppRunner.waitFor(zh::isFinishing, 8000));
		assertEquals("报送人员：专业人员\r\n震害地区：城镇\r\n补充说明:多处房屋受损\r\n所处位置：地面\r\n", server.reports(uid).get(0).get("report_content"));
	}

	@Test
	public void voiceReportAndContribution() throws Exception {
		String uid = login("13900000703");
		Activity a = run.launch(new Intent(AppRunner.app(), InforMationActivity.class).putExtra("pageFrom", "home"));
		// linRadio switches the screen to voice input before the report type is picked.
		a.findViewById(R.id.linRadio).performClick();
		a.findViewById(R.id.txtInforType).performClick();
		ShadowAlertDialog types = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The type dialog offers three items. Choosing item 1 puts its label, followed by a down
		// arrow, into txtInforType.
		assertEquals(Arrays.asList("震害上报", "灾情报送", "投稿"), Arrays.asList(types.getItems()).stream().map(String::valueOf).collect(Collectors.toList()));
		types.clickOnItem(1);
		assertEquals("灾情报送 ▼", ((TextView) a.findViewById(R.id.txtInforType)).getText().toString());
		// A 500 ms press on linSendRadio records a clip, and the dialog's positive button then
		// sends it.
		hold(a.findViewById(R.id.linSendRadio), 500);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppRunner.waitFor(a::isFinishing, 8000));
		Map<String, String> voice = server.reports(uid).get(0);
		assertEquals("2", voice.get("oper_type"));
		assertEquals("3", voice.get("report_type"));
		// A voice report carries oper_type 2 and report_type 3. Its clip is stored as report_pic
		// ending in _message.mp3, and the uploaded bytes must look like MP3.
		assertTrue(voice.get("report_pic"), voice.get("report_pic").endsWith("_message.mp3"));
		assertMp3(server.upload(voice.get("report_pic")));

		// Empties the queue of started activities, so run.next below does not return screens left
		// over from the voice report.
		while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) {
			// screens the voice report started
		}
		Activity t = run.launch(new Intent(AppRunner.app(), InforMationActivity.class).putExtra("pageFrom", "tougao"));
		((EditText) t.findViewById(R.id.editTouGaoTitle)).setText("余震后的街道");
		// Exactly 80 Chinese characters fill the counter and stay as typed.
		((EditText) t.findViewById(R.id.editInforMation)).setText("震".repeat(80));
		// Exactly 80 characters bring the counter to its limit, "80/80".
		assertEquals("80/80", ((TextView) t.findViewById(R.id.txtInforSum)).getText().toString());
		((EditText) t.findViewById(R.id.editInforMation)).setText("街道秩序正常");
		File jpg = photo();
		pickPhoto(t, jpg);
		t.findViewById(R.id.linSend).performClick();
		Activity list = run.next(8000);
		assertEquals("tougao", list.getIntent().getStringExtra("pageFrom"));
		Map<String, String> c = server.reports(uid).get(0);
		// A contribution carries the title, report_type 9 and oper_type 4. Its uploaded picture
		// must match the picked file byte for byte.
		assertEquals("余震后的街道|街道秩序正常|9|4", c.get("title") + "|" + c.get("report_content") + "|" + c.get("report_type") + "|" + c.get("oper_type"));
		assertArrayEquals(Files.readAllBytes(jpg.toPath()), server.upload(c.get("report_pic")));

		// a text report sends the type chosen in the dialog
		Activity text = run.launch(new Intent(AppRunner.app(), InforMationActivity.class).putExtra("pageFrom", "home"));
		text.findViewById(R.id.txtInforType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		text.findViewById(R.id.linPaiPai).performClick();
		((EditText) text.findViewById(R.id.editInforMation)).setText("路面塌陷");
		text.findViewById(R.id.linSend).performClick();
		// This is the user's third report. Picking dialog item 0 gives it report_type 0, and as a
		// text report it has oper_type 1.
		assertTrue(AppRunner.waitFor(() -> server.reports(uid).size() == 3, 8000));
		assertEquals("0|1", server.reports(uid).get(0).get("report_type") + "|" + server.reports(uid).get(0).get("oper_type"));
	}

	@Test
	public void historyShowsPictureAndVoiceAndDeletesTicked() throws Exception {
		String uid = login("13900000704");
		// The seeded reports are a photo under part "pic" and then a voice file under part
		// "message". The voice report is newer, so it lists first.
		post(uid, "3", "房屋倒塌", photo(), "pic");
		post(uid, "3", "有震感", mp3(), "message");
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer gets a 1000 ms duration for any data source, so it can prepare and
		// start, and every player created is collected in players.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));

		Activity a = run.launch(new Intent(AppRunner.app(), InforListActivity.class).putExtra("pageFrom", "home"));
		ListView list = a.findViewById(R.id.listInfor);
		assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2, 8000));
		assertEquals("有震感", ((TextView) list.getChildAt(0).findViewById(R.id.txtInforCount)).getText().toString());
		list.getChildAt(0).findViewById(R.id.linRadio).performClick();
		// The first tap has to fetch the clip before playing, so the test waits until the newest
		// player reaches STARTED.
		assertTrue(AppRunner.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED, 8000));
		// once downloaded, a second tap plays the stored file at once
		int played = players.size();
		list.getChildAt(0).findViewById(R.id.linRadio).performClick();
		// With the clip already stored, a second tap creates exactly one more player at once, with
		// no wait.
		assertEquals(played + 1, players.size());

		list.getChildAt(1).findViewById(R.id.imgInforPic).performClick();
		Activity zoom = run.next(2000);
		// Index 1 is the older photo report. Tapping its picture opens a zoom screen whose
		// imageList holds only that report's report_pic.
		assertEquals(Arrays.asList(server.reports(uid).get(1).get("report_pic")), zoom.getIntent().getStringArrayListExtra("imageList"));

		// Tapping row 0 ticks the voice report. txtTopRight, once confirmed, deletes the ticked
		// rows both on the server and in the list, leaving the photo report.
		list.getChildAt(0).performClick();
		a.findViewById(R.id.txtTopRight).performClick();
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppRunner.waitFor(() -> server.reports(uid).size() == 1 && list.getChildCount() == 1, 8000));
		assertEquals("房屋倒塌", ((TextView) list.getChildAt(0).findViewById(R.id.txtInforCount)).getText().toString());
	}

	@Test
	public void anomalyTabSendsFieldsPhotoAndVoice() throws Exception {
		String uid = login("13900000705");
		Activity a = run.launch(new Intent(AppRunner.app(), FenghuotaiActivity.class).putExtra("tabIndex", 0));
		// This time the tab 0 dialog is accepted, which leaves the anomaly page in use.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		View page = page(a, R.id.txtDiZhenSend);
		page.findViewById(R.id.checkBoxQT).performClick();
		page.findViewById(R.id.checkBoxDW).performClick();
		((EditText) page.findViewById(R.id.editWeiZhi)).setText("井水变浑");
		File jpg = photo();
		page.findViewById(R.id.imgAddYcPic).performClick();
		// imgAddYcPic shows a choice whose txtSendPhoto starts a gallery pick. The pick is not
		// run; its result is handed back with the JPEG's file Uri.
		page.findViewById(R.id.txtSendPhoto).performClick();
		Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		// Holding imgAddYcRadio records a clip, and linAddRadio becomes visible once a clip is
		// held.
		hold(page.findViewById(R.id.imgAddYcRadio), 500);
		assertTrue(page.findViewById(R.id.linAddRadio).isShown());
		page.findViewById(R.id.txtDiZhenSend).performClick();
		assertNotNull(run.next(8000));

		// The last Report request is this send. pic#file and readio#file are the file names of the
		// two upload parts as the server logs them.
		Map<String, String> sent = server.requests("Report").get(server.requests("Report").size() - 1);
		assertEquals(uid, sent.get("cuser_id"));
		assertEquals("0|0|0.0|0.0", sent.get("report_type") + "|" + sent.get("oper_type") + "|" + sent.get("latitude") + "|" + sent.get("longitude"));
		// The ticked types go inside brackets, separated by commas and ended by a semicolon,
		// followed by the supplement line.
		assertEquals("宏观异常：[地面异常,其它异常;]\r\n补充说明:井水变浑\r\n", sent.get("report_content"));
		assertEquals(jpg.getName(), sent.get("pic#file"));
		assertTrue(sent.get("readio#file").endsWith(".mp3"));
		// report_pic holds the photo path and then the clip path, joined by "|".
		String[] files = server.reports(uid).get(0).get("report_pic").split("\\|");
		assertArrayEquals(Files.readAllBytes(jpg.toPath()), server.upload(files[0]));
		assertMp3(server.upload(files[1]));
	}

	@Test
	public void rejectedSendKeepsTheForm() {
		// This cuser_id was never registered with the server. The request is still sent, but the
		// answer is the "please log in first" toast.
		AppRunner.app().getSharedPreferences("earth", 0).edit().putString("cuser_id", "70999").commit();
		Activity a = run.launch(new Intent(AppRunner.app(), InforMationActivity.class).putExtra("pageFrom", "home"));
		a.findViewById(R.id.linPaiPai).performClick();
		((EditText) a.findViewById(R.id.editInforMation)).setText("桥梁出现裂缝");
		// The counter shows the 6 characters typed against the limit of 80.
		assertEquals("6/80", ((TextView) a.findViewById(R.id.txtInforSum)).getText().toString());
		int before = server.requests("Report").size();
		a.findViewById(R.id.linSend).performClick();
		assertTrue(AppRunner.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 8000));
		Map<String, String> sent = server.requests("Report").get(before);
		assertEquals("70999|3|1", sent.get("cuser_id") + "|" + sent.get("report_type") + "|" + sent.get("oper_type"));
		// A refused send leaves the screen open and keeps the typed text.
		assertFalse(a.isFinishing());
		assertEquals("桥梁出现裂缝", ((EditText) a.findViewById(R.id.editInforMation)).getText().toString());
	}

	@Test
	public void historyListsOnlyItsReportType() throws Exception {
		String uid = login("13900000706");
		post(uid, "0", "速报一则", null, null);
		post(uid, "3", "灾情一则", null, null);
		post(uid, "9", "稿件一则", null, null);
		// The home history shows report types 0 and 3, newest first, and leaves out type 9. The
		// tougao history shows only the type 9 report, with a "内容：" prefix.
		assertEquals(Arrays.asList("灾情一则", "速报一则"), history("home"));
		assertEquals(Arrays.asList("内容：稿件一则"), history("tougao"));
	}

	// ---- helpers ----

	/** Registers the user on the server and logs in through LoginActivity; returns its cuser_id. */
	private String login(String phone) {
		// addUser returns the cuser_id that the server assigned to this phone number.
		String uid = server.addUser(phone, "123456");
		Activity login = run.launch(new Intent(AppRunner.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.editLogInName)).setText(phone);
		((EditText) login.findViewById(R.id.editLogInPassWord)).setText("123456");
		login.findViewById(R.id.btnLogIn).performClick();
		assertTrue(AppRunner.waitFor(login::isFinishing, 8000));
		// Empties the queue of activities started during login, so later getNextStartedActivity
		// calls see only those the test itself starts.
		while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) {
		}
		return uid;
	}

	private static void dialogButton(int which) {
		// Idling first lets a dialog shown from queued work exist before it is looked up. Idling
		// after the click runs the button's effects.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ViewPager page holding the view with this id. */
	private static View page(Activity a, int id) {
		ViewGroup pager = a.findViewById(R.id.mViewPager);
		// Each child of the pager is one page, and the first page containing the id is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page with " + id);
	}

	/** Presses the view, keeps it pressed for ms, and lets it go. */
	private static void hold(View v, long ms) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// The UP event is stamped ms after the DOWN event, and the thread also sleeps ms in
		// between. The press therefore lasts ms by both the event times and real time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The report contents the history screen shows for this pageFrom. */
	private List<String> history(String pageFrom) {
		Activity a = run.launch(new Intent(AppRunner.app(), InforListActivity.class).putExtra("pageFrom", pageFrom));
		ListView list = a.findViewById(R.id.listInfor);
		// Only the children laid out in the list are read, so rows below the visible area would be
		// missed.
		assertTrue(AppRunner.waitFor(() -> list.getChildCount() > 0, 8000));
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtInforCount)).getText().toString());
		}
		return out;
	}

	/** A report stored on the server as the app sends it: multipart fields and an optional file part. */
	private void post(String uid, String type, String content, File file, String part) throws Exception {
		MultipartEntity e = new MultipartEntity();
		e.addPart("cuser_id", new StringBody(uid));
		e.addPart("report_type", new StringBody(type));
		// The content is URL-encoded as UTF-8 before it becomes a string part.
		e.addPart("report_content", new StringBody(URLEncoder.encode(content, "UTF-8")));
		e.addPart("oper_type", new StringBody("1"));
		if (file != null) {
			e.addPart(part, new FileBody(file));
		}
		HttpPost post = new HttpPost(server.baseUrl() + "dispatcher?m=Report");
		post.setEntity(e);
		// The server answers with JSON, and a status of "0" counts as success here.
		assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()).contains("\"status\":\"0\""));
	}

	/** Picks the file in the gallery the page opened from imgSend. */
	private static void pickPhoto(Activity a, File jpg) {
		a.findViewById(R.id.imgSend).performClick();
		a.findViewById(R.id.txtSendPhoto).performClick();
		// The gallery intent is never run; its result, carrying the file Uri, is delivered
		// straight to the activity.
		Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
	}

	/** A voice clip file as the recorder leaves it. */
	private static File mp3() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "v" + System.nanoTime() + ".mp3");
		// The file holds 2048 zero bytes, and its content is not checked anywhere in this test.
		Files.write(f.toPath(), new byte[2048]);
		return f;
	}

	/** MP3 data: an ID3 tag or an MPEG audio frame sync at the start. */
	private static void assertMp3(byte[] b) {
		assertNotNull(b);
		assertTrue(b.length > 100);
		// Files of 100 bytes or less fail. The data must start with "ID3", or with the frame sync:
		// a 0xFF byte followed by a byte whose top three bits are set.
		assertTrue((b[0] == 'I' && b[1] == 'D' && b[2] == '3') || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0));
	}

	/** A small JPEG in external storage, as the gallery would hand it. */
	private static File photo() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + System.nanoTime() + ".jpg");
		f.getParentFile().mkdirs();
		// A 40x30 bitmap filled with one colour and compressed at quality 90 gives a decodable
		// JPEG whose bytes the upload checks compare.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}
}
