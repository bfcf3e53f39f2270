/*
 * Holds the app's custom push-message permission name as one string constant.
 */
package com.aldemex.fxj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.aldemex.fenxj.uat.permission.JPUSH_MESSAGE";
  }
}
