/*
 * Drives the quake news screens under Robolectric against the stub server that AppRunner serves.
 * Each test opens the list, which sends the Kuaixun request carrying the saved coordinates, taps a
 * row, and checks what the tap stores and which detail screen it starts. The detail test then
 * reads the map, its marker, the location layer and the share chooser. The push test sends payload
 * broadcasts and follows the posted notification into the same detail screen. setUp runs before
 * every test and provides the server, a fresh AppRunner, and the lat/lng preferences that the list
 * request reads.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zensabex.earth.activity.KuaiXunActivity;
import com.zensabex.earth.activity.KuaiXunDetailActivity;
import com.zensabex.earth.base.zBaseApplication;
import com.zensabex.earth.bean.KuaiXunListBean;
import com.zensabex.earth.db.DzUnReadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The quake news list, a quake's detail on the map, and quake pushes. */
@RunWith(RobolectricTestRunner.class)
public class QuakeTest {

	private AppRunner run;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		AppRunner.server();
		run = new AppRunner();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// commit() writes synchronously, so the list's first request already sees lat 40.65;
		// listOpensTappedQuakeAndMarksItRead checks that the Lat parameter carries exactly this
		// value.
		prefs.edit().putString("lat", "40.65").putString("lng", "109.84").commit();
	}

	/** The news tab's first row starts the list with no extras; waits for the first page. */
	private ListView openList() {
		Activity list = run.launch(new Intent(AppRunner.app(), KuaiXunActivity.class));
		ListView lv = list.findViewById(R.id.listKuaiXun);
		// Both checks are needed because the adapter may still be null until the first page
		// arrives; the wait gives up and fails the test after 10 s.
		assertTrue(AppRunner.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000));
		return lv;
	}

	private List<Map<String, String>> kuaixunRequests() {
		// Each call reads the server's request log again, so a size taken earlier, as in the
		// paging test, marks where later requests begin.
		return AppRunner.server().requests("Kuaixun");
	}

	@Test
	public void listOpensTappedQuakeAndMarksItRead() {
		ListView lv = openList();
		assertEquals(10, lv.getAdapter().getCount());
		assertTrue(AppRunner.visibleTexts(lv).contains("内蒙古包头市土默特右旗"));
		// The newest Kuaixun request is the one the list made on opening, and its Lat must be the
		// "40.65" stored in setUp.
		assertEquals("40.65", kuaixunRequests().get(kuaixunRequests().size() - 1).get("Lat"));

		// The second row is quake "11". The tap must count it as read, with a read count of "1"
		// and its id in DzUnReadHelper, before the next screen is taken.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("1", ((zBaseApplication) AppRunner.app()).getKuaiXunNum("11"));
		assertTrue(DzUnReadHelper.selectId("11"));
		// Waits up to 2000 ms for the activity started by the tap.
		Activity detail = run.next(2000);
		assertTrue(String.valueOf(detail), detail instanceof KuaiXunDetailActivity);
		// The detail screen gets the tapped row as a serialized KuaiXunListBean, together with its
		// list position.
		assertEquals("11", ((KuaiXunListBean) detail.getIntent().getSerializableExtra("KuaiXunListBean")).id);
		assertEquals(1, detail.getIntent().getIntExtra("position", -1));
	}

	/** The list asks for the next page at the bottom only while page < total_page; refresh goes back to page 1. */
	@Test
	public void pagingStopsAtTotalPageAndRefreshStartsOver() {
		ListView lv = openList();
		int before = kuaixunRequests().size();
		// Bringing the last row into view makes the list ask for page 2. The first page has 10
		// rows and the second adds 2, so the count becomes 12.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		assertTrue(AppRunner.waitFor(() -> lv.getAdapter().getCount() == 12, 10000));
		// The request at index before is the first one sent after the first page, so it must be
		// the page-2 request.
		assertEquals("2", kuaixunRequests().get(before).get("page_index"));
		// the next page keeps the list where the user scrolled to
		AppRunner.waitFor(() -> false, 200);
		assertTrue(lv.getFirstVisiblePosition() > 0);
		// Reaching the bottom of all 12 rows again must not ask for another page. Since page 2 is
		// the last one, the request count stays at before + 1 after a 1 s pause.
		lv.setSelection(11);
		AppRunner.waitFor(() -> false, 1000);
		assertEquals(before + 1, kuaixunRequests().size());

		((Activity) lv.getContext()).findViewById(R.id.imgTopRight).performClick();
		assertTrue(AppRunner.waitFor(() -> lv.getAdapter().getCount() == 10, 10000));
		assertEquals("1", kuaixunRequests().get(before + 1).get("page_index"));
	}

	/** Read marks are saved on exit and loaded by the next start of the app. */
	@Test
	public void readMarksSurviveARestart() {
		ListView lv = openList();
		// Row 0 is quake "12"; opening it marks it read.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		run.next(2000);
		((zBaseApplication) AppRunner.app()).exitAppProcessData();

		// A new application object plays the next start of the app. The two load calls fill it
		// from what exitAppProcessData saved.
		zBaseApplication next = new zBaseApplication();
		next.loadKuaiXunNum();
		next.loadMaxKuaiXunNum();
		// Only quake "12" was opened in this test, so "11" reads "0". The saved max id is "12",
		// the id of the top row.
		assertEquals("1", next.getKuaiXunNum("12"));
		assertEquals("0", next.getKuaiXunNum("11"));
		assertEquals("12", next.getMaxKuaiXunNum("id"));
	}

	@Test
	public void detailShowsQuakeOnMapWithLocationLayerAndShare() {
		ListView lv = openList();
		// Row 2 is the quake off Honshu, and its fields drive every check below.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		Activity detail = run.next(2000);
		assertEquals("日本本州东岸近海", ((TextView) detail.findViewById(R.id.txtWeiZhi)).getText().toString());
		assertEquals("震级：6.1", ((TextView) detail.findViewById(R.id.txtLevel)).getText().toString());
		assertEquals("坐标：东经142.35 北纬37.71", ((TextView) detail.findViewById(R.id.txtPoint)).getText().toString());
		// The level icon is identified by the drawable resource it was created from, which the
		// shadow records.
		assertEquals(R.drawable.nsdk_drawable_rg_hud_card_enter,
				shadowOf(((ImageView) detail.findViewById(R.id.imgDzLevel)).getDrawable()).getCreatedFromResId());

		BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
		// The map centres on the quake at zoom 7 and holds a single marker at the quake's point.
		assertEquals(37.71, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(142.35, map.getMapStatus().target.longitude, 1e-9);
		assertEquals(7f, map.getMapStatus().zoom, 0f);
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		assertEquals(37.71, markers.get(0).getPosition().latitude, 1e-9);

		// imgFullView switches between the satellite and normal map types, so two clicks bring the
		// map back to normal.
		detail.findViewById(R.id.imgFullView).performClick();
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		detail.findViewById(R.id.imgFullView).performClick();
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.65);
		here.setLongitude(109.84);
		// The shadow LocationManager is given a last known GPS fix at the same coordinates saved
		// in setUp, so the location button has a position to show.
		shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		detail.findViewById(R.id.imgLocation).performClick();
		// The location layer is filled after the click, not during it. Once it is filled, the map
		// target moves from the quake's 37.71 to 40.65.
		assertTrue(AppRunner.waitFor(() -> map.getMyLocationData() != null, 2000));
		assertEquals(40.65, map.getMyLocationData().latitude, 1e-9);
		assertEquals(40.65, map.getMapStatus().target.latitude, 1e-9);

		detail.findViewById(R.id.imgTopShare).performClick();
		// The share button starts a chooser, and the ACTION_SEND intent itself sits in the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(AppRunner.app()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("日本本州东岸近海（北纬：37.71度，东经：142.35度)发生6.1级地震"));
	}

	/**
	 * The getui client id, handed over before the splash activates the device, is refused; the next
	 * start binds it to the device. A payload of type 1 posts a notification that opens the quake.
	 */
	@Test
	public void pushBindsClientIdAndNotifiesQuake() throws Exception {
		// launchApp runs the splash screen; the test waits up to 15 s for client_id to appear in
		// the earth preferences.
		run.launchApp();
		assertTrue(AppRunner.waitFor(() -> !prefs.getString("client_id", "").isEmpty(), 15000));
		// Initializing the push manager again plays the next start, the point at which binding the
		// client id must succeed and set push_result to true.
		com.igexin.sdk.PushManager.getInstance().initialize(AppRunner.app()); // as at the next start
		assertTrue(AppRunner.waitFor(() -> prefs.getBoolean("push_result", false), 10000));
		// The clientid kept in that preferences file must equal three things: push_client_id, and
		// the value the server bound to this client_id. An empty client_id must have no binding on
		// the server.
		String pushId = AppRunner.app().getSharedPreferences("getui_stand_in", 0).getString("clientid", null);
		assertEquals(pushId, prefs.getString("push_client_id", ""));
		assertEquals(pushId, AppRunner.server().pushClientId(prefs.getString("client_id", "")));
		assertEquals(null, AppRunner.server().pushClientId(""));

		String payload = "{\"type\":\"1\",\"content\":{\"id\":\"13\",\"dz_weizhi\":\"内蒙古包头市昆都仑区\",\"dz_level\":\"4.2\","
				+ "\"dz_time\":\"2024-05-20 10:00:00\",\"dz_shengdu\":\"10\",\"map_level\":\"10\",\"location\":[\"40.66\",\"109.82\"]}}";
		// A type 2 payload goes first and must post nothing. After the 500 ms pause, only the type
		// 1 payload's notification is expected.
		AppRunner.app().sendBroadcast(push(payload.replace("\"type\":\"1\"", "\"type\":\"2\"")));
		AppRunner.app().sendBroadcast(push(payload));
		AppRunner.waitFor(() -> false, 500);
		NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("内蒙古包头市昆都仑区", posted.get(0).tickerText.toString());
		// The content text is the location followed directly by dz_time, with no separator.
		assertEquals("内蒙古包头市昆都仑区2024-05-20 10:00:00", shadowOf(posted.get(0)).getContentText().toString());

		// Sending the notification's PendingIntent opens the detail screen for quake 13, showing
		// its own location and one marker.
		posted.get(0).contentIntent.send();
		Activity detail = run.next(2000);
		assertTrue(String.valueOf(detail), detail instanceof KuaiXunDetailActivity);
		assertEquals("内蒙古包头市昆都仑区", ((TextView) detail.findViewById(R.id.txtWeiZhi)).getText().toString());
		assertEquals(1, ((MapView) detail.findViewById(R.id.bmapView)).getMap().getMarkers().size());
	}

	/** A payload broadcast as the getui service hands it to the app. */
	private static Intent push(String payload) {
		// The action is the getui action suffixed with the app's package, and setPackage keeps
		// delivery inside this app. The extras are action 10001, the payload as UTF-8 bytes, and
		// task and message ids.
		Intent i = new Intent("com.igexin.sdk.action.com.zensabex.earth");
		i.setPackage(AppRunner.app().getPackageName());
		i.putExtra("action", 10001);
		i.putExtra("payload", payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		i.putExtra("taskid", "t1");
		i.putExtra("messageid", "m1");
		return i;
	}
}
