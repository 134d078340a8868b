/*
 * Sends form-encoded POST requests through the App's Volley queue and turns the JSON reply into a
 * typed object. serverUrl may redirect the host from a system property, the anonymous Request
 * subclass drops null parameters, decodes the body with the response charset, parses it with Gson
 * into clazz or clazz<itemClass>, and Volley then delivers the result to the listener.
 */
package com.bm.xiaohuolang.utils.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bm.xiaohuolang.App;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * 描述: Volley的POST请求，表单提交参数，返回的JSON用Gson解析成clazz后在主线程交给listener
 */
public class HttpVolleyRequest<T> {

	/**
	 * 服务器设置：JVM系统属性xhl.server（如 http://127.0.0.1:8080）设置时，替换url的协议、主机和端口，
	 * 路径（/xhl/app/NAME.htm）不变；未设置时url原样返回。
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("xhl.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
	}

	public HttpVolleyRequest() {
	}

	/**
	 * 与无参构造相同
	 */
	public HttpVolleyRequest(Context context, boolean b) {
	}

	/**
	 * @param params    表单参数，null表示没有参数
	 * @param clazz     返回数据的类型（BaseData）
	 * @param itemClass data.list中元素的类型，null时不指定
	 */
	public void HttpVolleyRequestPost(String url, final Map<String, String> params, Class<T> clazz, Class<?> itemClass,
			final Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// With itemClass the type becomes clazz<itemClass>, e.g. BaseData<Foo>, so Gson builds
		// list elements as Foo instead of generic maps; without it, generic fields get Gson's
		// default types.
		final Type type = itemClass == null ? clazz : TypeToken.getParameterized(clazz, itemClass).getType();
		Request<T> request = new Request<T>(Request.Method.POST, serverUrl(url), errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 值为null的参数不发送（Volley无法编码null）
				if (params != null) {
					// Removal goes through the values() view, so null entries are deleted from the
					// caller's own map, not a copy.
					params.values().removeAll(Collections.singleton(null));
				}
				return params;
			}

			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset comes from the Content-Type header, falling back to UTF-8 when
					// none is given.
					String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					T data = new Gson().fromJson(json, type);
					// Cache headers are still parsed, but the request opts out of caching.
					return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JsonSyntaxException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(T response) {
				// Volley calls this on the main thread; listener must be non-null or delivery
				// throws.
				listener.onResponse(response);
			}
		};
		// POST的结果随参数而变，不缓存
		request.setShouldCache(false);
		App.getInstance().getRequestQueue().add(request);
	}
}
