/*
 * Connects a row's countdown clock back to its adapter: when the clock reports that its time has
 * ended, the task's broadcast id is handed to the adapter's expiry request.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.express.BroadcastTaskModel;
import com.renlarel.ilife.view.CustomDigitalClock;

class BroadcastClockListener2 implements CustomDigitalClock.ClockListener{

	final BroadcastTaskAdapter adapter;
	final BroadcastTaskModel model;
	
	BroadcastClockListener2(BroadcastTaskAdapter adapter,
			BroadcastTaskModel model){
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void remainFiveMinutes() {
		
	}

	@Override
	public void timeEnd() {
		adapter.notifyTaskExpired(model.getBroadcastId());
	}

}
