package com.telvivel.homeconnect.hcpservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvivel.homeconnect.hcpservice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "allAbis";
}
