package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the order tab: the refresh broadcast reloads the current tab, the start broadcast
 * reloads the first tab.
 */
public class OrderBroadcastReceiver extends BroadcastReceiver {
    final OrderListFragment fragment;

    public OrderBroadcastReceiver(final OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored.
        if (action == null)
            return;

        if (action.equals(OrderListFragment.ACTION_REFRESH)) {
            fragment.onRefresh();
        } else if (action.equals(OrderListFragment.ACTION_START)) {
            fragment.delayedReload(0);
        }
    }
}
