package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the cart tab on the cart refresh broadcast.
 */
public class CartRefreshReceiver extends BroadcastReceiver {
    final CartFragment fragment;

    public CartRefreshReceiver(final CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (CartFragment.REFRESH_ACTION.equals(intent.getAction())) {
            // Reloads from the server cart when logged in, otherwise from the local cart.
            fragment.loadCart();
        }
    }
}
