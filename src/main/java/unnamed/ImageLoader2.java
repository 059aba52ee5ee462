/*
 * Loads images into ImageViews from three tiers: memory, disk and network. One loader per cache
 * name lives in a static map. displayImage runs on the main thread: it tags the view with the url,
 * shows a bitmap from memory at once, or else shows the placeholder and submits load to a thread
 * pool. load checks the disk cache, downloads on a miss and stores the result in both caches; the
 * result is then posted to the main looper, where the tag check drops results for views that have
 * since been reused. display, loadImage, displayHead, create and with only forward to these
 * methods.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按缓存名分开的图片加载器：先查内存缓存 cache，再查 getCacheDir()/缓存名 下的 ImageDiskCache，
 * 都没有时在后台线程下载。加载期间显示占位图，ImageView 的 tag 记着它当前要显示的 url。
 */
public class ImageLoader2 {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes on disk per cache name.
     */
    private static final long DISK_CACHE_SIZE = 5 * 1024 * 1024;
    /**
     * Entries are only added, never removed, so each loader and its threads stay for the life of
     * the process.
     */
    private static final Map<String, ImageLoader2> loaders = new HashMap<String, ImageLoader2>();

    public MemoryCache cache = new MemoryCache();
    private ImageDiskCache diskCache;
    /**
     * At most five loads run at once; further ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the main looper so that results are applied to views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader2(Context context, String cacheName) {
        // load treats a null diskCache as having no disk tier.
        diskCache = ImageDiskCache.open(context, ImageDiskCache.getCacheFile(context, cacheName), DISK_CACHE_SIZE);
    }

    /**
     * 同一缓存名共用一个加载器
     */
    public static synchronized ImageLoader2 getInstance(Context context, String cacheName) {
        ImageLoader2 loader = loaders.get(cacheName);
        if (loader == null) {
            loader = new ImageLoader2(context, cacheName);
            loaders.put(cacheName, loader);
        }
        return loader;
    }

    /**
     * 不指定缓存名时直接缓存在 getCacheDir() 下
     */
    public static ImageLoader2 getInstance(Context context) {
        return getInstance(context, "");
    }

    public static ImageLoader2 create(Context context, String cacheName) {
        return getInstance(context, cacheName);
    }

    public static ImageLoader2 with(Context context, String cacheName) {
        return getInstance(context, cacheName);
    }

    public void display(ImageView view, String url, int placeholderRes) {
        displayImage(view, url, placeholderRes);
    }

    public void loadImage(ImageView view, String url, int placeholderRes) {
        displayImage(view, url, placeholderRes);
    }

    public void displayHead(ImageView view, String url, int placeholderRes) {
        displayImage(view, url, placeholderRes);
    }

    public void displayImage(final ImageView view, final String url, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the tag means a later call with a real url is not skipped as a duplicate.
            view.setTag(null);
            view.setImageResource(placeholderRes);
            return;
        }
        // 已在显示或正在加载这个 url；要重新加载时调用方先 setTag(null)
        if (url.equals(view.getTag())) {
            return;
        }
        // The tag is set before loading, so the posted result can tell whether the view still
        // wants this url.
        view.setTag(url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // The placeholder replaces whatever a reused view showed before, until the load finishes.
        view.setImageResource(placeholderRes);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so disk and network work stay off the main thread.
                final Bitmap loaded = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时 view 可能已换成别的 url
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else {
                            // 加载失败，下次再试
                            view.setTag(null);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        Bitmap bitmap = diskCache != null ? diskCache.get(url) : null;
        if (bitmap == null) {
            bitmap = download(url);
            if (bitmap != null && diskCache != null) {
                diskCache.put(url, bitmap);
            }
        }
        // MemoryCache.put ignores null, so a failed load is not cached and can be retried.
        cache.put(url, bitmap);
        return bitmap;
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamUtils.copyStream(is, os);
            byte[] data = os.toByteArray();
            // decodeByteArray returns null for data it cannot decode, which callers treat as a
            // failed load.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            e.printStackTrace();
            // On OutOfMemoryError the memory cache is emptied to release bitmaps, and the load
            // still reports failure.
            if (e instanceof OutOfMemoryError) {
                cache.clear();
            }
            return null;
        } finally {
            // The stream is closed and the connection released on success and on failure alike.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
