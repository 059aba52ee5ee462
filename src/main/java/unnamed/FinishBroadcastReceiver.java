package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.express.query.InputCourierNumberActivity;

/**
 * Closes the courier number input once the tracking page it led to is left.
 */
public class FinishBroadcastReceiver extends BroadcastReceiver {

	final InputCourierNumberActivity activity;

	public FinishBroadcastReceiver(InputCourierNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (InputCourierNumberActivity.FINISH_ACTION.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
