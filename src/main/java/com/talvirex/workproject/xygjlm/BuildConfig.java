package com.talvirex.workproject.xygjlm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talvirex.workproject.sixseconds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qdb_9020";
  public static final int VERSION_CODE = 8003;
  public static final String VERSION_NAME = "4.0.1";
}
