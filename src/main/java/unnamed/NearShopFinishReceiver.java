/*
 * Receiver held by one NearShopActivity that finishes it when the goods list finish action
 * arrives. Any other action, or none, is ignored, since the constant is the receiver of equals.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.NearShopActivity;

/**
 * Closes the nearby shop list on the goods list finish broadcast.
 */
public class NearShopFinishReceiver extends BroadcastReceiver {
    final NearShopActivity activity;

    public NearShopFinishReceiver(final NearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (NearShopActivity.goodsListFinishAction.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
