/*
 * PayResultHandler posts this for payType ONE; after the delay it broadcasts the order refresh
 * action through the finished activity and logs that it was sent.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

class PayOneRefreshTask implements Runnable {

	final PayResultHandler resultHandler;

	PayOneRefreshTask(PayResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
    	 resultHandler.activity.sendBroadcast(intent);
    	 Log.i("pay", "sendBroadcast");
	}

}
