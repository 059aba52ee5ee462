package unnamed;

import android.content.Intent;

/**
 * Posted by PayStatusHandler. It sends the "com.renlarel.ilife_fragment.order.refresh" broadcast after
 * the activity has been finished.
 */
class PayStatusRefreshTask implements Runnable {

    final PayStatusHandler payStatusHandler;

	PayStatusRefreshTask(PayStatusHandler payStatusHandler) {
		this.payStatusHandler=payStatusHandler;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
        payStatusHandler.activity.sendBroadcast(intent);
	}


		
	}
