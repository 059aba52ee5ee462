/*
 * Plain stand-in for the Baidu map SDK's initializer, which no package registry serves.
 * The app calls initialize(Context) once at start; this stand-in has nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
