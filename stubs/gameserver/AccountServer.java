package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the game's account server, on this machine only. It speaks the SDK's protocol:
 * POST /action with form fields, answered {"code":0,"data":{…}} or {"code":N,"msg":"…"}. Accounts,
 * orders and reported roles are kept in memory; each request is printed.
 * Run alone: java gameserver.AccountServer [port]
 */
public class AccountServer implements HttpHandler {

	/** The port of the SDK's string server_url. */
	public static final int PORT = 8480;
	/** Wrong passwords in a row that lock an account, and for how long. */
	private static final int TRIES = 4;
	private static final long LOCK_MILLIS = 120000;

	private static AccountServer running;

	private static class Account {
		String usn, psd, isAuto;
		int userId, wrong;
		long lockedUntil;
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> byUserId = new HashMap<String, Account>();
	/** The orders made, by pay number, with the fields they came with. */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	/** The roles reported, in order. */
	public final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
	private final Random random = new Random();
	private final KeyPair keys;
	private int nextUserId = 10001;

	private AccountServer() throws GeneralSecurityException {
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	/**
	 * Starts the server on 127.0.0.1:port, once; later calls return the running one.
	 */
	public static synchronized AccountServer start(int port) throws IOException, GeneralSecurityException {
		if (running == null) {
			AccountServer handler = new AccountServer();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", handler);
			server.start();
			running = handler;
			System.out.println("Account server on http://127.0.0.1:" + port + "/");
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String action = exchange.getRequestURI().getPath().substring(1);
		String answer;
		synchronized (this) {
			answer = answer(action, fields).toJSONString();
		}
		System.out.println("Server <- " + action + " " + fields + " -> " + answer);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject answer(String action, Map<String, String> fields) {
		if (action.equals("register")) {
			String usn = fields.get("usn");
			if (usn == null || !usn.matches("[A-Za-z0-9]+")) {
				return fail(1, "不能包含特殊字符或中文！");
			}
			if (accounts.containsKey(usn)) {
				return fail(2, "账号已被注册");
			}
			return ok(userInfos(create(usn, fields.get("psd"), "0")));
		}
		if (action.equals("login")) {
			return login(accounts.get(fields.get("usn")), fields.get("psd"));
		}
		if (action.equals("qregister")) {
			String usn;
			do {
				usn = "uj" + digits(9);
			} while (accounts.containsKey(usn));
			return ok(rows(create(usn, digits(8), "1")));
		}
		String missing = missing(fields, action.equals("thirdlogin") ? new String[] { "third_id", "third_type" }
				: new String[] { "userid" });
		if (missing != null) {
			return fail(6, "参数错误: " + missing);
		}
		if (action.equals("thirdlogin")) {
			String usn = fields.get("third_type") + "_" + fields.get("third_id");
			Account account = accounts.get(usn);
			return ok(rows(account != null ? account : create(usn, digits(8), "0")));
		}
		if (!byUserId.containsKey(fields.get("userid"))) {
			return fail(3, "账号不存在，请确认是否输入正确账号");
		}
		if (action.equals("order")) {
			String payNo = "P" + System.currentTimeMillis() + digits(4);
			orders.put(payNo, fields);
			JSONObject orderInfo = new JSONObject();
			orderInfo.put("pay_no", payNo);
			orderInfo.put("product_id", fields.get("productId"));
			orderInfo.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
			orderInfo.put("sign", sign(payNo + "&" + fields.get("productId") + "&" + fields.get("money")));
			orderInfo.put("result", "0");
			JSONObject data = new JSONObject();
			data.put("orderInfo", orderInfo);
			return ok(data);
		}
		if (action.equals("role")) {
			roles.add(fields);
			return ok(new JSONObject());
		}
		return fail(404, "unknown action " + action);
	}

	/**
	 * TRIES wrong passwords in a row lock the account for LOCK_MILLIS.
	 */
	private JSONObject login(Account account, String psd) {
		if (account == null) {
			return fail(3, "账号不存在，请确认是否输入正确账号");
		}
		long now = System.currentTimeMillis();
		if (account.lockedUntil <= now && !account.psd.equals(psd)) {
			account.wrong++;
			if (account.wrong < TRIES) {
				return fail(5, "密码错误，您还可以输入" + (TRIES - account.wrong) + "次");
			}
			account.wrong = 0;
			account.lockedUntil = now + LOCK_MILLIS;
		}
		if (account.lockedUntil > now) {
			return fail(4, "账号已被锁住，请" + (account.lockedUntil - now + 999) / 1000 + "秒后再试");
		}
		account.wrong = 0;
		return ok(userInfos(account));
	}

	private Account create(String usn, String psd, String isAuto) {
		Account account = new Account();
		account.usn = usn;
		account.psd = psd;
		account.isAuto = isAuto;
		account.userId = nextUserId++;
		accounts.put(usn, account);
		byUserId.put(String.valueOf(account.userId), account);
		return account;
	}

	/** A new account is bound to nothing and not a VIP. */
	private JSONObject userInfos(Account account) {
		JSONObject data = new JSONObject();
		data.put("loginAccount", account.usn);
		data.put("userId", account.userId);
		data.put("sign", token());
		data.put("b_status", "0");
		data.put("pnum", "");
		data.put("needUpgrad", "false");
		data.put("vip_level", 0);
		return data;
	}

	private JSONObject rows(Account account) {
		JSONObject row = new JSONObject();
		row.put("isAuto", account.isAuto);
		row.put("LOGIN_ACCOUNT", account.usn);
		row.put("ACCOUNT_ID", String.valueOf(account.userId));
		row.put("pass", account.psd);
		row.put("bindstatus", "0");
		row.put("needUpgrade", "false");
		row.put("viplevel", 0);
		row.put("sign", token());
		JSONObject data = new JSONObject();
		data.put("rows", row);
		return data;
	}

	private static String missing(Map<String, String> fields, String[] names) {
		for (String name : names) {
			String value = fields.get(name);
			if (value == null || value.isEmpty()) {
				return name;
			}
		}
		return null;
	}

	private String digits(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private String sign(String text) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(keys.getPrivate());
			signature.update(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok(JSONObject data) {
		JSONObject answer = new JSONObject();
		answer.put("code", 0);
		answer.put("data", data);
		return answer;
	}

	private static JSONObject fail(int code, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("code", code);
		answer.put("msg", msg);
		return answer;
	}
}
