/*
 * Handles the button on the empty-cart view. It sends two broadcasts with fixed action strings and
 * then finishes the cart activity.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.view.EmptyView;

/**
 *
 * 点击购物车为空时的空白页上的按钮的监听器。
 *
 */
public class EmptyCartButtonListener implements EmptyView.OnButtonClickListener {
    final ShoppingTrolleyActivity activity;

    public EmptyCartButtonListener(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.rob"));
        activity.context.sendBroadcast(new Intent("goods.list.finish"));
        // The activity finishes only after both broadcasts have been sent.
        activity.finish();
    }
}
