/*
 * Runnable that, each time it runs, sends an order-refresh broadcast through the given
 * MainActivity.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.base.MainActivity;

public class RefreshOrderRunnable implements Runnable {
	
	final  MainActivity activity;
	
	public RefreshOrderRunnable(MainActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order.refresh"));
	}
}
