/*
 * Reports whether the device currently has a connected network, by asking the system connectivity
 * service for its active network.
 */
package com.bm.xiaohuolang.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络请求工具类
 */
public class HttpConnectionUtil {
    /**
     * 检测网络状态
     */
    public static boolean CheckInternetConn(final Context context) {
        // 测试网络连接是否可用   返回值:true 网络可用 false 网络无法连接
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and counts as offline; a network that exists but
        // is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
