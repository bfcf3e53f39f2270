/*
 * Holds two global settings, a debug flag that starts as true and an integer id, both public
 * static and non-final so any code can change them at runtime.
 */
package com.aldemex.fxj.fxjlibrary.constant;

public class Cfg {
    public static boolean isDebug = true;

    public static int UPDATE_NOTIFYID = 800;
}
