/*
 * Answers every request through one handler: handle merges the query, form body or multipart text
 * into one map, route picks the answer by path, and the result's type picks the reply (a map
 * becomes JSON, a string HTML, bytes a file, null a 404, a runtime error a 400). The tables are
 * read once at start, and photos, files, tokens and shares change only in memory. Port 0 binds a
 * free loopback port, which port() reports.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (api.example, files at trip.example), Baidu's place and weather
 * web APIs (api.map.baidu.com) and WeChat's OAuth (api.weixin.qq.com, a sign-in stand-in), reached
 * through the JVM's HTTP proxy setting; data in stubs/server/data, uploads kept in memory.
 */
public class TravelServer implements HttpHandler {

	private static final String TRIP = "http://trip.example";
	private static final double ALL = Double.MAX_VALUE;

	private final Path dir = Paths.get(System.getProperty("travel.data", "stubs/server/data"));
	private final List<String[]> places, views, points, weather, users;
	// id, user, time, status, address, content, picture extension ("" for none)
	private final List<String[]> photos = new ArrayList<String[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String[]> tokens = new HashMap<String, String[]>();
	private final Map<String, List<String[]>> shares = new HashMap<String, List<String[]>>();
	private final HttpServer server;
	private int lastId;

	private TravelServer(int port) throws IOException {
		places = load("places.tsv");
		views = load("views.tsv");
		points = load("points.tsv");
		weather = load("weather.tsv");
		users = load("wechat.tsv");
		for (String[] p : load("photos.tsv")) {
			addPhoto(p[0], p[1], p[2], p[3], p[5], p[4], Files.readAllBytes(dir.resolve("imgs").resolve(p[4])));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static TravelServer start(int port) {
		try {
			return new TravelServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
	}

	private List<String[]> load(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(dir.resolve(name))) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private void addPhoto(String user, String time, String status, String address, String content, String file, byte[] b) {
		String id = String.valueOf(++lastId);
		String ext = "";
		if (b != null) {
			int i = file.lastIndexOf('.');
			ext = i < 0 ? ".jpg" : file.substring(i).toLowerCase(Locale.ROOT);
			files.put(id + ext, b);
		}
		photos.add(new String[] { id, user, time, status, address, content, ext });
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> q = form(uri.getRawQuery());
		List<Object[]> parts = new ArrayList<Object[]>();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) {
			multipart(body, ct, q, parts);
		} else if (body.length > 0) {
			q.putAll(form(new String(body, StandardCharsets.UTF_8)));
		}
		Object out;
		try {
			out = route(uri.getPath(), q, parts);
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (out == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof Map) {
			send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof String) {
			send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
		} else {
			String e = uri.getPath().substring(uri.getPath().lastIndexOf('.') + 1);
			send(ex, 200, e.equals("png") ? "image/png" : e.equals("mp3") ? "audio/mpeg" : "image/jpeg", (byte[]) out);
		}
	}

	private Object route(String path, Map<String, String> q, List<Object[]> parts) throws IOException {
		switch (path) {
		case "/m/location": {
			double[] l = ll(q.get("location"));
			return obj("status", 1, "province", ((String[]) near(places, 5, l[1], l[0], ALL).get(0)[1])[3]);
		}
		case "/m/nearby": {
			double[] l = ll(q.get("location"));
			List<Object> scenic = new ArrayList<Object>();
			for (Object[] o : near(places, 5, l[1], l[0], 20000)) {
				Map<String, Object> p = place((String[]) o[1]);
				p.put("jl", (int) Math.round((Double) o[0]));
				p.put("location", List.of(p.get("longitude"), p.get("latitude")));
				scenic.add(p);
			}
			return obj("status", 1, "scenic", scenic);
		}
		case "/m/detail":
			for (String[] p : places) {
				if (p[0].equals(q.get("id"))) {
					return obj("status", 1, "data", place(p));
				}
			}
			return obj("status", 0);
		case "/m/views": {
			List<Object> data = new ArrayList<Object>();
			for (String[] p : places) {
				for (String[] v : views) {
					if (p[0].equals(q.get("id")) && v[1].equals(p[0])) {
						data.add(obj("vid", Integer.parseInt(v[0]), "name", v[2], "areas", v[2], "imgpath", "/imgs/" + p[7],
								"latitude", d(v[3]), "longitude", d(v[4]), "location", List.of(d(v[4]), d(v[3])),
								"audios", List.of(obj("path", TRIP + "/audio/" + v[0] + ".mp3"))));
					}
				}
			}
			return obj("status", 1, "data", data);
		}
		case "/m/intro":
			for (String[] v : views) {
				if (v[0].equals(q.get("vid"))) {
					return obj("status", 1, "intro", v[5]);
				}
			}
			return obj("status", 0);
		case "/m/search": {
			double[] l = ll(q.get("location"));
			String k = q.get("keyword");
			List<Object> data = new ArrayList<Object>();
			for (Object[] o : near(places, 5, l[1], l[0], ALL)) {
				String[] p = (String[]) o[1];
				boolean hit = p[1].contains(k);
				List<String> names = new ArrayList<String>();
				for (String[] v : views) {
					if (v[1].equals(p[0])) {
						names.add(v[2]);
						hit |= v[2].contains(k);
					}
				}
				if (hit) {
					data.add(obj("scenic_id", p[0], "scenic_name", p[1],
							"distance", String.format(Locale.ROOT, "%.1fkm", (Double) o[0] / 1000), "views", names,
							"imgpaths", obj("jq_l", TRIP + "/imgs/" + p[7], "jq_s", TRIP + "/imgs_230_128/" + p[7])));
				}
			}
			return obj("status", 1, "data", data);
		}
		case "/m/photos": {
			String user = q.get("user_id");
			int skip = Integer.parseInt(q.getOrDefault("start", "0"));
			List<Object> data = new ArrayList<Object>();
			for (int i = photos.size() - 1; i >= 0 && data.size() < 12; i--) {
				String[] p = photos.get(i);
				if ((user == null ? "2".equals(p[3]) : p[1].equals(user)) && skip-- <= 0) {
					data.add(photo(p));
				}
			}
			return obj("status", 1, "data", data);
		}
		case "/m/photo/upload": {
			String user = q.get("user_id");
			String mood = q.getOrDefault("mood", "");
			if (user == null || user.isEmpty() || mood.isEmpty() && parts.isEmpty()) {
				return obj("status", 0);
			}
			String address = q.getOrDefault("address", "");
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (parts.isEmpty()) {
				addPhoto(user, time, q.get("status"), address, mood, null, null);
			}
			for (Object[] f : parts) {
				addPhoto(user, time, q.get("status"), address, mood, (String) f[0], (byte[]) f[1]);
			}
			return obj("status", 1);
		}
		case "/m/photo/delete": {
			List<String> ids = new ArrayList<String>();
			for (int i = 1; q.containsKey("id" + i); i++) {
				ids.add(q.get("id" + i));
			}
			boolean done = false;
			for (Iterator<String[]> it = photos.iterator(); it.hasNext();) {
				String[] p = it.next();
				if (p[1].equals(q.get("user_id")) && ids.contains(p[0])) {
					it.remove();
					files.remove(p[0] + p[6]);
					done = true;
				}
			}
			return obj("status", done ? 1 : 0);
		}
		case "/m/photo/share": {
			List<String[]> sel = new ArrayList<String[]>();
			for (int i = 1; q.containsKey("id[" + i + "]"); i++) {
				for (String[] p : photos) {
					if (p[0].equals(q.get("id[" + i + "]"))) {
						sel.add(p);
					}
				}
			}
			if (sel.isEmpty()) {
				return obj("status", 0);
			}
			String key = UUID.randomUUID().toString().substring(0, 8);
			shares.put(key, sel);
			return obj("status", 1, "url", TRIP + "/share/" + key);
		}
		// Ignores the ak key and the paging parameters, and returns every match within the radius
		// in one list; Baidu's place search requires a key and pages its results.
		case "/place/v2/search": {
			double[] l = ll(q.get("location"));
			List<String[]> kind = new ArrayList<String[]>();
			for (String[] p : points) {
				if (p[0].equals(q.get("query"))) {
					kind.add(p);
				}
			}
			List<Object> results = new ArrayList<Object>();
			for (Object[] o : near(kind, 2, l[0], l[1], d(q.get("radius")))) {
				String[] p = (String[]) o[1];
				results.add(obj("name", p[1], "location", obj("lat", d(p[2]), "lng", d(p[3]))));
			}
			return obj("status", 0, "message", "ok", "results", results);
		}
		// Reads the location longitude first and answers with the nearest listed city's days; the
		// ak key that Baidu's weather service requires is not checked.
		case "/telematics/v3/weather": {
			double[] l = ll(q.get("location"));
			String city = ((String[]) near(weather, 1, l[1], l[0], ALL).get(0)[1])[0];
			List<Object> days = new ArrayList<Object>();
			for (String[] w : weather) {
				if (w[0].equals(city)) {
					days.add(obj("date", w[3], "weather", w[4], "wind", w[5], "temperature", w[6]));
				}
			}
			return obj("error", 0, "status", "success", "results", List.of(obj("currentCity", city, "weather_data", days)));
		}
		// Checks only the code and ignores appid, secret and grant_type, so one code can be
		// redeemed again and again for a new token each time; WeChat requires those parameters and
		// accepts each code once.
		case "/sns/oauth2/access_token":
			for (String[] u : users) {
				if (u[0].equals(q.get("code"))) {
					String token = "token_" + u[1] + "_" + (tokens.size() + 1);
					tokens.put(token, u);
					// The token never expires here, whatever expires_in says, unlike WeChat's
					// two-hour tokens.
					return obj("access_token", token, "expires_in", 7200, "openid", u[1], "unionid", u[2]);
				}
			}
			return obj("errcode", 40029, "errmsg", "invalid code");
		case "/sns/userinfo": {
			// Finds the user by token alone and ignores openid, which WeChat's userinfo call also
			// takes.
			String[] u = tokens.get(q.get("access_token"));
			if (u == null) {
				return obj("errcode", 40001, "errmsg", "invalid credential");
			}
			return obj("openid", u[1], "nickname", u[3], "sex", Integer.parseInt(u[4]), "province", u[5], "city", u[6],
					"country", u[7], "headimgurl", TRIP + "/imgs/" + u[8], "unionid", u[2]);
		}
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/imgs/") || path.startsWith("/imgs_230_128/") || path.startsWith("/audio/")) {
			Path f = dir.resolve(path.startsWith("/audio/") ? "audio" : "imgs").resolve(name);
			return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
		}
		if (path.startsWith("/photo/")) {
			return files.get(name.replaceFirst("_[st]\\.", "."));
		}
		if (path.startsWith("/share/") && shares.containsKey(name)) {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的旅行照片</title></head><body>");
			for (String[] p : shares.get(name)) {
				Map<String, Object> m = photo(p);
				b.append("<div><img src=\"").append(m.get("pic")).append("\"><p>").append(html(p[5]))
						.append("</p><p>").append(html(p[4])).append(' ').append(p[2]).append("</p></div>");
			}
			return b.append("</body></html>").toString();
		}
		return null;
	}

	private Map<String, Object> place(String[] p) {
		return obj("id", p[0], "name", p[1], "areas", p[2], "province", p[3], "level", p[4], "latitude", d(p[5]),
				"longitude", d(p[6]), "imgpath", "/imgs/" + p[7], "content", p[8]);
	}

	private Map<String, Object> photo(String[] p) {
		String name = p[1];
		for (String[] u : users) {
			if (u[2].equals(p[1])) {
				name = u[3];
			}
		}
		String pic = TRIP + "/photo/" + p[0];
		boolean has = !p[6].isEmpty();
		return obj("id", p[0], "name", name, "time", p[2], "pic", has ? pic + p[6] : "", "pic_s", has ? pic + "_s" + p[6] : "",
				"pic_t", has ? pic + "_t" + p[6] : "", "content", p[5], "location", p[4]);
	}

	// Rows within max metres of (lat, lng), nearest first, as {distance, row}; col is the row's latitude column.
	private static List<Object[]> near(List<String[]> rows, int col, double lat, double lng, double max) {
		List<Object[]> r = new ArrayList<Object[]>();
		for (String[] row : rows) {
			double a1 = Math.toRadians(lat), a2 = Math.toRadians(d(row[col]));
			double h = Math.pow(Math.sin((a2 - a1) / 2), 2)
					+ Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(Math.toRadians(d(row[col + 1]) - lng) / 2), 2);
			double dist = 2 * 6371000 * Math.asin(Math.sqrt(h));
			if (dist <= max) {
				r.add(new Object[] { dist, row });
			}
		}
		r.sort(new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[0], (Double) b[0]);
			}
		});
		return r;
	}

	private static double d(String s) {
		return Double.parseDouble(s.trim());
	}

	private static double[] ll(String s) {
		String[] a = s.split(",");
		return new double[] { d(a[0]), d(a[1]) };
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	// Text parts go into q; file parts (filename, bytes) with content into files.
	private static void multipart(byte[] body, String ct, Map<String, String> q, List<Object[]> files) {
		byte[] sep = ("--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""))
				.getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		int i = indexOf(body, sep, 0);
		while (i >= 0 && body[i + sep.length] != '-') {
			int h = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), i);
			int next = indexOf(body, sep, h + 4);
			String head = new String(body, i, h - i, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, h + 4, next - 2);
			Matcher n = name.matcher(head), f = file.matcher(head);
			if (f.find()) {
				if (value.length > 0) {
					files.add(new Object[] { f.group(1), value });
				}
			} else if (n.find()) {
				q.put(n.group(1), new String(value, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(e));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray()) {
				b.append(c < 0x20 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return b.append('"').toString();
		}
		return String.valueOf(o);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
