/*
 * Robolectric tests drive the app's content screens (topics, science and action articles, search,
 * favourites) against the shared stub server. Each test launches an activity through AppRunner,
 * taps views, and checks the next activity started, the URL its WebView was told to load, and the
 * requests the server recorded. Shadow WebViews render nothing, so a test fetches the loaded URL
 * itself over HTTP and imitates a tap on a link by handing the link's href to the WebViewClient.
 * setUp writes the preferences every screen reads first. Other tests share the server, so request
 * lists are sliced from a count taken earlier or filtered by user id.
 */
package com.mireno.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.activity.ChannelActivity;
import com.zensabex.earth.activity.CollectActivity;
import com.zensabex.earth.activity.KePuActivity;
import com.zensabex.earth.activity.KePuDetailActivity;
import com.zensabex.earth.activity.KePuTopicActivity;
import com.zensabex.earth.activity.OutActionActivity;
import com.zensabex.earth.activity.OutActionDetailActivity;
import com.zensabex.earth.activity.OutActionTopicActivity;
import com.zensabex.earth.activity.PicListZoomActivity;
import com.zensabex.earth.activity.SearchActivity;
import com.zensabex.earth.activity.ShouCangActivity;
import com.zensabex.earth.activity.YiDianTongActivity;
import com.zensabex.earth.db.SearchDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.EarthServer;

