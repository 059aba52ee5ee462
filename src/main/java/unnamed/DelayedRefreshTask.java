/*
 * Runnable for a background thread: it waits 300 ms, then posts a CartGroupingTask to the
 * activity's UI thread, where the list and views are rebuilt.
 */
package unnamed;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;

/**
 * 延时刷新购物车的任务。
 *
 */
public class DelayedRefreshTask implements Runnable {
    final ShoppingTrolleyActivity activity;

    public DelayedRefreshTask(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            // runOnUiThread is needed because CartGroupingTask touches views.
            activity.runOnUiThread(new CartGroupingTask(this));
        } catch (InterruptedException e) {
            // If the wait is interrupted, no refresh is posted.
            e.printStackTrace();
        }
    }
}
