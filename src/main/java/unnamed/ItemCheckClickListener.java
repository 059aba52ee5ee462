/*
 * Toggles one product's checked state and keeps its group flag in line. Unchecking always clears
 * the flag, and checking sets it only when every product in the group is then checked. The list is
 * redrawn and totals recomputed afterwards.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;

/**
 *
 * 点击商品项目头部勾选按钮的监听器。
 *
 */
public class ItemCheckClickListener implements View.OnClickListener {
    final ShoppingTrolleyActivity.CartAdapter adapter;
    final ProductModel product;
    /**
     * Index into the adapter's groups; it must point at the group that holds product.
     */
    final int groupPosition;

    public ItemCheckClickListener(ShoppingTrolleyActivity.CartAdapter adapter, ProductModel product, int groupPosition) {
        this.adapter = adapter;
        this.product = product;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        if (product.isChecked()) {
            product.setChecked(false);
            // 将组的状态改为假
            adapter.getGroups().get(groupPosition).setFlag(false);
        } else {
            product.setChecked(true);
            // 组中商品全选的情况，则置组状态为真
            ProductGroup group = adapter.getGroups().get(groupPosition);
            ArrayList<ProductModel> products = group.getProducts();
            // Counting happens after the product is checked. In a group of 3 with 2 already
            // checked, this click gives a count of 3 and sets the flag.
            int count = 0;
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).isChecked()) {
                    count++;
                }
            }
            // If any product is still unchecked, the flag is left as it was.
            if (count == products.size()) {
                group.setFlag(true);
            }
        }
        adapter.notifyDataSetChanged();
        ShoppingTrolleyActivity.updateSummary(adapter.activity);
    }
}
