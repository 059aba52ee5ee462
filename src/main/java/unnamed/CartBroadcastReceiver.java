package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;

/**
 * Reacts to the cart refresh and finish broadcasts for the shopping cart page.
 */
public class CartBroadcastReceiver extends BroadcastReceiver {
    final ShoppingTrolleyActivity activity;

    public CartBroadcastReceiver(final ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored.
        if (action == null)
            return;

        if (action.equals(ShoppingTrolleyActivity.ACTION_CART_REFRESH)) {
            // Reloads from the server cart when logged in, otherwise from the local cart.
            ShoppingTrolleyActivity.reloadCartData(activity);
        } else if (action.equals(ShoppingTrolleyActivity.ACTION_CART_FINISH)) {
            activity.finish();
        }
    }
}
