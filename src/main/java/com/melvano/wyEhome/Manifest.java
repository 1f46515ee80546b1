/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.melvano.wyEhome;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melvano.wyEhome.permission.JPUSH_MESSAGE";
  }
}
