/*
 * When run, sends the order refresh broadcast through the given main activity to any receiver
 * registered for that action.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.base.MainActivity;

public class OrderRefreshRunnable implements Runnable {

        final MainActivity activity;

        public OrderRefreshRunnable(MainActivity activity) {this.activity = activity;}

        @Override
        public void run() {
        activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order.refresh"));
        }
}
