/*
 * Toggles a whole shop group. It flips the group's flag, sets every product's checked state to
 * match, then redraws the list and recomputes totals. Only in-memory state changes; nothing is
 * written to the database or server.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;

/**
 *
 * 点击组头部勾选按钮的监听器。
 *
 */
public class GroupCheckClickListener implements View.OnClickListener {
    final ShoppingTrolleyActivity.CartAdapter adapter;
    final ProductGroup group;

    public GroupCheckClickListener(ShoppingTrolleyActivity.CartAdapter adapter, ProductGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.getFlag()) {
            // 全不选
            group.setFlag(false);
            // The products list must be non-null; with an empty list only the flag changes.
            ArrayList<ProductModel> products = group.getProducts();
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setChecked(false);
            }
        } else {
            // 全选
            group.setFlag(true);
            ArrayList<ProductModel> products = group.getProducts();
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setChecked(true);
            }
        }

        adapter.notifyDataSetChanged();
        // Totals are computed from the checked states just set.
        ShoppingTrolleyActivity.updateSummary(adapter.activity);
    }
}
