/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag, and the
 * two-argument forms take the caller's tag. log(tag, msg), debug and d all write at debug level.
 */
package unnamed;

import android.util.Log;

/**
 * 日志输出。android.util.Log 遇到 null 的 tag 或消息会抛异常，这里统一换成 "null"。
 */
public class LogUtil {

    private static final String TAG = "ilife";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }
}
