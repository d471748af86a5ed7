package de.evlabex.paymentsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.evlabex.paymentsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cardIODisabled";
  public static final int VERSION_CODE = 2101;
  public static final String VERSION_NAME = "2.11.0-cardScannerDisabled";
}
