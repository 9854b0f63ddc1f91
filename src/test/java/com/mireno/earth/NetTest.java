/*
 * Tests the request layer directly. JSON handlers turn numbers into text and missing keys into
 * empty strings. Requests are built by zNetUtils and sent through RequestDataSingleUitlsForQm,
 * with a local handler that records every message the page would receive. Each request starts from
 * a home screen whose own start-up requests are finished, so the dialogs and messages seen belong
 * to the test's request. isProcessExceptionByFrame decides whether a failure shows the frame's
 * dialog or reaches the handler; the error envelope test covers both.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.bean.ErrorBean;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.UpdateBean;
import com.zensabex.earth.handler.UpdateHandler;
import com.zensabex.earth.handler.YiDianTongHandler;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The net layer's reply codes: parsed beans, the error envelope, no network and an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

	private SharedPreferences prefs;
	/**
	 * Messages are copied with Message.obtain because the looper recycles the original after
	 * handleMessage returns.
	 */
	private final List<Message> page = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			page.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() {
		AppRunner.server();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// first=false and a client id skip activation for every test except the no-network one,
		// which clears the id.
		prefs.edit().putBoolean("first", false).putString("client_id", "c1").commit();
	}

	/** The home screen, once its own requests are done, as the page a request belongs to. */
	private HomeNewActivity home() {
		HomeNewActivity home = new AppRunner().launch(new Intent(AppRunner.app(), HomeNewActivity.class));
		// Waits for is_update so the home screen's own Version request is done before the test
		// sends its own.
		assertTrue(AppRunner.waitFor(() -> prefs.contains("is_update"), 15000));
		return home;
	}

	/** A Version request as the screens build it, sent to this address. */
	private RequestBeanForQm send(HomeNewActivity home, String url, boolean byFrame) {
		// Built the way the screens build a Version request; the URL, handler and failure handling
		// are then replaced.
		RequestBeanForQm b = zNetUtils.getRequestBean(home, home.mShareFileUtils, R.string.Version);
		b.mUrl = url;
		b.mHandler = handler;
		b.isProcessExceptionByFrame = byFrame;
		RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle().requestDataFromServer(b);
		return b;
	}

	private static String method(String name) {
		// The method URL is the severIP string resource with the method name appended.
		return AppRunner.app().getString(R.string.severIP) + name;
	}

	private static Dialog shownDialog(long ms) {
		// Polls for a dialog that is showing and returns null if none appears in time.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void handlersReadNumbersAsTextAndMissingKeysAsEmpty() throws Exception {
		// The numeric version 1.5 is read as "1.5", and the missing type and file_path come back
		// as "".
		UpdateBean u = (UpdateBean) new UpdateHandler().parseJSON(
				"{\"success\":{\"code\":200,\"status\":0,\"content\":{\"version\":{\"version\":1.5,\"isforce\":1}}}}");
		assertEquals("200", u.code);
		assertEquals("0", u.status);
		assertEquals("1.5", u.version);
		assertEquals("1", u.isforce);
		assertEquals("", u.type);
		assertEquals("", u.file_path);
		KePuBean k = (KePuBean) new YiDianTongHandler().parseJSON(
				"{\"success\":{\"content\":{\"count\":\"1\",\"kepu\":[{\"topic_id\":3},{\"topic_id\":4}]}}}");
		assertEquals(1, k.kePuList.size());
		assertEquals("3", k.kePuList.get(0).topic_id);
		assertEquals("", k.kePuList.get(0).topic_name);
	}

	@Test
	public void errorEnvelopeShowsTheServerMessageOrReachesThePage() {
		HomeNewActivity home = home();
		// An unknown method yields the error envelope; handled by the frame, its message is shown
		// in a one-button dialog with no cancel row, and nothing reaches the page.
		send(home, method("Gone"), true);
		Dialog d = shownDialog(15000);
		assertEquals("未知方法：Gone", text(d, R.id.txtMsg));
		assertEquals("知道了", text(d, R.id.btnSure));
		assertEquals(View.GONE, d.findViewById(R.id.cancelLayout).getVisibility());
		assertTrue(page.isEmpty());

		// Left to the page, the same error arrives as message 8005, with an ErrorBean carrying
		// code 404 on the request.
		RequestBeanForQm b = send(home, method("Gone"), false);
		assertTrue(AppRunner.waitFor(() -> !page.isEmpty(), 15000));
		assertEquals(8005, page.get(0).what);
		assertEquals("404", ((ErrorBean) b.returnObj).code);
	}

	@Test
	public void noNetworkOffersTheNetworkSettings() {
		ConnectivityManager cm = AppRunner.app().getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network means offline; the original is kept so it can be restored below.
		shadowOf(cm).setActiveNetworkInfo(null);
		// An empty client id forces the splash to activate.
		prefs.edit().putString("client_id", "").commit();
		int sent = AppRunner.server().requests("method_active").size();
		AppRunner run = new AppRunner();
		android.app.Activity welcome = run.launchApp();
		Dialog d = shownDialog(5000);
		assertEquals("设置网络", text(d, R.id.btnSure));
		// While offline the splash starts nothing else within 1 s.
		assertNull(run.next(1000));
		d.findViewById(R.id.btnSure).performClick();
		Intent settings = shadowOf(AppRunner.app()).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		// No activation request was sent while offline.
		assertEquals(sent, AppRunner.server().requests("method_active").size());

		// Back from the settings with the network on, the splash activates and hands over.
		shadowOf(cm).setActiveNetworkInfo(network);
		// Delivering the settings result makes the splash try again, now online.
		shadowOf(welcome).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(run.next(15000) != null);
		assertEquals(sent + 1, AppRunner.server().requests("method_active").size());
		// Offline again, so the home screen's news tab meets the frame's own network dialog.
		shadowOf(cm).setActiveNetworkInfo(null);

		// The frame's own dialog for a screen that leaves no network to it (the news tab).
		run.launch(new Intent(AppRunner.app(), HomeNewActivity.class));
		d = shownDialog(5000);
		assertEquals("设置网络", text(d, R.id.btnSure));
		assertEquals("取消", text(d, R.id.btnCancel));
	}

	@Test
	public void unreachableServerOffersRetryThatResendsTheRequest() throws Exception {
		int closed;
		// The port is bound and then closed, so connections to it are refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		HomeNewActivity home = home();
		RequestBeanForQm b = send(home, "http://127.0.0.1:" + closed + "/dispatcher?m=Version", true);
		Dialog d = shownDialog(15000);
		assertEquals("重试", text(d, R.id.btnSure));
		// The URL on the same bean is changed before retry, so the successful reply proves that
		// retry resends this bean.
		b.mUrl = method("Version");
		d.findViewById(R.id.btnSure).performClick();
		assertTrue(AppRunner.waitFor(() -> !page.isEmpty(), 15000));
		// 8000 is the success message, and the parsed bean carries code 200 with result 0.
		assertEquals(8000, page.get(0).what);
		assertEquals("200/0", ((UpdateBean) b.returnObj).code + "/" + ((UpdateBean) b.returnObj).result);
	}
}
