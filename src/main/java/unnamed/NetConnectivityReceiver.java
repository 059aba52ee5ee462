package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.SendExpressActivity;

/**
 * Network state receiver of the call-courier screen: when online it starts locating and loads the
 * nearby couriers; when offline it falls back to the stored express companies.
 */
public class NetConnectivityReceiver extends BroadcastReceiver {
    final SendExpressActivity activity;

    public NetConnectivityReceiver(final SendExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            SendExpressActivity.showLoadingState(activity);
        } else {
            SendExpressActivity.showNetworkFailure(activity);
        }
    }
}
