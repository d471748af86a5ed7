package com.jaldatro.ep.idm.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jaldatro.ep.idm.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String IDM_BASE_INTEGRATION_URL = "https://int-dev.idm.example";
  public static final String IDM_BASE_PRODUCTION_URL = "https://int.idm.example";
}
