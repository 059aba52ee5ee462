/*
 * When run, sends a broadcast with the order action from the main activity, as a Runnable that can
 * be posted or run directly.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.base.MainActivity;

public class MainOrderBroadcaster implements Runnable {
	final MainActivity activity;

	public MainOrderBroadcaster(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent mIntent = new Intent("com.renlarel.ilife_fragment.order");
		activity.sendBroadcast(mIntent);
	}

}
