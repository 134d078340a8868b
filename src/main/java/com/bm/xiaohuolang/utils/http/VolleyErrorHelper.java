/*
 * Maps a request failure to a user-facing message string from app resources. Timeouts give the
 * server-down text, no-connection errors give the no-internet text, and server or auth failures
 * are passed to handleServerError, which reads the HTTP status and, for some codes, an "error"
 * field from the JSON body. Anything else, including null or a non-Volley object, falls back to
 * the general error text.
 */
package com.bm.xiaohuolang.utils.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * 根据引发的错误的类型匹配出的错误信息
     */
    public static String getMessage(Object error, Context context) {
        // Checked first, so a timeout always gets the server-down text and never reaches the
        // status-code parsing below.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.general_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.general_no_internet);
        }
        return context.getResources().getString(R.string.general_error);

    }

    /**
     * 对应无网络连接
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * 对应服务器发生错误
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * 处理服务器错误信息
     */
    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;
        String result;

        // Null when the failure carried no HTTP response; that case yields the general error text.
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // Only 401, 404 and 422 are expected to carry a JSON body with an "error" message;
            // every other code, such as 500, is shown as server-down.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset and must be a flat
                        // JSON object of strings; for 422 with {"error":"bad input"} the method
                        // returns "bad input". Malformed JSON lands in the catch and yields the
                        // general error text.
                        Map<String, String> res = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());

                        // Now we can parse the error
                        if (res != null && res.containsKey("error")) {
                            result = res.get("error");
                        } else {
                            result = context.getResources().getString(R.string.general_error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = context.getResources().getString(R.string.general_error);
                    }

                    break;
                default:
                    result = context.getResources().getString(R.string.general_server_down);

                    break;
            }
        } else {
            result = context.getResources().getString(R.string.general_error);
        }
        return result;
    }
}
