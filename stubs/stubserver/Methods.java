// Stands in for the app's server: the methods behind …/dispatcher?m=<method>, each computing its
// reply from the request and the server's state, in the envelope the app's handlers read.
package stubserver;

import static stubserver.EarthServer.m;
import static stubserver.EarthServer.map;
import static stubserver.EarthServer.now;
import static stubserver.EarthServer.num;
import static stubserver.EarthServer.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

final class Methods {

	private final EarthServer s;
	private final Random random = new Random();

	Methods(EarthServer s) { this.s = s; }

	void register(Map<String, Function<EarthServer.Req, Object>> t) {
		t.put("method_active", this::active);
		t.put("Index", this::index);
		t.put("Version", this::version);
		t.put("kepu", this::kepu);
		t.put("Kuaixun", this::kuaixun);
		t.put("OurAct", this::ourAct);
		t.put("Shelter", r -> places(r, "shelters", "shelter", "title", "content"));
		t.put("XiaoQu", r -> places(r, "xiaoqu", "xiaoqu", "name", "address"));
		t.put("Duanliedai", this::duanliedai);
		t.put("Collection", this::collection);
		t.put("Setup", this::setup);
		t.put("Report", this::report);
		t.put("ReportList", this::reportList);
		t.put("DelReport", this::delReport);
		t.put("UserReportList", this::userReportList);
		t.put("GxinUser", this::gxinUser);
		t.put("user_login", this::login);
		t.put("change_pass", this::changePass);
		t.put("check_sum", this::checkSum);
		t.put("register_phone", this::registerPhone);
		t.put("register_studentid", this::registerStudent);
		t.put("CityFollow", this::cityFollow);
	}

	// ---- envelope ----

	/** The success envelope; code, status and type are repeated in content, where some handlers read them. */
	private Map<String, Object> reply(EarthServer.Req r, String status, String message, Map<String, Object> content) {
		String type = r.get("m");
		content.put("code", "200");
		content.put("status", status);
		content.put("type", type);
		return m("success", m("code", "200", "status", status, "type", type, "message", message, "etag", "",
				"sys_time", now(), "content", content));
	}

	private Map<String, Object> ok(EarthServer.Req r, String message, Map<String, Object> content) {
		return reply(r, "0", message, content);
	}

	/**
	 * The success envelope with an etag digesting content; a client that sent this etag gets the
	 * envelope without content and reads its cached copy.
	 */
	private Map<String, Object> cached(EarthServer.Req r, Map<String, Object> content) {
		String etag = EarthServer.md5(EarthServer.GSON.toJson(content));
		Map<String, Object> out = ok(r, "", etag.equals(r.id("etag")) ? m() : content);
		map(out.get("success")).put("etag", etag);
		return out;
	}

	// ---- device and home ----

	private Object active(EarthServer.Req r) {
		String id = null;
		for (Map.Entry<String, Map<String, Object>> d : s.devices.entrySet())
			if (r.get("imei").equals(d.getValue().get("imei")) && r.get("mac").equals(d.getValue().get("mac"))) id = d.getKey();
		if (id == null) {
			id = EarthServer.token();
			s.devices.put(id, m("mac", r.get("mac"), "imei", r.get("imei"), "ua", r.get("ua"),
					"bluetooth_addr", r.get("bluetooth_addr"), "model", r.get("model"), "create_time", now()));
		}
		List<Map<String, Object>> cities = new ArrayList<>();
		for (Map<String, Object> c : s.seedList("cities")) cities.add(m("city_id", c.get("city_id"), "city_name", c.get("city_name")));
		return ok(r, "激活成功", m("client_id", id, "pic_server", s.picServer(), "sms_center", s(s.seed.get("sms_center")),
				"dz_level", s.seedList("dz_level"), "city", cities));
	}

	private Object index(EarthServer.Req r) {
		int max = 0;
		for (Map<String, Object> q : s.seedList("quakes")) max = Math.max(max, num(s(q.get("id")), 0));
		return ok(r, "", m("max_id", String.valueOf(max), "collect_count", String.valueOf(s.favs(s.uid(r)).size())));
	}

