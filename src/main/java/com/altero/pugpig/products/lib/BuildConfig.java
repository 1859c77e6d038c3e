package com.altero.pugpig.products.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final Boolean STRICT_MODE = Boolean.valueOf("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.altero.pugpig.products.lib";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.altero.pugpig.products.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1590756776;
  public static final String VERSION_NAME = "2.6.2 (953422b)";
  public static final String KG_VERSION_NAME = "2.7.2";
  public static final String KG_GIT_HASH = "e328b47";
  public static final String PPFM_MAJOR_VERSION = "2.6.2";
  public static final String PPFM_GIT_HASH = "953422b";
}
