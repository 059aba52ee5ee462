/*
 * Sleeps 300 ms on the calling thread and then has the activity reload its order on the UI thread.
 * An interruption skips the reload.
 */
package unnamed;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

public class OrderDetailsDelayedRefresh implements Runnable {
	final OrderDetailsActivity activity;

	public OrderDetailsDelayedRefresh(OrderDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(300l);
			activity.runOnUiThread(new OrderDetailsRefreshTask(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
