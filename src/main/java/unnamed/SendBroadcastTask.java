/*
 * Runnable that, when run, makes MainActivity send two broadcasts in a fixed order: first
 * "show.brodcast.new", then the order-fragment action.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.base.MainActivity;

public class SendBroadcastTask implements Runnable {
	private final MainActivity activity ;
	
	public SendBroadcastTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.sendBroadcast(new Intent("show.brodcast.new"));
		activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order"));
	}

}
