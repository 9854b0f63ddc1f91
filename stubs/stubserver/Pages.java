// Stands in for the app's server: the pages its WebViews open (kepu topic lists, article details,
// the favourites page, the six community info pages) and the files under pic_server and the APK.
package stubserver;

import static stubserver.EarthServer.map;
import static stubserver.EarthServer.num;
import static stubserver.EarthServer.s;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {

	/** The six community info pages: name in the XiaoQu reply (<name>_url) → title. */
	static final Map<String, String> XIAOQU_PAGES = new LinkedHashMap<>();
	static {
		XIAOQU_PAGES.put("ajzs", "安居指数");
		XIAOQU_PAGES.put("hxjg", "户型结构");
		XIAOQU_PAGES.put("wygl", "物业管理");
		XIAOQU_PAGES.put("jtcx", "交通出行");
		XIAOQU_PAGES.put("xxyy", "学校医院");
		XIAOQU_PAGES.put("xxgw", "休闲购物");
	}

	private final EarthServer s;

	Pages(EarthServer s) { this.s = s; }

	Object serve(String path, EarthServer.Req r, String range) {
		String uid = s.uid(r);
		switch (path) {
		case "/pages/kepu/topic.jsp":
			return topic(r.id("id"), r.get("search_key").trim(), uid);
		case "/pages/kepu/detail.jsp":
		case "/pages/share.jsp":
			return detail(r.id("id"), uid);
		case "/pages/detail/topic.jsp":
			return favourites(uid, r.id("type"));
		case "/pages/quake.jsp":
			return quake(r.id("id"));
		default:
		}
		if (path.startsWith("/pages/xiaoqu/") && path.endsWith(".jsp"))
			return xiaoqu(path.substring("/pages/xiaoqu/".length(), path.length() - 4), r.id("id"));
		if (path.startsWith("/upload/")) {
			String p = path.substring("/upload/".length());
			byte[] b = s.uploads.get(p);
			if (b == null && p.startsWith("seed/")) b = png(p);
			if (b != null) return file(b, type(p), range);
		}
		Map<String, Object> v = map(s.seed.get("version"));
		if (path.equals("/apk/" + s(v.get("file_name"))))
			return file(apk(), "application/vnd.android.package-archive", range);
		return html(404, "未找到", "<p>页面不存在</p>");
	}

	/** A topic's articles (id 0 or none: every topic), optionally those holding search_key. */
	private EarthServer.Raw topic(String id, String key, String uid) {
		List<Map<String, Object>> topics = Methods.filter(s.seedList("kepu_topics"),
				t -> id.isEmpty() || "0".equals(id) || id.equals(s(t.get("topic_id"))));
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (Map<String, Object> t : topics) {
			List<Map<String, Object>> items = Methods.filter(s.seedList("kepu_articles"), a -> s(t.get("topic_id")).equals(s(a.get("topic_id")))
					&& (s(a.get("news_title")).contains(key) || s(a.get("news_content")).contains(key)));
			if (items.isEmpty()) continue;
			b.append("<h3>").append(esc(s(t.get("topic_name")))).append("</h3><ul>");
			for (Map<String, Object> a : items) {
				String text = s(a.get("news_content"));
				b.append("<li><a href=\"").append(s.detailLink(a, uid)).append("\">").append(esc(s(a.get("news_title")))).append("</a><p>")
						.append(esc(text.length() > 40 ? text.substring(0, 40) + "…" : text)).append("</p></li>");
				n++;
			}
			b.append("</ul>");
		}
		if (n == 0) b.append("<p>暂无内容</p>");
		return html(200, topics.size() == 1 ? s(topics.get(0).get("topic_name")) : "科普", b.toString());
	}

	/** An article or OurAct item; each picture links to pic.jsp?image=<index>&count=<n> for the zoom screen. */
	private EarthServer.Raw detail(String id, String uid) {
		Map<String, Object> a = s.content(id);
		if (a == null) return html(404, "内容不存在", "<p>内容不存在</p>");
		int views = num(s(a.get("view_count")), 0) + 1;
		a.put("view_count", String.valueOf(views));
		StringBuilder b = new StringBuilder("<p>").append(esc(s(a.get("news_source")))).append(" ").append(esc(s(a.get("create_time"))))
				.append(" 阅读").append(views).append(s.favs(uid).containsKey(id) ? " 已收藏" : "").append("</p>");
		List<?> pics = (List<?>) a.getOrDefault("news_pic", Arrays.asList());
		for (int i = 0; i < pics.size(); i++)
			b.append("<a href=\"").append(s.base).append("pages/kepu/pic.jsp?image=").append(i).append("&count=").append(pics.size())
					.append("\"><img style=\"width:100%\" src=\"").append(s.picServer()).append(s(pics.get(i))).append("\"/></a>");
		for (String para : s(a.get("news_content")).split("\n")) b.append("<p>").append(esc(para)).append("</p>");
		return html(200, s(a.get("news_title")), b.toString());
	}

	/** The user's favourites of the given collect type (all when empty), linking to their details. */
	private EarthServer.Raw favourites(String uid, String type) {
		StringBuilder b = new StringBuilder("<ul>");
		int n = 0;
		for (Map.Entry<String, String> f : s.favs(uid).entrySet()) {
			Map<String, Object> a = s.content(f.getKey());
			if (a == null || (!type.isEmpty() && !type.equals(f.getValue()))) continue;
			b.append("<li><a href=\"").append(s.detailLink(a, uid)).append("\">").append(esc(s(a.get("news_title")))).append("</a><p>")
					.append(esc(s(a.get("create_time")))).append("</p></li>");
			n++;
		}
		b.append("</ul>");
		return html(200, "我的收藏", n == 0 ? "<p>暂无收藏</p>" : b.toString());
	}

	private EarthServer.Raw quake(String id) {
		Map<String, Object> q = Methods.find(s.seedList("quakes"), "id", id);
		if (q == null) return html(404, "内容不存在", "<p>内容不存在</p>");
		Map<String, Object> x = Methods.quake(q, "", "");
		return html(200, s(x.get("dz_weizhi")) + " " + s(x.get("dz_level")) + "级", "<p>" + esc(s(x.get("content"))) + "</p>");
	}

	private EarthServer.Raw xiaoqu(String kind, String id) {
		Map<String, Object> x = Methods.find(s.seedList("xiaoqu"), "id", id);
		if (!XIAOQU_PAGES.containsKey(kind) || x == null) return html(404, "内容不存在", "<p>内容不存在</p>");
		String text = s(map(x.get("info")).get(kind));
		return html(200, XIAOQU_PAGES.get(kind), "<h3>" + esc(s(x.get("name"))) + "</h3><p>" + esc(text.isEmpty() ? "暂无信息" : text) + "</p>");
	}

	// ---- building replies ----

	private static EarthServer.Raw html(int status, String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		return new EarthServer.Raw(status, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Whole file, or the part a "Range: bytes=a-b" header asks for. */
	private static EarthServer.Raw file(byte[] b, String type, String range) {
		if (range == null || !range.startsWith("bytes=")) return new EarthServer.Raw(200, type, b);
		String[] se = range.substring(6).split("-", 2);
		int start, end = b.length - 1;
		try {
			if (se[0].trim().isEmpty()) {
				start = Math.max(0, b.length - Integer.parseInt(se[1].trim()));
			} else {
				start = Integer.parseInt(se[0].trim());
				if (se.length > 1 && !se[1].trim().isEmpty()) end = Math.min(end, Integer.parseInt(se[1].trim()));
			}
		} catch (NumberFormatException e) {
			return new EarthServer.Raw(200, type, b);
		}
		if (start > end) return new EarthServer.Raw(416, type, new byte[0]);
		EarthServer.Raw raw = new EarthServer.Raw(206, type, Arrays.copyOfRange(b, start, end + 1));
		raw.range = "bytes " + start + "-" + end + "/" + b.length;
		return raw;
	}

	private static String type(String p) {
		String x = p.toLowerCase();
		if (x.endsWith(".png")) return "image/png";
		if (x.endsWith(".jpg") || x.endsWith(".jpeg")) return "image/jpeg";
		if (x.endsWith(".mp3")) return "audio/mpeg";
		if (x.endsWith(".amr")) return "audio/amr";
		return "application/octet-stream";
	}

	/** An empty zip archive: the APK download only needs some bytes. */
	private static byte[] apk() {
		byte[] b = new byte[22];
		b[0] = 'P';
		b[1] = 'K';
		b[2] = 5;
		b[3] = 6;
		return b;
	}

	/** A placeholder photo: a solid 96x64 PNG whose colour comes from the name, with a lighter square in the middle. */
	static byte[] png(String name) {
		int w = 96, h = 64, c = 0x404040 | (name.hashCode() & 0x7f7f7f), light = c | 0x808080;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int px = x >= w / 3 && x < 2 * w / 3 && y >= h / 4 && y < 3 * h / 4 ? light : c;
				raw.write(px >> 16);
				raw.write(px >> 8 & 0xff);
				raw.write(px & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) z.write(buf, 0, d.deflate(buf));
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x89);
		out.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int n = data.length;
		out.writeBytes(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
		out.writeBytes(t);
		out.writeBytes(data);
		long v = crc.getValue();
		out.writeBytes(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
	}
}
