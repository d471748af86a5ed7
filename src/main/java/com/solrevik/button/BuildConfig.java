package com.solrevik.button;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaldatro.veon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wind";
  public static final int VERSION_CODE = 514;
  public static final String VERSION_NAME = "1.1.0";
  public static final boolean DEBUG_ENABLED = false;
}
