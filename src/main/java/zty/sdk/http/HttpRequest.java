/*
 * start spawns a thread that runs run once. That run form-encodes fields, posts them, parses the
 * JSON answer into code, msg and data, and then posts a Runnable to the main looper. The Runnable
 * clears GameSDK.mRequest if it still points here, and then calls the callback unless the request
 * was cancelled or has no callback. code, msg and data are written on the request thread and read
 * only in that Runnable.
 */
package zty.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import zty.sdk.game.GameSDK;

/**
 * One POST of form fields to the account server, sent on a background thread. The answer,
 * {"code":0,"data":{…}} or {"code":N,"msg":"…"}, reaches the callback on the main thread unless
 * cancelTask() came first. A server that can't be reached answers code -1.
 */
public class HttpRequest<T> implements Runnable {

	private final String url;
	private final Map<String, String> fields;
	private final Class<T> type;
	private final HttpCallback<T> callback;
	private volatile boolean cancelled = false;

	private int code;
	private String msg;
	private T data;

	public HttpRequest(String url, Map<String, String> fields, Class<T> type, HttpCallback<T> callback) {
		this.url = url;
		this.fields = fields;
		this.type = type;
		this.callback = callback;
	}

	public void start() {
		new Thread(this).start();
	}

	/**
	 * The request still runs, but its answer is dropped.
	 */
	public void cancelTask() {
		cancelled = true;
	}

	@Override
	public void run() {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Pairs are joined with & and none comes before the first; in map order, {usn: a
				// b, psd: x&y} gives usn=a+b&psd=x%26y, and a null value is sent as the text null.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));

			// Throws for an HTTP error status, so such answers also end up with code -1 and the
			// exception's message.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = JSON.parseObject(answer.toString("UTF-8"));
			code = json.getIntValue("code");
			msg = json.getString("msg");
			// data stays null when the answer has none, as in a failure; a code 0 answer without
			// data would pass null to onSuccess.
			data = json.getObject("data", type);
		} catch (Exception e) {
			// Encoding, network and parsing failures all end here; a null getMessage becomes the
			// text null.
			code = -1;
			msg = String.valueOf(e.getMessage());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GameSDK sdk = GameSDK.getInstance();
				// Cleared even when cancelled, and only if no newer request has replaced it.
				if (sdk.mRequest == HttpRequest.this) {
					sdk.mRequest = null;
				}
				// Checked here on the main thread, so a cancelTask made on the main thread before
				// this runs always drops the answer.
				if (cancelled || callback == null) {
					return;
				}
				if (code == 0) {
					callback.onSuccess(data);
				} else {
					callback.onFailure(code, msg);
				}
			}
		});
	}
}
