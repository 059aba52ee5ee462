/*
 * Stores bitmaps as compressed files in one directory, each named cache_ plus the URL-encoded key,
 * and tracks them in an access-ordered map from key to path. put writes and records a file, then
 * evicts the least recently used files while the count exceeds 64 or the byte total exceeds
 * maxSize. get and contains also adopt matching files already on disk that the map lacks. Map and
 * counter updates run inside synchronized(entries), and instances come only from open.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存
 */
public class ImageDiskCache
{

    private static final String CACHE_PREFIX = "cache_";

    private static final int INITIAL_CAPACITY = 32;

    /**
     * With at most four evictions per put, the cache can stay over its limits until later puts
     * trim further.
     */
    private static final int MAX_REMOVALS_PER_TRIM = 4;

    private static final float LOAD_FACTOR = 0.75f;

    private static final FilenameFilter CACHE_FILE_FILTER = new CacheFileFilter();

    /**
     * 缓存存储容量 默认:64
     */
    private final int maxEntries = 64;
    private final File cacheDir;
    /**
     * 缓存存储文件大小 默认:5M
     */
    private long maxSize = 5 * 1024 * 1024;
    private CompressFormat compressFormat = CompressFormat.JPEG;
    private int quality = 70;
    private final int bufferSize = 4096;
    /**
     * This is a running total of recorded file sizes in bytes, adjusted on record and on eviction,
     * not re-read from disk.
     */
    private int totalSize = 0;
    private int entryCount = 0;

    /**
     * key 为缓存键 string:图片保存路径
     */
    private final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY,
            LOAD_FACTOR, true));

    private ImageDiskCache(File cacheDir, long maxSize)
    {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    public static ImageDiskCache open(Context context, File cacheDir, long maxSize)
    {

        // mkdir creates only the last directory level. If the parent is missing, the isDirectory
        // check fails and open returns null.
        if (!cacheDir.exists())
        {
            cacheDir.mkdir();
        }
        if (cacheDir.isDirectory() && cacheDir.canWrite())
        {
            return new ImageDiskCache(cacheDir, maxSize);
        }
        return null;
    }

    public void put(String key, Bitmap bitmap)
    {
        synchronized (entries)
        {
            // An existing key is never overwritten, so a second put for the same key keeps the
            // first bitmap.
            if (entries.get(key) == null)
            {
                try
                {
                    final String path = getCacheFilePath(cacheDir, key);
                    // Only a file that compress reports as written gets recorded and counted. I/O
                    // errors are swallowed, and the map then stays unchanged.
                    if (writeBitmap(bitmap, path))
                    {
                        recordEntry(key, path);
                        trimToSize();
                    }
                }
                catch (FileNotFoundException e)
                {
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    private void recordEntry(String key, String path)
    {

        entries.put(key, path);
        this.entryCount = entries.size();
        this.totalSize += new File(path).length();
    }

    private void trimToSize()
    {
        int removals = 0;
        while (removals < MAX_REMOVALS_PER_TRIM)
        {
            // Example: with 65 entries under the size limit, one pass removes one entry,
            // entryCount becomes 64 and the loop breaks.
            if (entryCount > maxEntries || totalSize > maxSize)
            {
                // The map is a LinkedHashMap in access order, so its first entry is the one least
                // recently put or read.
                final Map.Entry<String, String> toRemove = entries.entrySet().iterator().next();
                final File file = new File(toRemove.getValue());
                final long fileSize = file.length();
                entries.remove(toRemove.getKey());
                file.delete();
                this.entryCount = entries.size();
                this.totalSize -= fileSize;
            }
            else
            {
                break;
            }
            removals++;
        }

    }

    /**
     * Get the bitmap.
     * 
     * @param key
     *            the key
     * @return the bitmap or null if it's not exist.
     */
    public Bitmap get(String key)
    {
        synchronized (entries)
        {
            try
            {
                final String path = entries.get(key);
                if (path != null)
                {
                    return BitmapFactory.decodeFile(path);
                }
                // A file with the derived name that is not yet in the map, such as one left by an
                // earlier instance, is recorded and counted before decoding.
                final String finalPath = getCacheFilePath(cacheDir, key);

                if (new File(finalPath).exists())
                {
                    recordEntry(key, finalPath);
                    return BitmapFactory.decodeFile(finalPath);
                }
            }
            catch (OutOfMemoryError e)
            {
            }

        }
        // Both a missing file and a decode that ran out of memory end here, and callers cannot
        // tell the two apart.
        return null;
    }

    public boolean contains(String key)
    {
        boolean contain = true;
        synchronized (entries)
        {
            // Like get, a matching file on disk is registered so eviction counts it, but nothing
            // is decoded.
            if (!entries.containsKey(key))
            {
                final String path = getCacheFilePath(cacheDir, key);

                if (new File(path).exists())
                {
                    recordEntry(key, path);
                }
                else
                {
                    contain = false;
                }
            }
        }
        return contain;
    }

    public void clear()
    {
        synchronized (entries)
        {
            clearDirectory(cacheDir);
            entries.clear();
            this.entryCount = 0;
            this.totalSize = 0;
        }
    }

    public static void deleteUniqueCache(Context context, String url)
    {
        // This clears cache_ files in a subdirectory named by url under the app cache directory.
        // No open instance's map or counters are updated.
        clearDirectory(getCacheFile(context, url));
    }

    private static void clearDirectory(File dir)
    {
        final File[] files = dir.listFiles(CACHE_FILE_FILTER);
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                files[i].delete();
            }
        }

    }

    public static File getCacheFile(Context context, String url)
    {

        String packageName = context.getCacheDir().getPath();
        return new File(packageName + File.separator + url);
    }

    public static String getCacheFilePath(File cacheDir, String key)
    {
        String path = null;
        try
        {
            path = cacheDir.getAbsolutePath() + File.separator + CACHE_PREFIX + URLEncoder.encode(key.replace("*", ""), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return path;
    }

    public String getPath(String key)
    {
        return getCacheFilePath(cacheDir, key);
    }

    public void setCompressOptions(CompressFormat compressFormat, int quality)
    {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    private boolean writeBitmap(Bitmap bitmap, String path) throws IOException, FileNotFoundException
    {
        OutputStream os = null;
        try
        {
            os = new BufferedOutputStream(new FileOutputStream(path), bufferSize);
            // The finally block closes the stream, which flushes the 4096-byte buffer, on success
            // and on exception alike.
            return bitmap.compress(compressFormat, quality, os);

        }
        finally
        {
            if (os != null)
            {
                os.close();
            }
        }
    }

}
