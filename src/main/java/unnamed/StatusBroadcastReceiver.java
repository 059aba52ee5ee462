/*
 * Registered by the courier broadcast details screen it holds, this receiver asks that screen to
 * reload its details whenever a matching broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;

/**
 * Reloads the broadcast details when a status update for the screen is broadcast.
 */
public class StatusBroadcastReceiver extends BroadcastReceiver {

	final CourierBroadcastDetailsActivity activity;

	public StatusBroadcastReceiver(CourierBroadcastDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action reach this receiver and are ignored.
		if (CourierBroadcastDetailsActivity.ACTION_NAME.equals(intent.getAction())) {
			CourierBroadcastDetailsActivity.reloadDetail(activity);
		}
	}
}
