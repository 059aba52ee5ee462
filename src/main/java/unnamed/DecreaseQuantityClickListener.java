/*
 * Minus button for a cart product. For logged-in users it sends a -1 change to the server, and the
 * list changes only when that reply arrives. For guests it changes the local store and in-memory
 * groups directly. If the count reaches zero, the product is removed from every group, empty
 * groups are dropped, group flags are re-derived and the stored row is deleted by local id;
 * otherwise the count is lowered and saved.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.Iterator;

//购物车商品数量减号按钮
class DecreaseQuantityClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final int groupIndex;
    final int productIndex;
    final ProductModel product;

    DecreaseQuantityClickListener(CartFragment.CartAdapter adapter, int groupIndex, int productIndex, ProductModel product) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.productIndex = productIndex;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn(adapter.fragment.activity)) {
            CartFragment.requestProductNumChange(adapter.fragment, groupIndex, productIndex, -1);
        } else {
            int num = product.getProductNum();
            // Example: a count of 1 becomes 0 and takes the removal path, while a count of 3
            // becomes 2 and is saved.
            if (num - 1 == 0) {
                Iterator<ProductGroup> productGroupIterator = adapter.groups.iterator();

                while (productGroupIterator.hasNext()) {
                    ProductGroup productGroup = productGroupIterator.next();
                    if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                        Iterator<ProductModel> productModelIterator = productGroup.getProducts().iterator();
                        // Every product sharing the id is removed from each group, not only the
                        // first one.
                        while (productModelIterator.hasNext()) {
                            if (productModelIterator.next().getProductId().equals(product.getProductId())) {
                                productModelIterator.remove();
                            }
                        }
                    }
                    if (productGroup.getProducts() == null || productGroup.getProducts().size() <= 0) {
                        productGroupIterator.remove();
                        continue;
                    }

                    int num2 = 0;
                    if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                        for (ProductModel productModel : productGroup.getProducts()) {
                            if (productModel.isChecked()) {
                                num2++;
                            }
                        }
                    }
                    // Marks the group selected when all remaining products are checked; for
                    // example, a group with 2 of 2 checked gets the flag.
                    if (num2 == productGroup.getProducts().size()) {
                        productGroup.setFlag(true);
                    }
                }
                adapter.fragment.cartManager.removeById(product.getLocalId());
            } else {
                product.setProductNum(num - 1);
                adapter.fragment.cartManager.update(product);
            }
            // Notifies the fragment's adapter field, not the adapter held by this listener.
            adapter.fragment.adapter.notifyDataSetChanged();
            adapter.fragment.updateSummary();
        }
    }

}
