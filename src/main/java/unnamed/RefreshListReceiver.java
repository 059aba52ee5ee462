package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;

/**
 * Reloads the stored parcel list when a newly tracked bill has been saved.
 */
public class RefreshListReceiver extends BroadcastReceiver {

	final QueryExpressActivity activity;

	public RefreshListReceiver(QueryExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (QueryExpressActivity.refreshAction.equals(intent.getAction())) {
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(0);
		}
	}
}
