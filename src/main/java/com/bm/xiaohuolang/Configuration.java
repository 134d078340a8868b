/*
 * Holds process-wide switches for debug mode, logging network parameters and JSON, and a UI
 * version in static fields, each read and written through a static getter and setter with no
 * synchronization.
 */
package com.bm.xiaohuolang;

public class Configuration {

    /**
     * Shared by all code in the process and never persisted here, so each switch starts false on
     * every launch until a setter runs.
     */
    private static boolean debug;
    private static boolean showNetworkParams = false;
    private static boolean showNetworkJson;
    private static boolean UIVersion = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Configuration.debug = debug;
    }

    public static boolean isShowNetworkParams() {
        return showNetworkParams;
    }

    public static void setShowNetworkParams(boolean showNetworkParams) {
        Configuration.showNetworkParams = showNetworkParams;
    }

    public static boolean isShowNetworkJson() {
        return showNetworkJson;
    }

    public static void setShowNetworkJson(boolean showNetworkJson) {
        Configuration.showNetworkJson = showNetworkJson;
    }

    public static boolean isUIVersion() {
        return UIVersion;
    }

    public static void setUIVersion(boolean uIVersion) {
        UIVersion = uIVersion;
    }

}