/** Topics, science articles, action news, article detail with favourites, search and the favourites screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/**
	 * The stub server from AppRunner. Tests read back what it recorded: requests per method name,
	 * SOS setups and each user's favourites.
	 */
	private EarthServer server;
	private SharedPreferences prefs;
	/**
	 * The stub server's base URL. Every address below is built by appending "pages/...", "upload/"
	 * or "dispatcher..." to it, so those concatenations rely on it ending in a slash.
	 */
	private String base;

	@Before
	public void setUp() {
		server = AppRunner.server();
		base = server.baseUrl();
		prefs = AppRunner.app().getSharedPreferences("earth", 0);
		// Clears the first-run flag and points the picture server at the stub's upload path.
		// commit() writes synchronously, so the values are stored before any activity in the test
		// reads them.
		prefs.edit().putBoolean("first", false).putString("client_id", "c8").putString("pic_server", base + "upload/").commit();
	}

	@Test
	public void topicRowOpensTopicPageAndChannelsAreReread() throws Exception {
		// A single runner is used for the whole flow, so each run.next() returns the activity
		// started by the previous tap.
		AppRunner run = new AppRunner();
		Activity home = run.launch(new Intent(AppRunner.app(), HomeNewActivity.class));
		ListView news = home.findViewById(R.id.newsList);
		click(news, "避险自救");

		Activity topic = run.next(5000);
		assertTrue(topic instanceof YiDianTongActivity);
		WebView web = topic.findViewById(R.id.webDetailView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The topic row opens the topic reader on topic 2. The URL must carry a cuser_id
		// parameter, which is empty or set depending on login.
		assertTrue(url, url.startsWith(base + "pages/kepu/topic.jsp?id=2&cuser_id="));
		// The page is fetched directly because the shadow WebView does not render. It must list
		// topic 2's article and must not list topic 1's.
		String page = fetch(url);
		assertTrue(page.contains("室内避震要点") && !page.contains("地震是怎样发生的"));
		topic.findViewById(R.id.imgTopCollect).performClick();
		// On this screen the collect button refreshes the page: exactly one reload is expected,
		// not a favourite request.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Feeding the anchor's href to the WebViewClient stands in for a tap on the link, and it
		// must start the detail screen for article 104.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "室内避震要点"));
		Activity detail = run.next(5000);
		assertTrue(detail instanceof KePuDetailActivity);
		assertTrue(loaded(detail).contains("detail.jsp?id=104&"));

		// 更多栏目: unticking a topic in ChannelActivity, the news tab rereads its topics
		home.findViewById(R.id.imgMenu).performClick();
		// The intent home started for ChannelActivity is only peeked, not removed, so it can be
		// paired with the channel screen's result below.
		Intent asked = shadowOf(AppRunner.app()).peekNextStartedActivity();
		Activity channels = run.next(5000);
		assertTrue(channels instanceof ChannelActivity);
		ListView list = channels.findViewById(R.id.listChannel);
		click(list, "避险自救");
		channels.finish();
		// The result is handed back to home by hand, pairing home's intent with the result code
		// ChannelActivity set after the untick.
		shadowOf(home).receiveResult(asked, shadowOf(channels).getResultCode(), null);
		// Home rereads its topics asynchronously, so the test polls until the unticked topic
		// leaves the list. The other topics must stay.
		assertTrue(AppRunner.waitFor(() -> !AppRunner.visibleTexts(news).contains("避险自救"), 5000));
		assertTrue(AppRunner.visibleTexts(news).contains("家庭准备"));
	}

	@Test
	public void topicReaderWithoutTopicFillsItsColumnBar() {
		// The older home screens open the reader without a topic: it fetches the topics, fills the
		// column bar and loads the first one; a column loads its topic.
		Activity reader = new AppRunner().launch(new Intent(AppRunner.app(), YiDianTongActivity.class));
		ViewGroup columns = reader.findViewById(R.id.mRadioGroup_content);
		// The column bar fills only after the topic request returns, so the test waits for all
		// three columns. The first topic (id=1) is then loaded without a tap.
		assertTrue(AppRunner.waitFor(() -> columns.getChildCount() == 3, 5000));
		assertEquals(Arrays.asList("地震常识", "避险自救", "家庭准备"), AppRunner.visibleTexts(columns));
		assertTrue(loaded(reader), loaded(reader).startsWith(base + "pages/kepu/topic.jsp?id=1&"));
		// Tapping the second column loads id=2 and moves the selection to it: only the tapped
		// column reports isSelected.
		columns.getChildAt(1).performClick();
		assertTrue(loaded(reader), loaded(reader).startsWith(base + "pages/kepu/topic.jsp?id=2&"));
		assertTrue(columns.getChildAt(1).isSelected() && !columns.getChildAt(0).isSelected());
	}

	@Test
	public void scienceListTopicAndDetail() throws Exception {
		AppRunner run = new AppRunner();
		Activity kepu = run.launch(new Intent(AppRunner.app(), KePuActivity.class));
		ExpandableListView groups = kepu.findViewById(R.id.expKePuListView);
		shows(groups, "地震常识", "地震是怎样发生的");
		// Three groups, and group 1 has three children.
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(1));
		// This is a click on group header 1, not a child row. getPackedPositionForGroup packs the
		// group index, and getFlatListPosition turns it into the row position the click needs. It
		// must open the topic list for topic id "2".
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);

		Activity topic = run.next(5000);
		assertTrue(topic instanceof KePuTopicActivity);
		assertEquals("2", topic.getIntent().getStringExtra("topic_id"));
		// The ListView sits at child index 1 of the pull-to-refresh container.
		ListView list = (ListView) ((ViewGroup) topic.findViewById(R.id.pulldown_refreshview)).getChildAt(1);
		shows(list, "户外避震要点");
		// The click at position 1 must open article 105. Its title bar then shows the topic's
		// name, not the article's.
		list.performItemClick(null, 1, 1);

		Activity detail = run.next(5000);
		assertTrue(detail instanceof KePuDetailActivity);
		assertTrue(loaded(detail), loaded(detail).startsWith(base + "pages/kepu/detail.jsp?id=105&"));
		String page = fetch(loaded(detail));
		assertTrue(page.contains("在户外时应就近选择开阔地避震"));
		assertEquals("避险自救", ((TextView) detail.findViewById(R.id.txtTop)).getText().toString());

		// its picture → the zoom screen with the article's pictures
		assertEquals(1, picture(run, detail, page, 0).getAdapter().getCount());
	}

	@Test
	public void actionNewsListTopicAndDetail() throws Exception {
		AppRunner run = new AppRunner();
		Activity act = run.launch(new Intent(AppRunner.app(), OutActionActivity.class));
		ExpandableListView groups = act.findViewById(R.id.expKePuListView);
		shows(groups, "防震减灾知识进社区");
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// A child row (group 0, child 0) opens an action detail directly with type "2". A group
		// row, clicked next, opens that group's topic list instead.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Activity detail = run.next(5000);
		assertEquals("2", detail.getIntent().getStringExtra("type"));
		assertTrue(fetch(loaded(detail)).contains("市地震局工作人员走进青山区富强社区"));

		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		Activity topic = run.next(5000);
		assertTrue(topic instanceof OutActionTopicActivity);
		ListView list = (ListView) ((ViewGroup) topic.findViewById(R.id.pulldown_refreshview)).getChildAt(1);
		shows(list, "512防灾减灾日宣传活动");
		// Footer views are subtracted so only the three content rows are counted.
		assertEquals(3, list.getCount() - list.getFooterViewsCount());

		// Launched with only an id, the detail screen must itself request OurAct with that id and
		// type "2". The wait on the progress layout turning GONE marks when that request has
		// finished.
		Activity one = run.launch(new Intent(AppRunner.app(), OutActionDetailActivity.class).putExtra("id", "203"));
		assertTrue(AppRunner.waitFor(() -> one.findViewById(R.id.baseProgressBarLayout).getVisibility() == View.GONE, 10000));
		Map<String, String> sent = last(server.requests("OurAct"));
		assertEquals("203", sent.get("id"));
		assertEquals("2", sent.get("type"));
	}

	@Test
	public void articleDetailPicturesShareAndFavourite() throws Exception {
		// The user logs in before opening anything, so the favourite below is recorded under this
		// uid.
		String uid = AppRunner.loggedIn("13900000081");
		AppRunner run = new AppRunner();
		Activity topic = run.launch(new Intent(AppRunner.app(), YiDianTongActivity.class).putExtra("topic_url", base + "pages/kepu/topic.jsp")
				.putExtra("topic_id", "1").putExtra("topic_name", "地震常识"));
		WebView web = topic.findViewById(R.id.webDetailView);
		// The topic page is fetched, and the href of the article's link is handed to the
		// WebViewClient to open detail 101.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(fetch(shadowOf(web).getLastLoadedUrl()), "地震是怎样发生的"));
		Activity detail = run.next(5000);
		String page = fetch(loaded(detail));
		assertTrue(page.contains("<h2>地震是怎样发生的</h2>"));
		assertEquals("地震常识", ((TextView) detail.findViewById(R.id.txtTop)).getText().toString());

		// the second picture → the zoom screen on that picture
		ViewPager gallery = picture(run, detail, page, 1);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getCurrentItem());

		detail.findViewById(R.id.imgTopShare).performClick();
		// Sharing starts a chooser. The text to share is in the intent wrapped inside it, and it
		// must hold the article URL with id 101.
		Intent chooser = shadowOf(AppRunner.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("detail.jsp?id=101&"));

		detail.findViewById(R.id.imgTopCollect).performClick();
		// The favourite request runs asynchronously, so the test polls the server's list for this
		// user rather than asserting once.
		assertTrue(AppRunner.waitFor(() -> server.favourites(uid).contains("101"), 10000));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteAddedThenRemoved() {
		AppRunner run = new AppRunner();
		Activity detail = run.launch(new Intent(AppRunner.app(), KePuDetailActivity.class).putExtra("id", "107").putExtra("collect_status", "0")
				.putExtra("detail_url", base + "pages/kepu/detail.jsp").putExtra("type", "1"));
		// Logged in while the article is open.
		String uid = AppRunner.loggedIn("13900000082");
		View star = detail.findViewById(R.id.imgTopCollect), loading = detail.findViewById(R.id.baseProgressBarLayout);
		// The first tap adds the favourite and the second removes it. Each tap waits for the
		// progress layout to hide before the server state and toast are checked.
		star.performClick();
		assertTrue(AppRunner.waitFor(() -> loading.getVisibility() == View.GONE, 10000));
		assertEquals(Arrays.asList("107"), server.favourites(uid));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		star.performClick();
		assertTrue(AppRunner.waitFor(() -> loading.getVisibility() == View.GONE, 10000));
		assertTrue(server.favourites(uid).isEmpty());
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		// This user's Collection requests carry Oper_type "1" (add) then "2" (remove). field()
		// filters by cuser_id because other tests send Collection requests to the same server.
		assertEquals(Arrays.asList("1", "2"), field(server.requests("Collection"), "Oper_type", uid));
	}

	@Test
	public void searchInEachContentMode() throws Exception {
		// SearchDbHelper is used statically and is given a context before any call. Clearing it
		// first makes the final history check see only this test's keys.
		SearchDbHelper.setmContext(AppRunner.app());
		SearchDbHelper.delAllSearch();
		AppRunner run = new AppRunner();
		// page_from selects the content mode. In the science and action modes, results appear in
		// the result ListView.
		List<String> kepu = search(run, new Intent().putExtra("page_from", "KePuActivity"), "避震");
		assertTrue(kepu.toString(), kepu.containsAll(Arrays.asList("室内避震要点", "户外避震要点")));
		assertTrue(search(run, new Intent().putExtra("page_from", "OutActionActivity"), "疏散").contains("全市中小学开展地震应急疏散演练"));

		// In the topic-reader mode, results load as a page in a WebView rather than in the list.
		// topic_id is empty, so the search covers all topics.
		Activity s = run.launch(new Intent(AppRunner.app(), SearchActivity.class).putExtra("page_from", "YiDianTongActivity")
				.putExtra("topic_url", base + "pages/kepu/topic.jsp").putExtra("topic_id", "").putExtra("topic_name", "科普"));
		// An empty search is not kept in the history.
		s.findViewById(R.id.txtTopRight).performClick();
		((TextView) s.findViewById(R.id.editClearText)).setText("余震");
		// The button is tapped once empty and once with a key; only the key reaches the history.
		s.findViewById(R.id.txtTopRight).performClick();
		WebView web = s.findViewById(R.id.webDetailView);
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("什么是余震") && !page.contains("室内避震要点"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "什么是余震"));
		Activity detail = run.next(5000);
		// The result link opens article 103, marked not favourited.
		assertEquals("103", detail.getIntent().getStringExtra("id"));
		assertEquals("0", detail.getIntent().getStringExtra("collect_status"));
		// History is listed newest first: the three keys come back in reverse of the order they
		// were searched, and the empty search is absent.
		assertEquals(Arrays.asList("余震", "疏散", "避震"), SearchDbHelper.getAllCityName());
	}

	@Test
	public void historyFilteredByTextOrPinyinThenCleared() {
		SearchDbHelper.setmContext(AppRunner.app());
		SearchDbHelper.delAllSearch();
		// Three keys are inserted so the filters below can narrow them down.
		for (String k : new String[] {"地震", "避难场所", "余震"}) SearchDbHelper.insert(k);
		Activity s = new AppRunner().launch(new Intent(AppRunner.app(), SearchActivity.class).putExtra("page_from", "KePuActivity"));
		ListView history = s.findViewById(R.id.listSearchName);
		TextView edit = s.findViewById(R.id.editClearText);
		// Latin input is matched against the entries' pinyin, so only one entry survives.
		edit.setText("bi");
		assertEquals(Arrays.asList("避难场所"), shown(history));
		edit.setText("震");
		// Chinese input matches by substring, so both entries containing the character remain,
		// newest first.
		assertEquals(Arrays.asList("余震", "地震"), shown(history));
		edit.setText("");
		// With the filter emptied, the last row of the adapter holds the clear control. Its view
		// is built from the adapter because that row may not be laid out. Clearing hides the list
		// and empties the database.
		history.getAdapter().getView(history.getCount() - 1, null, history).findViewById(R.id.txtClear).performClick();
		assertEquals(View.GONE, history.getVisibility());
		assertTrue(SearchDbHelper.getAllCityName().isEmpty());
	}

	@Test
	public void pagingStopsAtTheLastPage() {
		AppRunner run = new AppRunner();
		// Counting before launch lets the test examine only this screen's OurAct requests.
		int before = server.requests("OurAct").size();
		Activity topic = run.launch(new Intent(AppRunner.app(), OutActionTopicActivity.class).putExtra("topic_id", "2").putExtra("topic_name", "应急演练"));
		ListView list = (ListView) ((ViewGroup) topic.findViewById(R.id.pulldown_refreshview)).getChildAt(1);
		// Each pass waits for rows, scrolls to the last row to trigger loading, then pauses a
		// second: a condition that never holds makes waitFor wait out its timeout.
		for (int n = 0; n < 3; n++) {
			AppRunner.waitFor(() -> list.getCount() > 0, 5000);
			list.setSelection(list.getCount() - 1);
			AppRunner.waitFor(() -> false, 1000);
		}
		// 11 rows came from two pages, and the third scroll sent no third request, so paging stops
		// after the last page.
		assertEquals(11, list.getCount() - list.getFooterViewsCount());
		List<Map<String, String>> sent = server.requests("OurAct");
		List<String> pages = new ArrayList<>();
		for (Map<String, String> r : sent.subList(before, sent.size())) pages.add(r.get("page_index"));
		assertEquals(Arrays.asList("1", "2"), pages);
	}

	@Test
	public void favouritesPageUncollectShareClearAndNativeList() throws Exception {
		String uid = AppRunner.loggedIn("13900000083");
		// Two favourites are seeded straight through the dispatcher: one science article (102) and
		// one action item (201).
		fetch(base + "dispatcher?m=Collection&cuser_id=" + uid + "&Oper_type=1&Content_id=102");
		fetch(base + "dispatcher?m=Collection&cuser_id=" + uid + "&Oper_type=1&Content_id=201");
		AppRunner run = new AppRunner();

		Activity list = run.launch(new Intent(AppRunner.app(), CollectActivity.class));
		ListView rows = list.findViewById(R.id.listCollect);
		shows(rows, "防震减灾知识进社区", "震级和烈度有什么不同");
		rows.performItemClick(null, 0, 0);
		// Row 0 is article 102, which opens in the science detail page.
		assertTrue(loaded(run.next(5000)).startsWith(base + "pages/kepu/detail.jsp?id=102&"));

		Activity fav = run.launch(new Intent(AppRunner.app(), ShouCangActivity.class).putExtra("collect_count", "2"));
		WebView web = fav.findViewById(R.id.webDetailView);
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("震级和烈度有什么不同") && page.contains("防震减灾知识进社区"));
		// Simulates the page load finishing before the link is followed. The star is then expected
		// to become visible for the article opened.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "震级和烈度有什么不同"));
		View star = fav.findViewById(R.id.imgTopCollect);
		assertTrue(AppRunner.waitFor(() -> star.getVisibility() == View.VISIBLE, 5000));
		star.performClick();
		// Unfavouriting article 102 leaves only 201 on the server.
		assertTrue(AppRunner.waitFor(() -> server.favourites(uid).equals(Arrays.asList("201")), 10000));
		fav.findViewById(R.id.imgTopShare).performClick();
		Intent chooser = shadowOf(AppRunner.app()).getNextStartedActivity();
		// Sharing from the favourites page sends the URL of the article last opened there (102).
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("detail.jsp?id=102&"));

		// The top-right action asks for confirmation. The test waits for the dialog, presses its
		// positive button, then waits for the server list to empty and the success toast.
		fav.findViewById(R.id.txtTopRight).performClick();
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.waitFor(() -> server.favourites(uid).isEmpty() && "清除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	// ---- helpers ----


	private List<String> search(AppRunner run, Intent extras, String key) {
		// Launches a search screen in the mode the extras give, types the key and taps search. It
		// waits up to 10 s for visible result rows and returns whatever texts are visible once
		// that wait ends.
		Activity s = run.launch(new Intent(AppRunner.app(), SearchActivity.class).putExtras(extras));
		((TextView) s.findViewById(R.id.editClearText)).setText(key);
		s.findViewById(R.id.txtTopRight).performClick();
		ListView results = s.findViewById(R.id.listSearchResult);
		AppRunner.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0, 10000);
		return AppRunner.visibleTexts(results);
	}

	private static List<String> shown(ListView history) {
		List<String> out = new ArrayList<>();
		// Items come from the adapter, not from drawn rows, so rows off screen are included.
		// Footer views are excluded.
		for (int i = 0; i < history.getCount() - history.getFooterViewsCount(); i++) out.add((String) history.getItemAtPosition(i));
		return out;
	}

	/** Waits until the view shows these texts. */
	private static void shows(View v, String... texts) {
		// On failure, the message lists every visible text of the whole screen, to show what was
		// there instead.
		boolean ok = AppRunner.waitFor(() -> AppRunner.visibleTexts(v).containsAll(Arrays.asList(texts)), 10000);
		assertTrue(AppRunner.visibleTexts(v.getRootView()).toString(), ok);
	}

	/** Taps the shown row holding this text. */
	private static void click(ListView list, String text) {
		shows(list, text);
		// Only rows currently laid out are searched. The adapter position is the first visible
		// position plus the child index: child 2 with first visible 5 is position 7.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.visibleTexts(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError(text + " not shown");
	}

	/** Taps the article page's picture link of this index; the gallery of the zoom screen it opens. */
	private static ViewPager picture(AppRunner run, Activity detail, String page, int index) {
		WebView web = detail.findViewById(R.id.webDetailView);
		// Captures the href of the link that contains pic.jsp?image= followed by the index. That
		// href is handed to the WebViewClient, which must open PicListZoomActivity.
		Matcher pic = Pattern.compile("href=\"([^\"]*pic\\.jsp\\?image=" + index + "[^\"]*)\"").matcher(page);
		assertTrue(pic.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pic.group(1));
		Activity zoom = run.next(5000);
		assertTrue(zoom instanceof PicListZoomActivity);
		return zoom.findViewById(R.id.gallery);
	}

	private static String loaded(Activity a) {
		// The last URL the shadow WebView was asked to load; the content assertions fetch or match
		// it.
		return shadowOf((WebView) a.findViewById(R.id.webDetailView)).getLastLoadedUrl();
	}

	private static Map<String, String> last(List<Map<String, String>> l) {
		// Throws IndexOutOfBoundsException on an empty list.
		return l.get(l.size() - 1);
	}

	private static List<String> field(List<Map<String, String>> l, String key, String uid) {
		List<String> out = new ArrayList<>();
		// Keeps only this user's requests, in the order the server recorded them, and takes one
		// parameter from each.
		for (Map<String, String> r : l) if (uid.equals(r.get("cuser_id"))) out.add(r.get(key));
		return out;
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole body as UTF-8 so Chinese text compares correctly; try-with-resources
		// closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The address of the page's link with this title. */
	private static String link(String html, String title) {
		// The title is quoted so characters in it match literally. The anchor must be exactly an
		// href followed by the title, with nothing else inside the tag.
		Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(title) + "</a>").matcher(html);
		assertTrue(title, m.find());
		return m.group(1);
	}
}
