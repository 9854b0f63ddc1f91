/*
 * Walks the app's map screens under Robolectric on a 360x1000 dp screen. These are the shelter and
 * community maps with their detail, facility, web and photo pages, the shared search screen, the
 * fault belt map and the zoomable photo viewer. at() places the device by writing the stored
 * lat/lng the screens send and a matching GPS last-known position. A screen is then launched
 * through AppRunner, and each activity it starts is followed with run.next. Requests are checked
 * in the log kept by AppRunner.server(). Markers are polled for, since they appear only after the
 * screen's reply has been handled.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.zensabex.earth.activity.BNavigatorActivity;
import com.zensabex.earth.activity.BiNanActivity;
import com.zensabex.earth.activity.BiNanDetailActivity;
import com.zensabex.earth.activity.DuanCengActivity;
import com.zensabex.earth.activity.FacilityDetailActivity;
import com.zensabex.earth.activity.PicListZoomActivity;
import com.zensabex.earth.activity.SearchActivity;
import com.zensabex.earth.activity.WebViewDetailActivity;
import com.zensabex.earth.activity.XiaoQuActivity;
import com.zensabex.earth.activity.XiaoQuDetailActivity;
import com.zensabex.earth.activity.XiaoQuDetailNewActivity;
import com.zensabex.earth.base.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shelters, safe communities, fault belts, the map search, photos and navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MapTest {

	/**
	 * Launches activities and hands back the next one a screen starts; a new runner is made for
	 * every test.
	 */
	private AppRunner run;

	@Before
	public void setUp() {
		// Called for its effect only, so the server is up before any screen sends a request.
		AppRunner.server();
		run = new AppRunner();
	}

	/** The stored location the map screens send, and the same fix from the location service. */
	private void at(String lat, String lng) {
		AppRunner.app().getSharedPreferences("earth", 0).edit().putString("lat", lat).putString("lng", lng).commit();
		// The same coordinates as a GPS last-known position, so screens that ask the location
		// manager get the place they also find in the preferences.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(Double.parseDouble(lat));
		l.setLongitude(Double.parseDouble(lng));
		shadowOf((LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	private static List<Marker> markers(Activity a, int n) {
		// Polls up to 10 s until the map holds at least n markers, then returns the whole list,
		// which may be longer than n.
		assertTrue(AppRunner.waitFor(() -> map(a).getMarkers().size() >= n, 10000));
		return map(a).getMarkers();
	}

	/** A finger tap where the map draws the marker: its position around the map's centre at its zoom. */
	private static void tapMarker(Activity a, Marker m) {
		MapView v = a.findViewById(R.id.bmapView);
		MapStatus s = map(a).getMapStatus();
		// Pixels per degree: 256 px tiles times screen density times 2^zoom, spread over 360
		// degrees. At density 1 and zoom 14 that is 256*16384/360, about 11651 px per degree, so a
		// marker 0.001 degree east of the centre lands about 11.7 px right of it.
		double scale = 256.0 * v.getResources().getDisplayMetrics().density * Math.pow(2, s.zoom) / 360.0;
		float x = (float) (v.getWidth() / 2.0 + (m.getPosition().longitude - s.target.longitude) * scale);
		// Screen y grows downward, so a marker north of the centre gets a smaller y.
		float y = (float) (v.getHeight() / 2.0 - (m.getPosition().latitude - s.target.latitude) * scale);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lifting 80 ms later and only 2 px away keeps the gesture a tap, so the map runs its own
		// marker hit test.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + 2, y, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Map<String, String> last(String method) {
		List<Map<String, String>> r = AppRunner.server().requests(method);
		// The newest logged request for that method; this throws if none was sent.
		return r.get(r.size() - 1);
	}

	private static String get(String url) throws Exception {
		// Fetches a page from the test server as UTF-8 text so its markup can be searched.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void shelterMapDetailFacilityPhotoAndNavigation() {
		at("40.6573", "109.8425");
		Activity binan = run.launch(new Intent(AppRunner.app(), BiNanActivity.class));
		List<Marker> ms = markers(binan, 4);
		// The shelter request carries the stored latitude unchanged.
		assertEquals("40.6573", last("Shelter").get("lat"));
		// Before any tap, the panel shows the first shelter of the reply.
		assertEquals("八一公园应急避难场所", text(binan, R.id.txtShelterTitle));

		// A real touch on the third marker's drawn position rather than performMarkerClick, so the
		// map's own hit test picks the marker.
		tapMarker(binan, ms.get(2));
		assertEquals("劳动公园应急避难场所", text(binan, R.id.txtShelterTitle));
		// Only the leading digit is checked: the distance text starts with "1.", so the value lies
		// between 1 and 2.
		assertTrue(text(binan, R.id.txtShelterDistance).startsWith("距您:1."));
		assertEquals("Ⅱ类应急避难场所，设有应急供电和物资储备点。", text(binan, R.id.txtShelterType));
		binan.findViewById(R.id.imgFullView).performClick();
		// The full-view button switches the map to satellite imagery.
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(binan).getMapType());
		binan.findViewById(R.id.imgLocation).performClick();
		assertEquals(MyLocationConfiguration.LocationMode.FOLLOWING, map(binan).getMyLocationConfigeration().locationMode);

		binan.findViewById(R.id.txtShelterNavi).performClick();
		// The navigation screen must open within 2 s and show the chosen shelter's name.
		Activity navi = run.next(2000);
		assertTrue(navi instanceof BNavigatorActivity);
		assertTrue(AppRunner.visibleTexts(navi.getWindow().getDecorView()).toString().contains("劳动公园应急避难场所"));

		// Back on the map: one marker a shelter still.
		run.resume(binan);
		ms = markers(binan, 4);
		// After the resume the map still holds exactly four markers, none added a second time.
		assertEquals(4, ms.size());
		map(binan).performMarkerClick(ms.get(0));
		binan.findViewById(R.id.txtShelterDetails).performClick();
		Activity detail = run.next(2000);
		assertTrue(detail instanceof BiNanDetailActivity);
		ListView list = detail.findViewById(R.id.listDetail);
		assertEquals(4, list.getAdapter().getCount());
		// The flipper holds one child per shelter photo; the viewer later shows the same two.
		assertEquals(2, ((ViewFlipper) detail.findViewById(R.id.ViewFlipper01)).getChildCount());
		// Waits for the list to lay out all four rows before their texts are read.
		assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 4, 2000));
		assertTrue(AppRunner.visibleTexts(list).containsAll(Arrays.asList("八一公园应急避难场所", "应急供水点", "医疗救护点")));

		// Row 3 is a facility, opened through the list's item click with position and id both 3.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Activity facility = run.next(2000);
		assertTrue(facility instanceof FacilityDetailActivity);
		assertEquals("医疗救护点", text(facility, R.id.txtShelterTitle));
		Marker m = markers(facility, 1).get(0);
		assertEquals(40.6565, m.getPosition().latitude, 1e-9);
		// The facility's type icon must have been made from the yiliao drawable.
		assertEquals(R.drawable.yiliao, shadowOf(((android.widget.ImageView) facility.findViewById(R.id.imgBiNanType)).getDrawable()).getCreatedFromResId());

		// a swipe to the second photo, then a tap on it opens the viewer there
		long t = SystemClock.uptimeMillis();
		((BiNanDetailActivity) detail).onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 100, 0), -1500, 0);
		// Row 0 is the photo header; after the fling it shows the second photo, which is where the
		// viewer opens.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity photos = run.next(2000);
		assertTrue(photos instanceof PicListZoomActivity);
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.gallery)).getAdapter().getCount());
		// Page 1 is the second photo, the one the fling moved the flipper to.
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.gallery)).getCurrentItem());
	}

	@Test
	public void communityMapDetailPagesAndOlderDetail() throws Exception {
		at("40.6580", "109.8330");
		Activity xiaoqu = run.launch(new Intent(AppRunner.app(), XiaoQuActivity.class));
		List<Marker> ms = markers(xiaoqu, 3);
		assertEquals("幸福家园", text(xiaoqu, R.id.txtXiaoquTitle));
		// performMarkerClick bypasses touch math; marker 1 belongs to the second community.
		map(xiaoqu).performMarkerClick(ms.get(1));
		assertEquals("富强小区", text(xiaoqu, R.id.txtXiaoquTitle));
		assertEquals("包头市青山区富强路18号", text(xiaoqu, R.id.txtXiaoQuType));

		xiaoqu.findViewById(R.id.txtXiaoQuDetails).performClick();
		Activity detail = run.next(2000);
		assertTrue(detail instanceof XiaoQuDetailNewActivity);
		assertEquals("名称：富强小区", text(detail, R.id.txtXiaoQuName));
		assertEquals(2, ((ViewFlipper) detail.findViewById(R.id.viewXiaoQu)).getChildCount());
		detail.findViewById(R.id.imgXiaoQuPhone).performClick();
		// The phone icon places a direct call to the community's number.
		Intent call = shadowOf(AppRunner.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:04720000001", call.getDataString());
		detail.findViewById(R.id.imgTopShare).performClick();
		// Sharing goes through a chooser, so the text sits on the intent wrapped inside it.
		Intent share = shadowOf(AppRunner.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("名称：富强小区地址："));

		// Each of these six rows opens a web page; words[i] is text the i-th page must contain.
		int[] rows = {R.id.linAnJuZs, R.id.linHuXingJg, R.id.linWuYeGl, R.id.linJiaoTCX, R.id.linXueXYY, R.id.linXXGw};
		String[] words = {"安居指数92分", "两室一厅", "24小时值守", "地铁站", "富强路小学", "万达广场"};
		for (int i = 0; i < rows.length; i++) {
			detail.findViewById(rows[i]).performClick();
			Activity web = run.next(2000);
			assertTrue(web instanceof WebViewDetailActivity);
			String url = shadowOf((WebView) web.findViewById(R.id.webDetailView)).getLastLoadedUrl();
			// The URL the WebView loaded is fetched again, and its h2 must match the screen's top
			// title.
			String page = get(url);
			assertTrue(page, page.contains("<h2>" + text(web, R.id.txtTop) + "</h2>") && page.contains(words[i]));
		}

		// The older detail screen is opened with the same serialized community the newer one
		// received.
		Intent old = new Intent(AppRunner.app(), XiaoQuDetailActivity.class).putExtra("xiaoQuBean", detail.getIntent().getSerializableExtra("xiaoQuBean"));
		Activity older = run.launch(old);
		assertEquals(View.VISIBLE, older.findViewById(R.id.linIntroduce).getVisibility());
		assertEquals("建于2008年的多层住宅小区，共28栋楼。", text(older, R.id.txtDesc));
		// Choosing the developer tab hides the introduction panel and shows the developer's name.
		older.findViewById(R.id.txtKfsIntro).performClick();
		assertEquals(View.GONE, older.findViewById(R.id.linIntroduce).getVisibility());
		assertEquals("包头安居置业有限公司", text(older, R.id.txtKfsName));
		older.findViewById(R.id.txtXiaoQuSafe).performClick();
		assertEquals(View.VISIBLE, older.findViewById(R.id.linXiaoQuSafe).getVisibility());
		assertEquals("经评估满足8度抗震设防要求。", text(older, R.id.txtAnPingDesc));
	}

	/** Communities without two coordinates come first in the reply; they get no marker, and each marker keeps its own community. */
	@Test
	public void communitiesWithoutCoordinatesGetNoMarker() {
		at("40.6580", "109.8330");
		// seedList gives the list the server answers from, so editing it changes the next
		// community reply.
		List<Map<String, Object>> seeded = AppRunner.server().seedList("xiaoqu");
		// Copies of the first community: one loses its location entirely, the other keeps a single
		// coordinate.
		Map<String, Object> none = new HashMap<>(seeded.get(0)), one = new HashMap<>(seeded.get(0));
		none.put("name", "无坐标小区");
		none.remove("location");
		one.put("name", "单坐标小区");
		one.put("location", Arrays.asList("40.6580"));
		// Edits are made while holding the server's lock, the same lock the cleanup below takes.
		synchronized (AppRunner.server()) {
			seeded.addAll(0, Arrays.asList(none, one));
		}
		try {
			Activity xiaoqu = run.launch(new Intent(AppRunner.app(), XiaoQuActivity.class));
			List<Marker> ms = markers(xiaoqu, 3);
			// The panel still shows the first community of the reply even though it has no marker.
			assertEquals("无坐标小区", text(xiaoqu, R.id.txtXiaoquTitle));
			map(xiaoqu).performMarkerClick(ms.get(0));
			// Marker 0 opens the first community that has both coordinates, so markers are not
			// shifted onto the skipped entries.
			assertEquals("幸福家园", text(xiaoqu, R.id.txtXiaoquTitle));
		} finally {
			synchronized (AppRunner.server()) {
				// Removed in finally so later tests get the original seeded list back even when an
				// assertion fails.
				seeded.removeAll(Arrays.asList(none, one));
			}
		}
	}

	/** The map screen's search icon, then a search for key. */
	private Activity search(Class<? extends Activity> from, String key) {
		// Opens the given map screen, then its top-right icon, which must start SearchActivity.
		Activity screen = run.launch(new Intent(AppRunner.app(), from));
		screen.findViewById(R.id.imgTopRight).performClick();
		Activity search = run.next(2000);
		assertTrue(search instanceof SearchActivity);
		((TextView) search.findViewById(R.id.editClearText)).setText(key);
		// The top-right text acts as the search button.
		search.findViewById(R.id.txtTopRight).performClick();
		return search;
	}

	@Test
	public void mapSearchShowsMatchesAndOpensTheirDetails() {
		at("40.6340", "109.8820");
		Activity search = search(BiNanActivity.class, "公园");
		List<Marker> ms = markers(search, 2);
		assertEquals(2, ms.size());
		// A search from the shelter screen sends type "3" together with the typed key.
		assertEquals("3", last("Shelter").get("type"));
		assertEquals("公园", last("Shelter").get("search_key"));
		assertEquals("八一公园应急避难场所", text(search, R.id.txtShelterTitle));
		map(search).performMarkerClick(ms.get(1));
		assertEquals("劳动公园应急避难场所", text(search, R.id.txtShelterTitle));
		// The latitude and longitude label joins both values with no separator.
		assertEquals("北纬：40.6612东经：109.8207", text(search, R.id.txtLatLng));
		search.findViewById(R.id.txtShelterDetails).performClick();
		Activity detail = run.next(2000);
		assertEquals("劳动公园应急避难场所", text(detail, R.id.txtBiNanHeaderTitle));

		// The same search screen opened from the community map lists communities, and its details
		// open the newer community detail page.
		search = search(XiaoQuActivity.class, "幸福");
		assertEquals(1, markers(search, 1).size());
		assertEquals("幸福家园", text(search, R.id.txtShelterTitle));
		search.findViewById(R.id.txtShelterDetails).performClick();
		detail = run.next(2000);
		assertTrue(detail instanceof XiaoQuDetailNewActivity);
		assertEquals("名称：幸福家园", text(detail, R.id.txtXiaoQuName));
		// The community detail intent carries the school page URL.
		assertTrue(detail.getIntent().getStringExtra("xxyy_url").endsWith("/pages/xiaoqu/xxyy.jsp"));
	}

	private static PhotoView page(ViewPager pager, int position) {
		// Pager children are not kept in position order, so a page is found by the position stored
		// in its photo's tag.
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoView p = pager.getChildAt(i).findViewById(R.id.imgBigPic);
			if (Integer.valueOf(position).equals(p.getTag())) {
				return p;
			}
		}
		throw new AssertionError("no page " + position);
	}

	private static void tap(View v, long at) {
		// A tap at (100, 100) that lifts 50 ms later without moving.
		v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void photosSwipeZoomSaveAndTapToClose() {
		ArrayList<String> pics = new ArrayList<>(Arrays.asList("seed/shelter_1a.png", "seed/shelter_1b.png"));
		// The viewer reads the start page from the extra spelled "postion"; it opens on page 1.
		Intent intent = new Intent(AppRunner.app(), PicListZoomActivity.class).putExtra("imageList", pics)
				.putExtra("serverPic", AppRunner.server().baseUrl() + "upload/").putExtra("postion", 1);
		Activity photos = run.launch(intent);
		ViewPager pager = photos.findViewById(R.id.gallery);
		assertEquals(1, pager.getCurrentItem());
		// Jumps to page 0 without animation so its photo can be zoomed.
		pager.setCurrentItem(0, false);
		PhotoView photo = page(pager, 0);
		// 96 is the pixel width of the loaded image, awaited for up to 10 s.
		assertTrue(AppRunner.waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 96, 10000));

		long t = SystemClock.uptimeMillis();
		tap(photo, t);
		// Two taps 150 ms apart form a double tap.
		tap(photo, t + 150);
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		// m[0] is the x scale: the photo first fits its width, and a double tap doubles that
		// scale. A 720 px wide view fits at 7.5 and zooms to 15.
		assertEquals(2 * photo.getWidth() / 96f, m[0], 0.01);

		// The top-right icon saves the shown photo under its file name with a .jpg ending.
		photos.findViewById(R.id.imgTopRight).performClick();
		assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shelter_1a.jpg").length() > 0);

		// a slow sideways drag pans the zoomed photo; past its right edge the pager takes the drag and turns
		float left = m[2];
		// The drag presses at x 300, then makes 30 moves of 10 px, one every 50 ms, ending at x 0.
		long d = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 300, 300, 0));
		for (int i = 1; i <= 30; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(d, d + 50 * i, MotionEvent.ACTION_MOVE, 300 - 10 * i, 300, 0));
			if (i == 10) {
				photo.getImageMatrix().getValues(m);
				// After 10 moves (100 px) the photo alone has panned 100 px, and the pager has not
				// scrolled.
				assertEquals(left - 100, m[2], 0.5);
				assertEquals(0, pager.getScrollX());
			}
		}
		// The later moves run past the photo's edge, and the pager scrolls instead.
		assertTrue(pager.getScrollX() > 0);
		pager.dispatchTouchEvent(MotionEvent.obtain(d, d + 1550, MotionEvent.ACTION_UP, 0, 300, 0));
		// Releasing the drag settles the pager on page 1.
		assertEquals(1, pager.getCurrentItem());

		// Idles 500 ms with a condition that never holds, keeping the next single tap apart from
		// the drag.
		AppRunner.waitFor(() -> false, 500);
		tap(photo, SystemClock.uptimeMillis());
		// A single tap closes the viewer within 2 s.
		assertTrue(AppRunner.waitFor(photos::isFinishing, 2000));
	}

	@Test
	public void sheltersComeNearestFirstFromTheSentLocation() {
		// The position lies on the first shelter, which is why its distance reads 0.0 km.
		at("40.6340", "109.8820");
		Activity binan = run.launch(new Intent(AppRunner.app(), BiNanActivity.class));
		List<String> seen = new ArrayList<>();
		// Markers are visited in list order, which follows the reply's nearest-first order.
		for (Marker m : markers(binan, 4)) {
			map(binan).performMarkerClick(m);
			seen.add(text(binan, R.id.txtShelterTitle) + text(binan, R.id.txtShelterDistance));
		}
		assertEquals(Arrays.asList("赛汗塔拉城中草原避难场所距您:0.0公里", "八一公园应急避难场所距您:4.2公里",
				"阿尔丁广场应急避难场所距您:4.3公里", "劳动公园应急避难场所距您:6.0公里"), seen);
	}

	@Test
	public void noLocationFixSendsToLocationSettingsAndKeepsTheStoredPlace() {
		// Only the preferences are set and no GPS position exists, so the screen opens the
		// location settings and keeps the stored place.
		AppRunner.app().getSharedPreferences("earth", 0).edit().putString("lat", "40.6612").putString("lng", "109.8207").commit();
		Activity binan = run.launch(new Intent(AppRunner.app(), BiNanActivity.class));
		markers(binan, 4);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(AppRunner.app()).getNextStartedActivity().getAction());
		assertEquals("劳动公园应急避难场所", text(binan, R.id.txtShelterTitle));
		assertEquals("40.6612", AppRunner.app().getSharedPreferences("earth", 0).getString("lat", ""));
		// Without a position the map gets no my-location data.
		assertEquals(null, map(binan).getMyLocationData());
	}

	private Activity faults() {
		at("40.6573", "109.8425");
		return run.launch(new Intent(AppRunner.app(), DuanCengActivity.class));
	}

	@Test
	public void faultBeltsDrawnAndMarkerShowsPointUntilBack() {
		Activity duan = faults();
		List<Marker> ms = markers(duan, 7);
		// The fault map opens at zoom 12 with 14 overlays, the seven point markers among them.
		assertEquals(12, map(duan).getMapStatus().zoom, 0);
		assertEquals(14, map(duan).getOverlays().size());
		assertEquals(40.72, ms.get(2).getPosition().latitude, 1e-9);
		View panel = duan.findViewById(R.id.linDuanCengValues);
		// The attribute panel stays hidden until a marker is chosen.
		assertEquals(View.GONE, panel.getVisibility());

		map(duan).performMarkerClick(ms.get(2));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("DQS-3", text(duan, R.id.txtSDuanDian));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only hides the panel; the second one finishes the screen.
		duan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(duan.isFinishing());
		duan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(duan.isFinishing());
	}

	@Test
	public void faultPointAttributesGoToTheirFields() {
		Activity duan = faults();
		map(duan).performMarkerClick(markers(duan, 7).get(5));
		// Marker 5's twelve attributes must land in these twelve fields in this order.
		int[] ids = {R.id.txtDiMaoXianShi, R.id.txtSDuanDian, R.id.txtDuanMian, R.id.txtXingZhi, R.id.txtGaoCheng, R.id.txtKuanDu,
				R.id.txtShiDai, R.id.txtChuiZhi, R.id.txtShuiPing, R.id.txtQingJiao, R.id.txtQingXiang, R.id.txtTeZheng};
		List<String> shown = new ArrayList<>();
		for (int id : ids) {
			shown.add(text(duan, id));
		}
		assertEquals(Arrays.asList("断层三角面", "WLS-2", "较陡", "正断层", "1050米", "30米", "晚更新世", "0.8毫米/年", "0.3毫米/年", "55度", "南", "冲沟同步错移"), shown);
	}
}