	/** A client whose ver is not older than the server's version gets result 0 and no version node. */
	private Object version(EarthServer.Req r) {
		Map<String, Object> v = new LinkedHashMap<>(map(s.seed.get("version")));
		if (v.isEmpty() || compareVersions(s(v.get("version")), r.id("ver")) <= 0) return ok(r, "", m("result", "0", "pic_server", s.picServer()));
		v.put("file_path", s.base + "apk/");
		return ok(r, "", m("result", "1", "pic_server", s.picServer(), "version", v));
	}

	/** Compares dotted versions part by part as numbers: above 0 when a is the newer. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i], 0) : 0, i < y.length ? num(y[i], 0) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	// ---- kepu and OurAct ----

	private Object kepu(EarthServer.Req r) {
		Map<String, Object> c = topics(r, "kepu_topics", "kepu_articles", "kepu_news", "news_title");
		c.put("topic_url", s.base + s(s.seed.get("kepu_topic_url")));
		// The home list shows ico as it comes, so it is sent as a full address.
		for (Map<String, Object> t : EarthServer.list(c.get("list")))
			if (!s(t.get("ico")).isEmpty()) t.put("ico", s.picServer() + s(t.get("ico")));
		c.put("kepu", c.remove("list"));
		return cached(r, c);
	}

	private Object ourAct(EarthServer.Req r) {
		Map<String, Object> c = topics(r, "ouract_topics", "ouract_news", "ourAct_news", "news_title");
		c.put("our_act", c.remove("list"));
		return ok(r, "", c);
	}

	/**
	 * One item by id; a search (type 3 or a search_key) as one group; one topic's items paged; or
	 * the topics paged, each with its first page of items.
	 */
	private Map<String, Object> topics(EarthServer.Req r, String topicKey, String itemKey, String newsName, String titleKey) {
		int pi = num(r.get("page_index"), 1), ps = num(r.get("page_size"), 10);
		String uid = s.uid(r), id = r.id("id"), tid = r.id("topic_id"), key = r.get("search_key").trim();
		List<Map<String, Object>> topics = s.seedList(topicKey), items = s.seedList(itemKey), out = new ArrayList<>();
		int total;
		if (!id.isEmpty()) {
			List<Map<String, Object>> one = filter(items, a -> id.equals(a.get("id")));
			for (Map<String, Object> a : one) out.add(group(find(topics, "topic_id", s(a.get("topic_id"))), one, 1, 1, newsName, uid));
			total = one.size();
		} else if ("3".equals(r.id("type")) || !key.isEmpty()) {
			List<Map<String, Object>> hits = filter(items, a -> (tid.isEmpty() || tid.equals(a.get("topic_id")))
					&& (s(a.get(titleKey)).contains(key) || s(a.get("news_content")).contains(key)));
			Map<String, Object> t = tid.isEmpty() ? null : find(topics, "topic_id", tid);
			if (!hits.isEmpty()) out.add(group(t != null ? t : m("topic_id", tid, "topic_name", "搜索结果"), hits, pi, ps, newsName, uid));
			total = pages(hits.size(), ps);
		} else if (!tid.isEmpty()) {
			Map<String, Object> t = find(topics, "topic_id", tid);
			List<Map<String, Object>> of = filter(items, a -> tid.equals(a.get("topic_id")));
			if (t != null) out.add(group(t, of, pi, ps, newsName, uid));
			total = pages(of.size(), ps);
		} else {
			for (Map<String, Object> t : page(topics, pi, ps))
				out.add(group(t, filter(items, a -> s(t.get("topic_id")).equals(a.get("topic_id"))), 1, ps, newsName, uid));
			total = pages(topics.size(), ps);
		}
		return m("count", out.size(), "total_page", total, "pic_server", s.picServer(),
				"detail_url", s.base + "pages/kepu/detail.jsp", "share_url", s.base + "pages/share.jsp", "list", out);
	}

	private Map<String, Object> group(Map<String, Object> topic, List<Map<String, Object>> items, int pi, int ps, String newsName, String uid) {
		Map<String, Object> g = new LinkedHashMap<>(topic == null ? m() : topic);
		List<Map<String, Object>> news = new ArrayList<>();
		for (Map<String, Object> a : page(items, pi, ps)) news.add(item(a, uid));
		g.put("page_count", String.valueOf(pages(items.size(), ps)));
		g.put("page_index", String.valueOf(pi));
		g.put(newsName, news);
		return g;
	}

