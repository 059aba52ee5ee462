/*
 * Posted by PayResultHandler for payType THREE; a second later it sends the order refresh
 * broadcast through that handler's activity.
 */
package unnamed;

import android.content.Intent;

class PayThreeRefreshTask implements Runnable {

		final PayResultHandler resultHandler;

		PayThreeRefreshTask(PayResultHandler resultHandler) {
			this.resultHandler = resultHandler;
		}

		@Override
		public void run() {
			Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
	    	 resultHandler.activity.sendBroadcast(intent);
		}

	}
