/*
 * Holds app-wide constants: broadcast action names, first-run and login flag keys, two numeric
 * status codes, and relative directory paths for caches, uploads, downloads and crash logs. All
 * are compile-time values that the compiler copies into every class that reads them.
 */
package com.bm.xiaohuolang.utils.constant;

/**
 * Constant Values
 */
public class Constant {

    /**
     * Action strings are matched exactly, so a receiver registered for one of these three does not
     * receive the other two despite their shared prefix.
     */
    public static final String MAIN_RECEIVE_ACTION = "com.bm.jpush.SENDBROADCAST";
    public static final String MAIN_RECEIVE_REFRESH = "com.bm.jpush.refresh";
    public static final String MAIN_RECEIVE_REFRESH_ICON = "com.bm.jpush.refresh.icon";
    public static final String IS_FIRST_KEY = "IS_FIRST_KEY";
    public static final String IS_FIRST = "IS_FIRST";
    public static final String IS_FIRST_INVITE = "IS_FIRST_invite";
    public static final String IS_LOGIN = "is_login";
    public static final String USER_INFO = "user_info";

    // Http return number
    public static final int IS_LOADING_COMPLETED = 1;
    public static final int ERROR_TONORMALMESSAGE = -1;

    // Directory
    public static final String VOLLEY_CACHE_PATH = "/XiaoHuoLang/Cache/"; // Volley Cache Path
    /**
     * Each path starts and ends with a slash, so a base directory without a trailing slash and a
     * file name can be joined around it with no extra separator.
     */
    public static final String JSON_DATA_CACHE_PATH = "/XiaoHuoLang/jsonCache/"; // JSON Data Cache Path
    public static final String UPLOAD_PICTURE_PATH = "/XiaoHuoLang/upload/"; // Upload picture temp
    public static final String USER_CACHE_PATH = "/XiaoHuoLang/userCache/"; // User Cache path
    public static final String DOWNLOAD_FILE_PATH = "/XiaoHuoLang/download/"; // Download Path
    public static final String CRASH_ERROR_FILE_PATH = "/XiaoHuoLang/crash/"; // Directory for Error Log

}