	private Map<String, Object> item(Map<String, Object> a, String uid) {
		Map<String, Object> x = new LinkedHashMap<>(a);
		x.put("status", "1");
		x.put("collect_status", s.favs(uid).containsKey(s(a.get("id"))) ? "1" : "0");
		x.put("detail_url", s.detailLink(a, uid));
		x.put("share_url", s.base + "pages/share.jsp?id=" + s(a.get("id")));
		return x;
	}

	// ---- quakes, shelters, communities, faults ----

	private Object kuaixun(EarthServer.Req r) {
		int pi = num(r.get("page_index"), 1), ps = num(r.get("page_size"), 10);
		List<Map<String, Object>> all = new ArrayList<>(s.seedList("quakes")), out = new ArrayList<>();
		all.sort(Comparator.comparing((Map<String, Object> q) -> s(q.get("time"))).reversed());
		for (Map<String, Object> q : page(all, pi, ps)) out.add(quake(q, r.get("Lat"), r.get("Lng")));
		return ok(r, "", m("detail_url", s.base + "pages/quake.jsp", "share_url", s.base + "pages/quake.jsp", "count", out.size(),
				"total_page", pages(all.size(), ps), "pic_server", s.picServer(), "kuaixun", out));
	}

	static Map<String, Object> quake(Map<String, Object> q, String lat, String lng) {
		List<?> loc = (List<?>) q.get("location");
		String content = s(q.get("source")) + "：" + s(q.get("time")) + "在" + s(q.get("place")) + "（北纬" + s(loc.get(0)) + "度，东经"
				+ s(loc.get(1)) + "度）发生" + s(q.get("magnitude")) + "级地震，震源深度" + s(q.get("depth")) + "千米。";
		return m("id", q.get("id"), "create_time", q.get("time"), "source", q.get("source"), "dz_weizhi", q.get("place"),
				"dz_level", q.get("magnitude"), "dz_time", q.get("time"), "dz_shengdu", q.get("depth"), "dz_liedu", s(q.get("intensity")),
				"distance", distance(loc, lat, lng), "map_level", s(q.get("map_level")), "status", "1", "content", content,
				"cuser_id", "", "dz_tag", s(q.get("tag")), "location", loc);
	}

