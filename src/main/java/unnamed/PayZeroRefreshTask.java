/*
 * PayResultHandler posts this for payType ZERO; it broadcasts the order refresh action through the
 * handler's activity.
 */
package unnamed;

import android.content.Intent;

class PayZeroRefreshTask implements Runnable {

	final PayResultHandler resultHandler;

	PayZeroRefreshTask(PayResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
    	 resultHandler.activity.sendBroadcast(intent);
	}

}
