// State of the backend stand-in (see StandInServer for what it stands in for), in memory.
// Tables of rows (LinkedHashMap, written by Gson as they are), loaded from seed.json next to this file:
// members, enterprises, parttimes (jobs), applications (each with its timeline "rows"), stores (favourites), innerwords
// (experiences), messages, coupons, orders, workManagements, codes (SMS codes "sent"), comments, complaints,
// appraises; the reference data (areas, workTypes, parttimeTypes, industries, guides, ads, form,
// versionName, versionUrl) in ref; uploaded files in uploads. In seed.json a date "+N" means today plus N days.
// For tests: lastCode(phone), member/enterprise(account), job(id), application(memberId, parttimeId), table(name),
// upload(path), confirmPayment(orderNumber), review(parttimeId, pass), setLatestVersion(name), reset().
package com.bm.xiaohuolang.server;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

public class Store {
	static final String[] TABLES = { "members", "enterprises", "parttimes", "applications", "stores", "innerwords",
			"messages", "coupons", "orders", "workManagements", "codes", "comments", "complaints", "appraises" };
	final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	final Map<String, Long> lastId = new HashMap<String, Long>();
	Map<String, Object> ref = new LinkedHashMap<String, Object>();
	/** Area id (city or district) → {name, level 2|3, city, cityName, province, provinceName}. */
	final Map<Long, Map<String, Object>> areas = new HashMap<Long, Map<String, Object>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public Store() {
		reset();
	}

	/** Back to the seed. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		Map<String, Object> seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
				.fromJson(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8),
						new TypeToken<LinkedHashMap<String, Object>>() {
						}.getType());
		tables.clear();
		lastId.clear();
		areas.clear();
		uploads.clear();
		for (String name : TABLES) {
			List<Map<String, Object>> rows = seed.containsKey(name) ? (List<Map<String, Object>>) seed.remove(name)
					: new ArrayList<Map<String, Object>>();
			long max = 0;
			for (Map<String, Object> row : rows) {
				for (Map.Entry<String, Object> e : row.entrySet()) {
					if (e.getValue() instanceof String && ((String) e.getValue()).matches("[0-9+/,-]*\\+[0-9+/,-]*")) {
						e.setValue(rel((String) e.getValue()));
					}
				}
				max = Math.max(max, n(row.get("id")));
			}
			tables.put(name, rows);
			lastId.put(name, max);
		}
		ref = seed;
		for (Map<String, Object> p : (List<Map<String, Object>>) ref.get("areas")) {
			for (Map<String, Object> c : (List<Map<String, Object>>) p.get("nextArea")) {
				areas.put(n(c.get("id")), StandInServer.map("name", c.get("name"), "level", 2, "city", c.get("id"),
						"cityName", c.get("name"), "province", p.get("id"), "provinceName", p.get("name")));
				for (Map<String, Object> d : (List<Map<String, Object>>) c.get("nextArea")) {
					areas.put(n(d.get("id")), StandInServer.map("name", d.get("name"), "level", 3, "city", c.get("id"),
							"cityName", c.get("name"), "province", p.get("id"), "provinceName", p.get("name")));
				}
			}
		}
		for (Map<String, Object> job : table("parttimes")) {
			if (job.get("publishDate") == null) {
				job.put("publishDate", now());
			}
		}
		for (Map<String, Object> m : table("members")) {
			MessageApi.pushCity(this, m);
		}
	}

	// ---- accessors for tests ----

	/** The last SMS code "sent" to this phone (obtainVCode), or null. */
	public synchronized String lastCode(String phone) {
		List<Map<String, Object>> codes = findAll("codes", "phone", phone);
		return codes.isEmpty() ? null : str(codes.get(codes.size() - 1).get("code"));
	}

	public synchronized Map<String, Object> member(String account) {
		return find("members", "account", account);
	}

	public synchronized Map<String, Object> enterprise(String account) {
		return find("enterprises", "account", account);
	}

	public synchronized Map<String, Object> job(long id) {
		return get("parttimes", id);
	}

	/** The application of a member to a job (its "rows" are the timeline, oldest first), or null. */
	public synchronized Map<String, Object> application(long memberId, long parttimeId) {
		return find("applications", "memberId", memberId, "parttimeId", parttimeId);
	}