	/** Shelter and XiaoQu: nearest first from lat/lng, type 3 keeps those whose name or text holds search_key. */
	private Object places(EarthServer.Req r, String seedKey, String name, String titleKey, String textKey) {
		int pi = num(r.get("page_index"), 1), ps = num(r.get("page_size"), 10);
		String key = r.get("search_key").trim(), lat = r.get("lat"), lng = r.get("lng");
		List<Map<String, Object>> all = filter(s.seedList(seedKey), p -> !"3".equals(r.id("type"))
				|| s(p.get(titleKey)).contains(key) || s(p.get(textKey)).contains(key));
		all.sort(Comparator.comparingDouble(p -> { double d = km((List<?>) p.get("location"), lat, lng); return Double.isNaN(d) ? 0 : d; }));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : page(all, pi, ps)) {
			Map<String, Object> x = new LinkedHashMap<>(p);
			x.remove("info");
			x.put("distance", distance((List<?>) p.get("location"), lat, lng));
			out.add(x);
		}
		Map<String, Object> c = m("count", out.size(), "total_page", pages(all.size(), ps), "pic_server", s.picServer());
		if ("xiaoqu".equals(name))
			for (String page : Pages.XIAOQU_PAGES.keySet()) c.put(page + "_url", s.base + "pages/xiaoqu/" + page + ".jsp");
		c.put(name, out);
		return ok(r, "", c);
	}

	/**
	 * Each of a belt's points is sent with start_point and end_point both at it (the app draws the
	 * line from one point's end_point to the next one's start_point); value lists the belt's properties.
	 */
	private Object duanliedai(EarthServer.Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : s.seedList("duanliedai")) {
			List<?> pts = (List<?>) d.get("points");
			List<Map<String, Object>> segs = new ArrayList<>();
			for (int i = 0; i < pts.size(); i++) {
				List<String> value = new ArrayList<>();
				for (Map.Entry<String, Object> e : map(d.get("props")).entrySet())
					value.add("\"" + e.getKey() + "\":\"" + (e.getKey().equals("断点") ? s(e.getValue()) + "-" + (i + 1) : s(e.getValue())) + "\"");
				segs.add(m("id", s(d.get("id")) + "-" + (i + 1), "value", String.join(",", value), "start_point", pts.get(i), "end_point", pts.get(i)));
			}
			out.add(m("id", d.get("id"), "name", d.get("name"), "desc", d.get("desc"), "create_time", d.get("create_time"),
					"location", pts.isEmpty() ? new ArrayList<>() : pts.get(0), "point", segs));
		}
		return ok(r, "", m("count", String.valueOf(out.size()), "sys_time", now(), "etag", "", "duanliedai", out));
	}

	// ---- favourites ----

	/** Oper_type (or oper_type on the clearing GET): 1 add, 2 remove, 4 clear, anything else lists. */
	private Object collection(EarthServer.Req r) {
		String uid = s.uid(r), op = r.id("Oper_type").isEmpty() ? r.id("oper_type") : r.id("Oper_type"), cid = r.id("Content_id");
		Map<String, String> fav = s.favs(uid);
		String msg = "获取成功";
		if (("1".equals(op) || "2".equals(op) || "4".equals(op)) && uid.isEmpty()) return reply(r, "1", "请先登录", m());
		if ("1".equals(op)) {
			if (s.content(cid) == null) return reply(r, "1", "内容不存在", m());
			fav.put(cid, r.id("collect_type").isEmpty() ? "1" : r.id("collect_type"));
			msg = "收藏成功";
		} else if ("2".equals(op)) {
			fav.remove(cid);
			msg = "取消收藏";
		} else if ("4".equals(op)) {
			fav.clear();
			msg = "清除成功";
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, String> f : fav.entrySet()) {
			Map<String, Object> a = s.content(f.getKey());
			if (a == null) continue;
			Map<String, Object> x = item(a, uid);
			x.put("news_date", s(a.get("create_time")).length() >= 10 ? s(a.get("create_time")).substring(0, 10) : s(a.get("create_time")));
			x.put("news_video", "");
			x.put("type", f.getValue());
			out.add(x);
		}
		return ok(r, msg, m("count", out.size(), "detail_url", s.base + "pages/kepu/detail.jsp", "share_url", s.base + "pages/share.jsp",
				"collection", out));
	}

	// ---- settings, reports, push ----

	private Object setup(EarthServer.Req r) {
		s.setups.add(m("type", r.get("type"), "latitude", r.get("latitude"), "longitude", r.get("longitude"), "dz_level", r.get("dz_level"),
				"city_id", r.get("city_id"), "cuser_id", r.get("cuser_id"), "client_id", r.get("client_id"), "create_time", now()));
		return ok(r, "提交成功", m());
	}

	/** Multipart: text fields plus the files pic, readio and message, from a known user; oper_type 5 deletes instead. */
	private Object report(EarthServer.Req r) {
		if ("5".equals(r.id("oper_type"))) return delReport(r);
		String uid = s.uid(r);
		if (uid.isEmpty()) return reply(r, "1", "请先登录", m());
		String id = s.next();
		List<String> paths = new ArrayList<>();
		for (String f : Arrays.asList("pic", "readio", "message")) {
			EarthServer.Upload u = r.files.get(f);
			if (u == null) continue;
			String path = "report/" + id + "_" + f + ext(u.filename);
			s.uploads.put(path, u.bytes);
			paths.add(path);
		}
		Map<String, Object> user = s.users.get(uid);
		s.reports.add(0, m("id", id, "report_content", r.get("report_content"), "title", r.get("title"), "report_type", r.get("report_type"),
				"oper_type", r.get("oper_type"), "reply_message", "", "report_pic", String.join("|", paths), "user_id", uid,
				"user_type", user == null ? "" : s(user.get("user_type")), "create_time", now(), "status", "0",
				"latitude", r.get("latitude"), "longitude", r.get("longitude")));
		return ok(r, "提交成功", m());
	}

	/** The user's reports of this type; the report history ("3") holds every type but contributions ("9"). */
	private List<Map<String, Object>> reportsOf(String uid, String type) {
		return filter(s.reports, x -> !uid.isEmpty() && uid.equals(x.get("user_id")) && (type.isEmpty() || type.equals(x.get("report_type"))
				|| "3".equals(type) && !"9".equals(x.get("report_type"))));
	}

	private Object reportList(EarthServer.Req r) {
		List<Map<String, Object>> out = reportsOf(s.uid(r), r.id("report_type"));
		return ok(r, "", m("count", out.size(), "pic_server", s.picServer(), "report", out));
	}

	/** report_id holds ids joined by commas; none means all of the user's reports of report_type. */
	private Object delReport(EarthServer.Req r) {
		String uid = s.uid(r);
		if (uid.isEmpty()) return reply(r, "1", "请先登录", m());
		List<String> ids = Arrays.asList(r.id("report_id").split("\\s*,\\s*"));
		List<Map<String, Object>> gone = filter(reportsOf(uid, r.id("report_type")),
				x -> r.id("report_id").isEmpty() || ids.contains(s(x.get("id"))));
		s.reports.removeAll(gone);
		return ok(r, "删除成功", m("count", gone.size()));
	}

	private Object userReportList(EarthServer.Req r) {
		int pi = num(r.get("pageindex"), 1), ps = num(r.get("pagesize"), 10);
		List<Map<String, Object>> all = reportsOf(s.uid(r), "");
		List<Map<String, Object>> out = page(all, pi, ps);
		return ok(r, "", m("count", out.size(), "total_page", pages(all.size(), ps), "pic_server", s.picServer(), "report", out));
	}

	private Object gxinUser(EarthServer.Req r) {
		if (r.id("push_client_id").isEmpty()) return reply(r, "1", "推送ID为空", m());
		if (!s.devices.containsKey(r.id("client_id"))) return reply(r, "1", "设备未激活", m());
		s.pushIds.put(r.id("client_id"), r.id("push_client_id"));
		return ok(r, "绑定成功", m());
	}

	// ---- users ----

	private Map<String, Object> userJson(Map<String, Object> u) {
		Map<String, Object> x = new LinkedHashMap<>(u);
		x.put("id", u.get("cuser_id"));
		x.put("user_big_pic", u.get("user_pic"));
		x.put("is_admin", "0");
		x.put("is_system", "0");
		x.put("jifen", String.valueOf(reportsOf(s(u.get("cuser_id")), "").size()));
		x.put("report_type", s.seedList("report_types"));
		return x;
	}

	private Map<String, Object> smsContent(String phone, Map<String, Object> u) {
		Map<String, Object> c = m("pic_server", s.picServer(), "user_phone", phone, "checksum", "");
		if (u != null) c.put("user", userJson(u));
		return c;
	}

	private boolean codeOk(String phone, String code) { return !code.isEmpty() && code.equals(s.codes.get(phone)); }

	/** user_pass arrives as an MD5 and is compared with the stored MD5. */
	private Object login(EarthServer.Req r) {
		String phone = r.id("user_phone");
		Map<String, Object> u = s.userByPhone(phone);
		if (u == null) return reply(r, "-1", "用户不存在", smsContent(phone, null));
		if (s(u.get("user_pass")).isEmpty() || !s(u.get("user_pass")).equalsIgnoreCase(r.id("user_pass")))
			return reply(r, "1", "密码错误", smsContent(phone, null));
		u.put("client_id", r.get("client_id"));
		return ok(r, "登录成功", smsContent(phone, u));
	}

	/** oper_type 1 issues a code (checksum_type 1 register, 2 change password), 2 checks it. */
	private Object checkSum(EarthServer.Req r) {
		String phone = r.id("user_phone"), op = r.id("oper_type"), kind = r.id("checksum_type");
		if (phone.isEmpty()) return reply(r, "1", "手机号不能为空", smsContent(phone, null));
		Map<String, Object> u = s.userByPhone(phone);
		boolean registered = u != null && !s(u.get("user_pass")).isEmpty();
		if ("1".equals(op)) {
			if ("1".equals(kind) && registered) return reply(r, "1", "该手机号已注册", smsContent(phone, null));
			if ("2".equals(kind) && !registered) return reply(r, "1", "该手机号未注册", smsContent(phone, null));
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			s.codes.put(phone, code);
			Map<String, Object> c = smsContent(phone, null);
			c.put("checksum", code);
			return ok(r, "验证码已发送", c);
		}
		if ("2".equals(op)) {
			if (!codeOk(phone, r.id("checksum"))) return reply(r, "1", "验证码错误", smsContent(phone, null));
			return ok(r, "验证成功", smsContent(phone, null));
		}
		return reply(r, "1", "操作类型错误", smsContent(phone, null));
	}

	private Object registerPhone(EarthServer.Req r) {
		String phone = r.id("user_phone");
		if (phone.isEmpty()) return reply(r, "1", "手机号不能为空", smsContent(phone, null));
		if (!codeOk(phone, r.id("checksum"))) return reply(r, "1", "验证码错误", smsContent(phone, null));
		Map<String, Object> u = s.userByPhone(phone);
		if (u != null && !s(u.get("user_pass")).isEmpty()) return reply(r, "1", "该手机号已注册", smsContent(phone, null));
		if (u == null) u = s.newUser(phone);
		if (!r.id("user_type").isEmpty()) u.put("user_type", r.id("user_type"));
		u.put("user_pass", r.id("user_pass").toLowerCase(Locale.ROOT));
		s.codes.remove(phone);
		return ok(r, "注册成功", smsContent(phone, u));
	}

	private Object changePass(EarthServer.Req r) {
		String phone = r.id("user_phone");
		Map<String, Object> u = s.userByPhone(phone);
		if (u == null) return reply(r, "-1", "用户不存在", smsContent(phone, null));
		if (!codeOk(phone, r.id("checksum"))) return reply(r, "1", "验证码错误", smsContent(phone, null));
		if (r.id("user_pass").isEmpty()) return reply(r, "1", "密码不能为空", smsContent(phone, null));
		u.put("user_pass", r.id("user_pass").toLowerCase(Locale.ROOT));
		s.codes.remove(phone);
		return ok(r, "密码修改成功", smsContent(phone, u));
	}

	/**
	 * Creates or updates the user named by cuser_id, else by user_phone, else by usertoken. Empty
	 * fields keep their stored values, but for user_sex, user_sign and weixin_name, stored as sent
	 * (only the full profile form sends them); a user_pic file part is stored and served under pic_server.
	 */
	private Object registerStudent(EarthServer.Req r) {
		String cid = r.id("cuser_id"), phone = r.id("user_phone");
		Map<String, Object> u;
		if (!cid.isEmpty()) {
			u = s.users.get(cid);
			if (u == null) return reply(r, "-1", "用户不存在", m());
		} else {
			u = !phone.isEmpty() ? s.userByPhone(phone) : s.users.get(s.uid(r));
		}
		boolean created = u == null;
		if (created) {
			if (phone.isEmpty()) return reply(r, "-1", "手机号不能为空", m());
			u = s.newUser(phone);
		} else if (!phone.isEmpty() && !phone.equals(u.get("user_phone")) && s.userByPhone(phone) != null) {
			return reply(r, "-1", "该手机号已被使用", m());
		}
		for (String k : Arrays.asList("user_name", "user_code", "real_name", "address", "user_area", "user_phone"))
			if (!r.get(k).trim().isEmpty()) u.put(k, r.get(k).trim());
		for (String k : Arrays.asList("user_sex", "user_sign", "weixin_name"))
			if (r.p.containsKey(k)) u.put(k, r.get(k).trim());
		if (!r.id("user_pass").isEmpty()) u.put("user_pass", r.id("user_pass").toLowerCase(Locale.ROOT));
		EarthServer.Upload pic = r.files.get("user_pic");
		if (pic != null) {
			String path = "user/" + u.get("cuser_id") + "_" + s.next() + ext(pic.filename);
			s.uploads.put(path, pic.bytes);
			u.put("user_pic", path);
		} else if (!r.id("user_pic").isEmpty()) {
			u.put("user_pic", r.id("user_pic"));
		}
		if (!r.id("client_id").isEmpty()) u.put("client_id", r.id("client_id"));
		return ok(r, created ? "注册成功" : "保存成功", m("usertoken", u.get("usertoken"), "pic_server", s.picServer(), "user", userJson(u)));
	}

	// ---- followed cities (GET with loopj params) ----

	/** type del lists, or removes city_name when given; add; edit moves the city last; dizhen lists its quakes. */
	private Object cityFollow(EarthServer.Req r) {
		String uid = s.uid(r), type = r.id("type"), city = r.id("city_name"), level = r.id("dz_level");
		if (uid.isEmpty()) return follow(401, "请先登录", uid, null);
		List<Map<String, Object>> f = s.follows(uid);
		Map<String, Object> c = find(f, "city_name", city);
		switch (type) {
		case "add":
			if (city.isEmpty()) return follow(400, "城市不能为空", uid, null);
			if (c != null) return follow(409, "已关注该城市", uid, null);
			f.add(m("id", s.next(), "user_id", uid, "city_name", city, "dz_level", level.isEmpty() ? "6" : level, "distance", ""));
			return follow(200, "添加成功", uid, null);
		case "edit":
			if (c == null) return follow(404, "未关注该城市", uid, null);
			if (!level.isEmpty()) c.put("dz_level", level);
			f.remove(c);
			f.add(c);
			return follow(200, "修改成功", uid, null);
		case "del":
			if (city.isEmpty()) return follow(200, "获取成功", uid, null);
			if (c == null) return follow(404, "未关注该城市", uid, null);
			f.remove(c);
			return follow(200, "删除成功", uid, null);
		case "dizhen":
			String place = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
			double min = dbl(level);
			List<Map<String, Object>> quakes = new ArrayList<>();
			for (Map<String, Object> q : s.seedList("quakes"))
				if (!place.isEmpty() && s(q.get("place")).contains(place) && dbl(s(q.get("magnitude"))) >= min)
					quakes.add(quake(q, "", ""));
			return follow(200, "获取成功", uid, quakes);
		default:
			return follow(400, "未知操作", uid, null);
		}
	}

	private Map<String, Object> follow(int code, String msg, String uid, List<Map<String, Object>> quakes) {
		Map<String, Object> content = m("user_folow", uid.isEmpty() ? new ArrayList<>() : s.follows(uid),
				"hot_citys", s.seed.get("hot_cities"), "dizhen_list", quakes == null ? new ArrayList<>() : quakes);
		return m("success", m("code", code, "status", code == 200 ? "0" : "1", "msg", msg, "message", msg, "sys_time", now(), "content", content));
	}

	// ---- small helpers ----

	static List<Map<String, Object>> filter(List<Map<String, Object>> in, Predicate<Map<String, Object>> keep) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : in) if (keep.test(x)) out.add(x);
		return out;
	}

	static Map<String, Object> find(List<Map<String, Object>> in, String key, String value) {
		for (Map<String, Object> x : in) if (!value.isEmpty() && value.equals(s(x.get(key)))) return x;
		return null;
	}

	static <T> List<T> page(List<T> all, int index, int size) {
		int from = Math.min((index - 1) * size, all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int pages(int n, int size) { return (n + size - 1) / size; }

	static String ext(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot < 0 ? ".bin" : filename.substring(dot);
	}

	/** Great-circle distance in km from location [lat, lng] to the given point, NaN when either is missing. */
	static double km(List<?> loc, String lat, String lng) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(s(loc.get(0)))), lo1 = Math.toRadians(Double.parseDouble(s(loc.get(1))));
			double la2 = Math.toRadians(Double.parseDouble(lat.trim())), lo2 = Math.toRadians(Double.parseDouble(lng.trim()));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static String distance(List<?> loc, String lat, String lng) {
		double d = km(loc, lat, lng);
		return Double.isNaN(d) ? "" : String.format(Locale.ROOT, "%.1f公里", d);
	}
}
