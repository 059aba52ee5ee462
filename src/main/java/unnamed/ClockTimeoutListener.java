/*
 * Reacts to a CustomDigitalClock for CourierBroadcastDetailsActivity. When the clock reports its
 * end, cancelBroadcastStatic runs with the activity's task id. The five-minute signal does
 * nothing.
 */
package unnamed;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.CustomDigitalClock;

public class ClockTimeoutListener implements CustomDigitalClock.ClockListener {

	final CourierBroadcastDetailsActivity activity;
	
	public ClockTimeoutListener(CourierBroadcastDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void remainFiveMinutes() {

	}

	@Override
	public void timeEnd() {
		CourierBroadcastDetailsActivity.cancelBroadcastStatic(activity, CourierBroadcastDetailsActivity.getTaskId(activity));
	}

}
