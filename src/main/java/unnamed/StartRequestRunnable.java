/*
 * Creates a new loading-dialog response handler as the send-express screen's locator and calls its
 * onStart directly, outside any request.
 */
package unnamed;

import com.renlarel.ilife.activity.home.SendExpressActivity;

public class StartRequestRunnable implements Runnable {
    final SendExpressActivity activity;

    public StartRequestRunnable(SendExpressActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        SendExpressActivity.setLocator(activity, new DialogResponseHandler(activity.context,
                true));
        SendExpressActivity.getLocator(activity).onStart();
    }
}
