package com.bm.xiaohuolang;

/**
 * 自动生成权限
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is scoped by the app's package name as its prefix.
     */
    public static final String JPUSH_MESSAGE="com.bm.xiaohuolang.permission.JPUSH_MESSAGE";
  }
}