	/** A table's rows, e.g. "messages", "orders", "coupons" (live: changes show in the server). */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.get(name);
	}

	/** An uploaded file by its path ("/xhl/upload/1.jpg"), or null. */
	public synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	/** The payment of an order is confirmed outside the app: the order is paid, and its job (if any) goes to review (2). */
	public synchronized void confirmPayment(String orderNumber) {
		Map<String, Object> o = find("orders", "orderNumber", orderNumber);
		o.put("paid", true);
		Map<String, Object> job = get("parttimes", n(o.get("parttimeId")));
		if (job != null && n(job.get("status")) < 2) {
			job.put("status", 2L);
		}
	}

	/** The review of a job in review (2): passed → recruiting (3, pushed to members of its city), failed → 7. */
	public synchronized void review(long parttimeId, boolean pass) {
		Map<String, Object> job = get("parttimes", parttimeId);
		job.put("status", pass ? 3L : 7L);
		if (pass) {
			MessageApi.pushJob(this, job);
		}
	}

	/** The latest version that checkVersion compares with (the seed says the app's own, "1.0"). */
	public synchronized void setLatestVersion(String versionName) {
		ref.put("versionName", versionName);
	}

	// ---- tables ----

	Map<String, Object> get(String table, long id) {
		return find(table, "id", id);
	}

	/** The first row whose fields equal the given key, value pairs (numbers and their text compare equal). */
	Map<String, Object> find(String table, Object... kv) {
		List<Map<String, Object>> all = findAll(table, kv);
		return all.isEmpty() ? null : all.get(0);
	}

	List<Map<String, Object>> findAll(String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		rows: for (Map<String, Object> row : tables.get(table)) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (!same(row.get(kv[i]), kv[i + 1])) {
					continue rows;
				}
			}
			out.add(row);
		}
		return out;
	}

	/** Adds a row with the next id of its table. */
	Map<String, Object> insert(String table, Map<String, Object> row) {
		long id = nextId(table);
		Map<String, Object> r = StandInServer.map("id", id);
		r.putAll(row);
		r.put("id", id);
		tables.get(table).add(r);
		return r;
	}

	long nextId(String table) {
		long id = (lastId.containsKey(table) ? lastId.get(table) : 0) + 1;
		lastId.put(table, id);
		return id;
	}

	/** Newest first (highest id first). */
	static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			out.add(0, r);
		}
		return out;
	}

	/** Jobs past their validity date stop recruiting (4). */
	void expire() {
		for (Map<String, Object> job : table("parttimes")) {
			long st = n(job.get("status"));
			String v = str(job.get("validityDate"));
			if ((st == 3 || st == 5) && v.matches("\\d{4}-\\d{2}-\\d{2}") && v.compareTo(today()) < 0) {
				job.put("status", 4L);
			}
		}
	}

	// ---- areas and reference data ----

	Map<String, Object> area(long id) {
		Map<String, Object> a = areas.get(id);
		return a != null ? a : StandInServer.map("name", "", "city", 0L, "cityName", "", "province", "", "provinceName", "");
	}

	/** "湖南省长沙市" for a city, "湖南省长沙市岳麓区" for a district. */
	String fullName(long id) {
		Map<String, Object> a = area(id);
		return str(a.get("provinceName")) + str(a.get("cityName")) + (n(a.get("level")) == 3 ? str(a.get("name")) : "");
	}

	/** A reference row (workTypes, parttimeTypes, industries) by id, or an empty row. */
	@SuppressWarnings("unchecked")
	Map<String, Object> refRow(String list, Object id) {
		for (Map<String, Object> r : (List<Map<String, Object>>) ref.get(list)) {
			if (same(r.get("id"), id)) {
				return r;
			}
		}
		return new HashMap<String, Object>();
	}

	// ---- values ----

	static long n(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return o == null ? 0 : (long) Double.parseDouble(o.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a instanceof Number || b instanceof Number) {
			return str(a).matches("-?[0-9.]+") && str(b).matches("-?[0-9.]+")
					&& Double.parseDouble(str(a)) == Double.parseDouble(str(b));
		}
		return a.toString().equals(b.toString());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return date(0);
	}

	static String date(int plusDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
	}

	/** "+N" → today plus N days, in every place of the text. */
	static String rel(String s) {
		Matcher m = Pattern.compile("\\+(\\d+)").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, date(Integer.parseInt(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
