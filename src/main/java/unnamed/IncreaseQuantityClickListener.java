/*
 * Handles the plus button on a cart row. A logged-in user's change goes to updateProductNum with
 * delta +1. Offline, the product's count rises by one, is saved through the cart helper, and the
 * list and totals are refreshed. No upper limit is applied.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

/**
 * 点击+号，让数量加一的监听器。
 *
 */
public class IncreaseQuantityClickListener implements View.OnClickListener {
    final ShoppingTrolleyActivity.CartAdapter adapter;
    final int groupPosition;
    /**
     * The positions are passed only to updateProductNum; the offline path works on product
     * directly.
     */
    final int childPosition;
    final ProductModel product;

    public IncreaseQuantityClickListener(ShoppingTrolleyActivity.CartAdapter adapter, int group, int child, ProductModel product) {
        this.adapter = adapter;
        this.groupPosition = group;
        this.childPosition = child;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn(adapter.activity.context)) {
            ShoppingTrolleyActivity.updateProductNum(adapter.activity, groupPosition, childPosition, +1);
        } else {
            // 未登录
            int tempNum = product.getProductNum();
            // The pre-increment stores the raised value, so 2 becomes 3.
            product.setProductNum(++tempNum);
            // The new count is saved through the cart helper before the list is redrawn.
            ShoppingTrolleyActivity.getCartHelper(adapter.activity).update(product);
            ShoppingTrolleyActivity.getAdapter(adapter.activity).notifyDataSetChanged();
            ShoppingTrolleyActivity.updateSummary(adapter.activity);
        }
    }
}
