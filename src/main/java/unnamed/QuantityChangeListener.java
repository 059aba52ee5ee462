/*
 * Receives the minus (jian) and plus (jia) presses from the product-details dialog. When logged
 * in, each press goes to updateProductNum with delta -1 or +1 and the stored group and child
 * positions. Offline, the count changes locally. Reaching zero removes the product from the
 * in-memory groups and the local database; any other value is saved through the cart helper. The
 * list and totals are then refreshed.
 */
package unnamed;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

import java.util.Iterator;

class QuantityChangeListener implements GoodsDetailsDialog.DialogOnClickListener {
    final CartItemClickListener parent;
    /**
     * Group index captured at click time.
     */
    final int position;
    final int childPosition;
    /**
     * The same object that sits in the groups list, so count changes made here show in the adapter
     * directly.
     */
    final ProductModel product;

    QuantityChangeListener(CartItemClickListener parent, int position, int childPosition, ProductModel product) {
        this.parent = parent;
        this.position = position;
        this.childPosition = childPosition;
        this.product = product;
    }

    @Override
    public void jian(int arg0) {
        if (UserSession.isLoggedIn(parent.activity.context)) {
            ShoppingTrolleyActivity.updateProductNum(parent.activity, position, childPosition, -1);
        } else {
            int temp = product.getProductNum();
            // Only a count of exactly 1 takes the removal path: 1 → 0 removes the product, while 3
            // → 2 only updates it.
            if (temp - 1 == 0) {
                product.setProductNum(--temp);
                // Every group is walked, because matching is by product id rather than by the
                // stored positions.
                Iterator<ProductGroup> iterator = ShoppingTrolleyActivity.getGroups(parent.activity).iterator();
                int count;
                while (iterator.hasNext()) {
                    ProductGroup group = iterator.next();
                    if (group.getProducts() != null && group.getProducts().size() > 0) {
                        Iterator<ProductModel> pIter = group.getProducts().iterator();
                        while (pIter.hasNext()) {
                            ProductModel p = pIter.next();
                            // Every product with this id is removed, from every group.
                            if (p.getProductId().equals(product.getProductId())) {
                                pIter.remove();
                            }
                        }
                    }

                    // A group left with no products is dropped from the list.
                    if (group.getProducts() == null || group.getProducts().size() <= 0) {
                        iterator.remove();
                    }

                    // The flag is recomputed for each group walked. For example, removing the only
                    // unchecked product from a shop whose other two products are checked sets that
                    // group's flag.
                    count = 0;
                    if (group.getProducts() != null && group.getProducts().size() > 0) {
                        for (ProductModel model : group.getProducts()) {
                            if (model.isChecked()) {
                                count++;
                            }

                        }
                    }

                    if (group.getProducts() != null && count == group.getProducts().size()) {
                        group.setFlag(true);
                    }
                }
                // The database row is deleted by local id after the in-memory lists are updated.
                ShoppingTrolleyActivity.getCartHelper(parent.activity).removeById(product.getLocalId());
            } else {
                product.setProductNum(--temp);
                ShoppingTrolleyActivity.getCartHelper(parent.activity).update(product);
            }
            // Both offline branches end by redrawing the list and recomputing totals.
            ShoppingTrolleyActivity.getAdapter(parent.activity).notifyDataSetChanged();
            ShoppingTrolleyActivity.updateSummary(parent.activity);
        }
    }

    @Override
    public void jia(int arg0) {
        if (UserSession.isLoggedIn(parent.activity.context)) {
            // The server update uses the positions captured when the row was tapped.
            ShoppingTrolleyActivity.updateProductNum(parent.activity, position, childPosition, 1);
        } else {
            int temp = product.getProductNum();
            // The count rises by one, for example 2 to 3, and is saved before the redraw.
            product.setProductNum(++temp);
            ShoppingTrolleyActivity.getCartHelper(parent.activity).update(product);
            ShoppingTrolleyActivity.getAdapter(parent.activity).notifyDataSetChanged();
            ShoppingTrolleyActivity.updateSummary(parent.activity);
        }
    }
}
