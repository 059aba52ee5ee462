/*
 * Small replacement for xUtils' BitmapDisplayConfig (not served by any registry): the display
 * settings handed to a BitmapLoadCallBack. The app reads none of them.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
