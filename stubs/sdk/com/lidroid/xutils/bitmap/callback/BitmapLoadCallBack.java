/*
 * Small replacement for xUtils' BitmapLoadCallBack (not served by any registry): what
 * BitmapUtils.display tells when the image has been loaded or could not be.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack {

    public abstract void onLoadCompleted(View view, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(View view, String uri, Drawable drawable);
}
