package com.calretec.android.activities;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calretec.android.activities";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 172;
  public static final String VERSION_NAME = "5.2.0";
  public static final String BASE_URL = "https://api.marketplace.example";
  public static final String LIB_NAME = "Toro ExoPlayer Extension, v3.6.1.2802";
  public static final boolean PRODUCTION_ENVIRONMENT = true;
}
