/*
 * Small replacement for xUtils' BitmapUtils (com.lidroid.xutils, not served by any registry),
 * with the one call the app makes: display(view, url, callBack) fetches the image at url on a
 * background thread, decodes it and hands it to the callback on the main thread
 * (onLoadFailed when the url is empty, the fetch fails or the data is no image). When the same
 * view has been given another url meanwhile (a recycled list row), the older answer is dropped.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
    }

    public void display(final View view, final String uri, final BitmapLoadCallBack callBack) {
        synchronized (PENDING) {
            PENDING.put(view, uri);
        }
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(view, uri, null);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    public void run() {
                        synchronized (PENDING) {
                            if (!uri.equals(PENDING.get(view))) {
                                return;
                            }
                            PENDING.remove(view);
                        }
                        if (bitmap != null) {
                            callBack.onLoadCompleted(view, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(view, uri, null);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
