package com.quatato;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.quatato";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultTheme";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "9.0.0";
  public static final boolean FEATURE_FLAG = false;
  public static final long BUILD_TIME = 0L;
  public static final String GIT_SHA = "";
  public static final String GIT_BRANCH = "";
  public static final String BUILD_HOST = "";
  public static final int BUILD_NUMBER = 0;
  public static final String CHANNEL = "";
  public static final String ENDPOINT = "";
  public static final String SERVER_REGION = "";
  public static final String SERVER_ZONE = "";
  public static final long CACHE_TTL = 0L;
  public static final String DEFAULT_LOCALE = "";
  public static final String DEFAULT_COUNTRY = "";
  public static final String DEFAULT_TIMEZONE = "";
  public static final long RETRY_DELAY = 0L;
  public static final long TIMEOUT = 0L;
  public static final String SDK_SUFFIX = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.quatato";
}
