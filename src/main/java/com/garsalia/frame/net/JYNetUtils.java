/*
 * Posts form data on an RxJava io thread, parses the answer as JSON and returns the result to the
 * main thread through a Handler. There, code "0" goes to the listener and anything else becomes a
 * toast. resolve picks the target address before each connection.
 */
package com.garsalia.frame.net;

import android.os.Handler;
import android.os.Looper;

import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.log.JYLog;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 网络请求：表单 POST，返回 JSON。
 * 系统属性 jy.net.host（如 127.0.0.1:8090）设置后，所有请求发往本机的这个服务器，代替 URL 中写的主机；
 * 没有设置时按 URL 原样请求。
 */
public class JYNetUtils {
	public static final String HOST_PROPERTY = "jy.net.host";

	/**
	 * 在后台线程请求，成功（code 为 "0"）时在主线程回调 netSuccess；服务器返回错误时提示它的 msg，
	 * 请求失败时提示网络错误，都不回调。
	 */
	public static void postByAsyncWithJson(final String url, final List<NameValuePair> params,
			final JYNetListener listener) {
		// 结果由 Handler 交给主线程，netSuccess 里抛出的异常照常抛出，不当作请求失败
		final Handler main = new Handler(Looper.getMainLooper());
		Observable.fromCallable(() -> post(url, params))
				.subscribeOn(Schedulers.io())
				.subscribe(json -> main.post(() -> {
					// optString gives "" for a missing code, so an answer without one counts as an
					// error.
					if ("0".equals(json.optString("code"))) {
						listener.netSuccess(new JYNetEntity(json));
					} else {
						JYTools.showAppMsg(json.optString("msg", "请求失败"));
					}
				}), e -> main.post(() -> {
					JYLog.d("JYNetUtils", url + " failed: " + e);
					JYTools.showAppMsg("网络连接失败，请检查网络");
				}));
	}

	private static JSONObject post(String url, List<NameValuePair> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Values go through URLEncoder, which turns spaces into +, as form bodies expect; a null
		// value is sent as an empty one.
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
		// Ten seconds to connect and twenty to read; either timeout throws and reaches the error
		// path.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until end of stream, when read returns -1.
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			return new JSONObject(bytes.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 设置了 jy.net.host 时把 URL 的协议和主机换成 http://本机服务器
	 */
	static String resolve(String url) throws Exception {
		String host = System.getProperty(HOST_PROPERTY);
		if (host == null || host.length() == 0) {
			return url;
		}
		// getFile keeps the path and query but drops the original scheme, port and any fragment;
		// an unparsable URL throws here and counts as a network failure.
		URL u = new URL(url);
		return "http://" + host + u.getFile();
	}
}
