package nl.telvodex.keyapp;

import java.util.Date;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.telvodex.keyapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2118;
  public static final String VERSION_NAME = "3.12";
  // Fields from build type: release
  public static final Date buildTime = new Date(1724319866710L);
}
