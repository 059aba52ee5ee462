/*
 * When run, sends the order refresh broadcast from the order details activity, as a Runnable
 * suited to posting or direct calls.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

public class OrderRefreshBroadcaster implements Runnable {
	final OrderDetailsActivity activity;
	
	public OrderRefreshBroadcaster(OrderDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent mainIntent = new Intent("com.renlarel.ilife_fragment.order.refresh");
		activity.sendBroadcast(mainIntent);
	}
}
