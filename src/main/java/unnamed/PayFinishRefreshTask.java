/*
 * Runnable posted one second before PayFinishDialogListener finishes the activity; it sends the
 * order refresh broadcast through that listener's activity.
 */
package unnamed;

import android.content.Intent;

class PayFinishRefreshTask implements Runnable {

	final PayFinishDialogListener dialogListener;

	PayFinishRefreshTask(PayFinishDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.renlarel.ilife_fragment.order.refresh");
    	 dialogListener.activity.sendBroadcast(intent);
	}

}
