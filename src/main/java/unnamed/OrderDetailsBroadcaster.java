/*
 * When run, sends the order refresh broadcast from the order details activity, so it can be posted
 * to a handler or run directly.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

public class OrderDetailsBroadcaster implements Runnable {
	final OrderDetailsActivity activity;
	
	public OrderDetailsBroadcaster(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
		activity.sendBroadcast(intent);
	}
	
}
