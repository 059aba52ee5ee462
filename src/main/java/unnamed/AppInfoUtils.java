/*
 * Static helpers built on Android system services. They open the dialer, hide the soft keyboard,
 * query running tasks and processes through ActivityManager, and check external storage state.
 * None of them keeps state.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 应用、界面状态与拨号等工具方法
 */
public class AppInfoUtils {

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK allows this to start from a non-Activity context such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 该 Activity 是否在本应用的任务栈中
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        ComponentName component = new ComponentName(context, cls);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most the ten most recent tasks, matching the class against each task's root or
        // top activity. On Android 5.0 and later, getRunningTasks returns only the caller's own
        // tasks.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(10)) {
            if (component.equals(task.baseActivity) || component.equals(task.topActivity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 栈顶 Activity 是否为 className
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // className must be fully qualified, because it is compared with
        // ComponentName.getClassName(). An empty task list gives false.
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Stops at the first process whose name equals the package name; processes with
                // other names, such as a separately named service process, do not match.
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts, so an app that is visible but not in the
                    // foreground returns false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isSdCardAvailable() {
        // True only for MEDIA_MOUNTED; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
