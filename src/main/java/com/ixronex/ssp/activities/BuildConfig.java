package com.ixronex.ssp.activities;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixronex.ssp.activities";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.719";
  public static final int VERSION_CODE = 30719;
}
