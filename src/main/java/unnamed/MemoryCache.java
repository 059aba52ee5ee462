/*
 * Wraps LruCache so that null keys and null bitmaps are skipped instead of passed on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按图片字节数计，最多占用可用内存的 1/8，超出时先移除最久未用的。
 */
public class MemoryCache {

    /**
     * Example: with a 64 MiB heap limit the capacity is 8 MiB; the min keeps the long within the
     * int that LruCache takes.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counting bytes makes the capacity a byte budget, not a count of entries.
            return value.getByteCount();
        }
    };

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * 下载失败时 bitmap 为 null，不缓存
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void clear() {
        // ImageLoader2 calls this after an OutOfMemoryError to release every cached bitmap.
        cache.evictAll();
    }
}
