/*
 * Countdown callback for one broadcast list row; when the row's clock reaches its end time, it
 * sends a "refresh.my.broadcast.list" broadcast through the adapter's context.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.view.CustomDigitalClock;

class BroadcastClockListener implements CustomDigitalClock.ClockListener {
    final MyBroadcastAdapter adapter;

    BroadcastClockListener(MyBroadcastAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
    public void timeEnd()
	{
		adapter.context.sendBroadcast(new Intent("refresh.my.broadcast.list"));
	}

	/**
	 * Only the end event does anything; the five-minute warning has an empty body.
	 */
	@Override
	public void remainFiveMinutes() {
		
	}
}
