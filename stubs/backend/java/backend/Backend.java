/*
 * Stand-in for the app's backend, which cannot be had: a small server on 127.0.0.1 (http on 80,
 * https on 443) that answers the endpoints the app calls from the data in stubs/backend/data.json.
 * The JVM points the app's .example hosts here with -Djdk.net.hosts.file=stubs/backend/hosts.
 * While the system property backend.down is true, it is down: every request gets a 503.
 */
package backend;

import com.androidquery.callback.AjaxCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend implements HttpHandler {
	/** System property holding the keystore path: set once per JVM, seen by every class loader. */
	private static final String KEYSTORE = "backend.keystore";
	private static final String[] ORDER_STR = {"图文咨询", "电话咨询", "私人医生", "预约挂号"};

	private final String raw;
	private final JsonObject db;

	private Backend(String raw) {
		this.raw = raw;
		this.db = JsonParser.parseString(raw).getAsJsonObject();
	}

	/** Starts the servers once per JVM and makes android-query trust their certificate. */
	public static synchronized void start() {
		try {
			String ks = System.getProperty(KEYSTORE);
			if (ks == null) {
				Path dir = Files.createTempDirectory("backend");
				dir.toFile().deleteOnExit();
				ks = dir.resolve("backend.p12").toString();
				new File(ks).deleteOnExit();
				// The certificate is a self-signed EC key that keytool makes on the first start in
				// each JVM. The app accepts it only because start gives android-query a socket
				// factory built from the same keystore, not because any public authority signed
				// it.
				new ProcessBuilder("keytool", "-genkeypair", "-alias", "backend", "-keyalg", "EC",
						"-validity", "3650", "-dname", "CN=appapi.service.example",
						"-ext", "SAN=dns:appapi.service.example", "-storetype", "PKCS12",
						"-keystore", ks, "-storepass", "backend", "-keypass", "backend")
						.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
						.start().waitFor();
				Backend handler = new Backend(new String(Files.readAllBytes(Paths.get(
						System.getProperty("backend.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8));
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(load(ks), "backend".toCharArray());
				// The first provider's TLS: under Robolectric that is Conscrypt, whose presence breaks the JDK's.
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
					s.createContext("/", handler);
					s.setExecutor(Executors.newCachedThreadPool());
					s.start();
				}
				System.setProperty(KEYSTORE, ks);
			}
			AjaxCallback.setSSF(new SSLSocketFactory(load(ks)));
		} catch (Exception e) {
			throw new IllegalStateException("backend did not start", e);
		}
	}

	public static void main(String[] args) {
		start();
	}

	private static KeyStore load(String path) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, "backend".toCharArray());
		}
		return ks;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// Unlike a real server, this one can be switched off from the test JVM. While the
		// backend.down property is true, every request gets a 503 with no body, whatever its path.
		if (Boolean.getBoolean("backend.down")) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		String[] uri = ex.getRequestURI().toString().split("\\?", 2); // "//app/..." must stay a path
		String path = uri[0].replaceAll("/+", "/");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = params(uri.length > 1 ? uri[1] : null);
		String type = "application/json; charset=utf-8";
		byte[] out;
		// All requests share one in-memory copy of data.json under this lock. shopCart changes
		// that copy in place, so a cart lasts only as long as the JVM and is never written back to
		// the file.
		synchronized (this) {
			Object r;
			if (path.equals("/api/request.php")) {
				r = articles(p.get("action"), JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("body"));
			} else {
				p.putAll(params(body));
				r = answer(path, p);
			}
			if (r == null) {
				r = media(path.substring(1));
				type = path.endsWith(".amr") ? "audio/amr" : "image/png";
			}
			out = r instanceof JsonElement ? r.toString().getBytes(StandardCharsets.UTF_8) : (byte[]) r;
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private JsonElement articles(String action, JsonObject req) {
		String cate = "readCateList".equals(action) ? req.get("category_id").getAsString() : null;
		if (cate == null && !"readSkinIndex".equals(action)) {
			return null;
		}
		int from = req.get("from").getAsInt(), limit = req.get("limit").getAsInt(), i = 0;
		JsonArray list = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if ((cate == null || cate.equals(a.get("cate").getAsString())) && i++ >= from && list.size() < limit) {
				JsonObject row = a.deepCopy();
				row.remove("cate");
				list.add(row);
			}
		}
		JsonObject r = new JsonObject();
		JsonObject header = new JsonObject();
		header.addProperty("statusCode", 200);
		r.add("header", header);
		if (cate != null) {
			r.add("body", list);
		} else {
			JsonObject body = new JsonObject();
			body.add("articleCate", db.get("categories"));
			body.add("articleList", list);
			r.add("body", body);
		}
		return r;
	}

	private JsonElement answer(String path, Map<String, String> p) {
		switch (path) {
			case "/app/kzask/mysever": {
				String type = p.getOrDefault("type", "");
				JsonArray list = new JsonArray();
				for (JsonElement e : db.getAsJsonArray("services")) {
					JsonObject s = e.getAsJsonObject();
					if (str(s, "uid").equals(p.get("uid")) && (type.isEmpty() || str(s, "type").equals(type))) {
						JsonObject row = new JsonObject();
						for (String k : new String[] {"id", "doctor_id", "status_str", "price", "ask_content", "askid", "servertype"}) {
							row.add(k, s.get(k));
						}
						JsonObject doc = find("doctors", "id", str(s, "doctor_id"));
						row.addProperty("doctor_name", doc == null ? "" : str(doc, "name"));
						row.addProperty("order_str", ORDER_STR[Integer.parseInt(str(s, "type")) - 1]);
						list.add(row);
					}
				}
				return ok(list);
			}
			case "/app/kzask/isorder": {
				for (JsonElement e : db.getAsJsonArray("services")) {
					JsonObject s = e.getAsJsonObject();
					if (str(s, "uid").equals(p.get("userId")) && str(s, "doctor_id").equals(p.get("doctorId"))
							&& str(s, "type").equals(p.get("order_type"))) {
						JsonObject doc = find("doctors", "id", str(s, "doctor_id"));
						JsonObject user = find("users", "uid", str(s, "uid"));
						JsonObject info = doc == null ? new JsonObject() : doc.deepCopy();
						info.remove("hid");
						JsonObject phone = new JsonObject();
						phone.addProperty("mobile", str(user, "phone"));
						phone.addProperty("whenlong", s.has("whenlong") ? str(s, "whenlong") : "0");
						phone.addProperty("yuyuetime", s.has("yuyuetime") ? str(s, "yuyuetime") : "");
						JsonObject d = new JsonObject();
						d.add("docinfo", info);
						// Order numbers are made up here rather than stored. They are a fixed
						// prefix followed by the service's id, so each service always gets the
						// same number.
						d.addProperty("ordersn", "SN2026" + str(s, "id"));
						d.addProperty("hid", str(user, "hid"));
						d.addProperty("doc_hid", doc == null ? "" : str(doc, "hid"));
						d.addProperty("orderid", str(s, "id"));
						d.addProperty("askid", str(s, "askid"));
						d.add("data", phone);
						return ok(d);
					}
				}
				return error("没有找到该订单");
			}
			case "/app/kzask/asktalk": {
				JsonElement chat = db.getAsJsonObject("chats").get(p.getOrDefault("askid", ""));
				return ok(chat == null ? new JsonArray() : chat);
			}
			case "/app/kzapi/homePage": {
				JsonObject tip = new JsonObject();
				tip.add("tip", db.get("tip"));
				return ok(tip);
			}
			case "/app/kzclinic/treat_record": {
				JsonArray list = new JsonArray();
				int page = Integer.parseInt(p.get("page")), limit = Integer.parseInt(p.get("limit"));
				for (JsonElement e : db.getAsJsonArray("treatRecords")) {
					JsonObject g = e.getAsJsonObject();
					if (str(g, "uid").equals(p.get("uid")) && str(g, "clinic_id").equals(p.get("clinic_id"))
							&& str(g, "doctor_id").equals(p.get("doctor_id"))
							&& str(g, "clinic_order_sn").equals(p.get("clinic_order_sn"))) {
						JsonArray records = g.getAsJsonArray("records");
						for (int i = (page - 1) * limit; i < Math.min(records.size(), page * limit); i++) {
							list.add(records.get(i));
						}
					}
				}
				return ok(list);
			}
			case "/app/kzdrugs/shopCart": {
				if (find("drugs", "id", p.get("drugsid")) == null) {
					return error("药品不存在");
				}
				JsonObject carts = db.getAsJsonObject("carts");
				if (!carts.has(p.get("uid"))) {
					carts.add(p.get("uid"), new JsonObject());
				}
				JsonObject cart = carts.getAsJsonObject(p.get("uid"));
				int num = Integer.parseInt(p.get("num"));
				if (num > 0) {
					cart.addProperty(p.get("drugsid"), num);
				} else {
					cart.remove(p.get("drugsid"));
				}
				double sum = 0;
				int count = 0;
				for (String id : cart.keySet()) {
					int n = cart.get(id).getAsInt();
					sum += n * Double.parseDouble(str(find("drugs", "id", id), "price"));
					count += n;
				}
				JsonObject d = new JsonObject();
				d.addProperty("msg", "购物车已更新");
				d.addProperty("sumPrice", Math.round(sum * 100) / 100.0);
				d.addProperty("numSum", count);
				return ok(d);
			}
			case "/app/kzapi/login": {
				JsonObject user = find("users", "phone", p.get("phone"));
				if (user == null || !str(user, "password").equals(p.get("password"))) {
					return error("手机号或密码错误");
				}
				JsonObject d = new JsonObject();
				d.add("uid", user.get("uid"));
				d.add("nickname", user.get("nickname"));
				d.add("mobile", user.get("phone"));
				return ok(d);
			}
			default:
				return null;
		}
	}

	/** A picture or voice clip that the data names, made now; null for any other name. */
	private byte[] media(String name) throws IOException {
		// Pictures and voice clips are made on each request rather than served from storage. Any
		// name that matches the pattern and appears quoted in the data file gets either a 48x48
		// square of one colour taken from the name's hash, or fifty 12.2 kbit/s AMR frames (one
		// second) whose payload bytes are all zero.
		if (!name.matches("[\\w/.-]+\\.(png|amr)") || !(raw.contains("\"" + name + "\"") || raw.contains(".example/" + name + "\""))) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (name.endsWith(".amr")) {
			out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
			for (int i = 0; i < 50; i++) {
				out.write(0x3C); // one 20 ms frame at 12.2 kbit/s: a header byte and 31 bytes
				out.write(new byte[31]);
			}
		} else {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(name.hashCode() & 0xFFFFFF));
			g.fillRect(0, 0, 48, 48);
			g.dispose();
			ImageIO.write(img, "png", out);
		}
		return out.toByteArray();
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement e : db.getAsJsonArray(table)) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("status", 10000);
		r.add("data", data);
		return r;
	}

	private static JsonObject error(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", 30001);
		r.addProperty("msg", msg);
		return r;
	}

	private static Map<String, String> params(String s) {
		Map<String, String> p = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return p;
	}
}
