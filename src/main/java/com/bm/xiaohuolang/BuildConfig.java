package com.bm.xiaohuolang;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
