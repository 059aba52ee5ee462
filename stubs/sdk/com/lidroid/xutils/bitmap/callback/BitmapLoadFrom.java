/*
 * Small replacement for xUtils' BitmapLoadFrom (not served by any registry): where a loaded
 * bitmap came from. The replacement BitmapUtils has no cache, so every bitmap comes from its URI.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
