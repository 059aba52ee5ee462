/*
 * Handles the minus button for a cart row in ShoppingTrolleyActivity's adapter. For a local cart,
 * one unit left means the product is removed from every group it appears in, emptied groups are
 * dropped, and groups whose remaining products are all checked get their flag set. The row is then
 * deleted from the cart store. Above one unit, the count drops by one and is saved. Both local
 * paths then redraw the list and recompute the summary.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.Iterator;

public class CartQuantityListener implements View.OnClickListener {

    final ShoppingTrolleyActivity.CartAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final ProductModel product;

    public CartQuantityListener(ShoppingTrolleyActivity.CartAdapter adapter, int groupPosition, int childPosition, ProductModel product) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // A logged-in cart changes on the server through updateProductNum with action -1.
        // Otherwise the local cart is edited directly.
        if (UserSession.isLoggedIn(adapter.activity.context)) {
    ShoppingTrolleyActivity.updateProductNum(adapter.activity, groupPosition, childPosition, -1);
    } else {
    int productNum = product.getProductNum();
    // Matching is by product id, so every entry with that id is removed, not only the tapped one.
    if (productNum - 1 == 0) {
        for (Iterator<ProductGroup> groupIterator = adapter.getGroups().iterator();
             groupIterator.hasNext(); ) {
            ProductGroup productGroup = groupIterator.next();
            if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                for (Iterator<ProductModel> productModelIterator = productGroup.getProducts().iterator();
                     productModelIterator.hasNext(); ) {
                    ProductModel productModel = productModelIterator.next();
                    if (productModel.getProductId().equals(product.getProductId())) {
                        productModelIterator.remove();
                    }
                }
            }
            // An emptied group is dropped and the flag check is skipped for it.
            if (productGroup.getProducts() == null || productGroup.getProducts().size() <= 0) {
                groupIterator.remove();
                continue;
            }
            // A group is flagged once every remaining product in it is checked; for example, 2 of
            // 2 checked sets the flag. The flag is never cleared here.
            int productCount = 0;
            if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                for (ProductModel productModel : productGroup.getProducts()) {
                    if (productModel.isChecked()) {
                        productCount++;
                    }
                }
            }
            if (productCount == productGroup.getProducts().size()) {
                productGroup.setFlag(true);
            }
        }
        // The local store removes the row by the product's local id, not by its product id.
        ShoppingTrolleyActivity.getCartHelper(adapter.activity).removeById(product.getLocalId());
    } else {
        product.setProductNum(productNum - 1);
        ShoppingTrolleyActivity.getCartHelper(adapter.activity).updateProduct(product);
    }

    ShoppingTrolleyActivity.getAdapter(adapter.activity).notifyDataSetChanged();
    ShoppingTrolleyActivity.updateSummary(adapter.activity);
}
    }

}
