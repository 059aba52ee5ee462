/*
 * Runs on the UI thread after the delay and reloads the order of the activity held by the delayed
 * task.
 */
package unnamed;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

 class OrderDetailsRefreshTask implements Runnable {
	 final OrderDetailsDelayedRefresh task;

	OrderDetailsRefreshTask(OrderDetailsDelayedRefresh task) {
		this.task = task;
	}

	@Override
	public void run() {
		OrderDetailsActivity.reloadOrder(task.activity);
	}
}
