package com.rennolin.shaob.sdff;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvirex.workproject.sixseconds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qdb_9030";
  public static final int VERSION_CODE = 8004;
  public static final String VERSION_NAME = "4.0.2";
}
