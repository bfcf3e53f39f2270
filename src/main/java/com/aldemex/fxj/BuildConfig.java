package com.aldemex.fxj;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.aldemex.fenxj.uat";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "DebugParam_";
  public static final int VERSION_CODE = 1003;
  public static final String VERSION_NAME = "1.0.3.1";
}
