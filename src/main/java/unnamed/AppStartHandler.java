/*
 * Drives the start screen through three message codes: 0 starts loading, 1 chooses between a
 * direct launch and the start task, and 2 turns on logging and opens the main activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renlarel.ilife.activity.base.AppStart;
import com.renlarel.ilife.activity.base.MainActivity;

public class AppStartHandler extends Handler {
    final AppStart activity;



    public AppStartHandler(AppStart context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppStart.startLoading(activity);
                break;
            case 1:
                // A null flag counts as not "yes", so only an explicit "yes" skips the start task
                // and goes straight to code 2.
                if (activity.firstStartFlag != null && activity.firstStartFlag.equals("yes")) {
                    AppStart.getHandler(activity).sendEmptyMessage(2);
                } else {
                    AppStart.runStartTask(activity);
                }
                break;
            case 2:
                UserSession.setLogEnabled(activity.context, true);
                AppStart.launchActivity(activity, MainActivity.class);
                break;
        }

    }
}
