// Stand-in for the app's backend (http://HOST:8080/xhl/app/NAME.htm), which can't be had: the JDK's HTTP server
// with Gson, state in memory (Store, loaded from seed.json next to this file).
//
// What the real service does outside the app, and what this stand-in does instead:
// - SMS codes (obtainVCode) are not sent: the code is kept in the Store and printed to stdout as
//   "[stand-in] SMS code for PHONE: CODE"; tests read it with Store.lastCode(phone).
// - No payment reaches the server (the app's billing stand-ins answer unpaid), so payOrder only records the way
//   chosen and the order stays unpaid; an offline payment is confirmed outside the app. Store.confirmPayment(orderNumber)
//   stands for that confirmation: the order is paid and its job moves on to review (2).
// - There is no admin: a job in review waits until Store.review(parttimeId, pass) moves it to recruiting (3) or review
//   failed (7). The seed enterprise's jobs start recruiting.
// Everything else is computed from the state and the request (see each area file).
package com.bm.xiaohuolang.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	/** One area file: the endpoint names it answers and the answer for each. */
	interface Area {
		String[] names();

		Object call(String name, Req r);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Area[] AREAS = { new AccountApi(), new ReferenceApi(), new ProfileApi(), new JobApi(),
			new ApplicationApi(), new ExperienceApi(), new MessageApi(), new OrderApi(), new ManageApi() };
	private final Map<String, Area> routes = new HashMap<String, Area>();
	private final Store store = new Store();
	private HttpServer http;
	private static int uploadCount;

	/** Serves on 127.0.0.1:port (0 = a free port). */
	public static StandInServer start(int port) throws IOException {
		final StandInServer s = new StandInServer();
		for (Area a : AREAS) {
			for (String n : a.names()) {
				s.routes.put(n, a);
			}
		}
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.serve(ex);
			}
		});
		s.http.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** State back to the seed. */
	public void reset() {
		store.reset();
	}

	public Store store() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(8080);
		System.out.println("[stand-in] serving " + s.baseUrl() + "/xhl/app/NAME.htm");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = "127.0.0.1:" + http.getAddress().getPort();
			}
			byte[] body = readAll(ex.getRequestBody());
			if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
				byte[] img;
				synchronized (store) {
					img = store.uploads.get(path);
				}
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img != null ? img : png(path));
				return;
			}
			if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req(store);
			parse(r.p, ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			} else {
				parse(r.p, new String(body, StandardCharsets.UTF_8));
			}
			String name = path.startsWith("/xhl/app/") && path.endsWith(".htm") ? path.substring(9, path.length() - 4) : "";
			Object out;
			synchronized (store) {
				if (name.equals("uploadImg")) {
					out = upload(r);
				} else if (routes.containsKey(name)) {
					store.expire();
					out = routes.get(name).call(name, r);
				} else {
					json(ex, 404, host, map("error", "没有这个接口：" + path));
					return;
				}
			}
			json(ex, 200, host, out);
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, 500, "127.0.0.1", map("error", String.valueOf(e)));
		}
	}

	/** Keeps each uploaded file and answers {PART: url, ...} (ImageUploader.dataToUrls reads img1). */
	private Object upload(Req r) {
		Map<String, Object> out = map();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String ext = r.fileNames.get(f.getKey()).toLowerCase().endsWith(".png") ? ".png" : ".jpg";
			String path = "/xhl/upload/" + (++uploadCount) + ext;
			store.uploads.put(path, f.getValue());
			out.put(f.getKey(), path);
		}
		return out;
	}

	/** Image paths in answers are kept relative ("/xhl/..."); they go out absolute, for the Host the request named. */
	private static void json(HttpExchange ex, int code, String host, Object out) throws IOException {
		String s = GSON.toJson(out).replace("\"/xhl/", "\"http://" + host + "/xhl/");
		send(ex, code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** A small solid-colour PNG, its colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** key=value&... (Volley's bodies end with '&'); later keys win. */
	private static void parse(Map<String, String> p, String s) throws IOException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (kv.length() > 0) {
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(Req r, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String data = part.substring(h + 4);
			if (data.endsWith("\r\n")) {
				data = data.substring(0, data.length() - 2);
			}
			String name = attr(head, "name");
			String file = attr(head, "filename");
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				r.files.put(name, bytes);
				r.fileNames.put(name, file);
			} else if (name != null) {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	// ---- envelope helpers shared by the area files ----

	/** A row or object from key, value pairs, in order. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Success: {"status":"1","msg":msg,"data":{kv...}}; a null msg is left out. */
	static Map<String, Object> ok(String msg, Object... kv) {
		return map("status", "1", "msg", msg, "data", map(kv));
	}

	/** Failure: status "0" with a readable msg and an empty data object. */
	static Map<String, Object> fail(String msg) {
		return map("status", "0", "msg", msg, "data", map());
	}

	/** One page of rows under data[key] (pageNo, pageSize from the request), with page{pageNo,pageSize,pageCount}. */
	static Map<String, Object> page(Req r, String msg, String key, List<?> all, Object... kv) {
		int no = Math.max(1, r.i("pageNo"));
		int size = r.i("pageSize") > 0 ? r.i("pageSize") : 10;
		int from = Math.min(all.size(), (no - 1) * size);
		Map<String, Object> out = ok(msg, kv);
		((Map<String, Object>) out.get("data")).put(key, new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
		out.put("page", map("pageNo", no, "pageSize", size, "pageCount", (all.size() + size - 1) / size));
		return out;
	}

	/** A copy of the named fields of a row (comma-separated names; absent ones left out). */
	static Map<String, Object> pick(Map<String, Object> row, String keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys.split(",")) {
			if (row.get(k) != null) {
				m.put(k, row.get(k));
			}
		}
		return m;
	}

	/** One request: its parameters (query, form or multipart fields) and uploaded files. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final Store st;

		Req(Store st) {
			this.st = st;
		}

		/** The first of the keys with a value; "" and "null" count as no value. */
		String s(String... keys) {
			for (String k : keys) {
				String v = p.get(k);
				if (v != null && v.trim().length() > 0 && !v.trim().equals("null")) {
					return v.trim();
				}
			}
			return null;
		}

		/** A whole number ("5.0" reads as 5), 0 when absent or not a number. */
		long l(String... keys) {
			try {
				return s(keys) == null ? 0 : (long) Double.parseDouble(s(keys));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int i(String... keys) {
			return (int) l(keys);
		}

		double d(String key) {
			try {
				return s(key) == null ? 0 : Double.parseDouble(s(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** A comma-separated list of ids, as Longs. */
		List<Object> ids(String key) {
			List<Object> out = new ArrayList<Object>();
			if (s(key) != null) {
				for (String v : s(key).split(",")) {
					if (v.trim().matches("\\d+")) {
						out.add(Long.parseLong(v.trim()));
					}
				}
			}
			return out;
		}

		/** The values of a separated list ("" items kept, so parallel lists stay aligned). */
		String[] list(String key, String sep) {
			return s(key) == null ? new String[0] : s(key).split(java.util.regex.Pattern.quote(sep), -1);
		}
	}
}
