/*
 * Applies the plus and minus buttons of a product's details dialog to the cart. For a logged-in
 * user, both go through CartFragment.requestProductNumChange with 1 or -1. Otherwise the product
 * and the fragment's groups are edited in place, the local store is updated, and the list and
 * totals are redrawn. Each press changes the count by exactly one.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

import java.util.Iterator;

class DetailsDialogListener implements GoodsDetailsDialog.DialogOnClickListener {

    final ChildClickListener parentListener;
    final int groupPosition;
    final int childPosition;
    final ProductModel product;

    DetailsDialogListener(ChildClickListener parentListener, int groupPosition, int itemPosition, ProductModel product) {
        this.parentListener = parentListener;
        this.groupPosition = groupPosition;
        this.childPosition = itemPosition;
        this.product = product;
    }

    @Override
    public void jian(int number) {
        // 已登录时修改服务器上购物车中的商品数量
        if (UserSession.isLoggedIn(parentListener.fragment.activity)) {
            CartFragment.requestProductNumChange(parentListener.fragment, groupPosition, childPosition, -1);
        } else {
            int productNum = product.getProductNum();
            // Going from 1 to 0 removes the product instead of keeping a zero count. Every entry
            // with the same product id is taken out of all groups, empty groups are dropped, and
            // the row is deleted from the local store by its local id.
            if (productNum - 1 == 0) {
                product.setProductNum(productNum - 1);

                for (Iterator<ProductGroup> groupIterator = parentListener.fragment.groups.iterator();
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
                    if (productGroup.getProducts() == null || productGroup.getProducts().size() <= 0) {
                        groupIterator.remove();
                        continue;
                    }
                    // A group whose remaining products are all checked gets its flag set, for
                    // example after one of three products is removed and the other two are
                    // checked.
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
                parentListener.fragment.cartManager.removeById(product.getLocalId());
            } else {
                // Above one, the count drops by one and the product is saved back, so 3 becomes 2.
                product.setProductNum(productNum - 1);
                parentListener.fragment.cartManager.updateProduct(product);
            }

            // Redrawing after either local path keeps the rows and totals in step with the edited
            // groups.
            parentListener.fragment.adapter.notifyDataSetChanged();
            parentListener.fragment.updateSummary();
        }
    }

    @Override
    public void jia(int number) {
        // 已登录时修改服务器上购物车中的商品数量
        if (UserSession.isLoggedIn(parentListener.fragment.activity)) {
            CartFragment.requestProductNumChange(parentListener.fragment, groupPosition, childPosition, 1);
        } else {
            int productNum = product.getProductNum();
            // There is no upper bound here; each press adds one to the count.
            product.setProductNum(productNum + 1);

            parentListener.fragment.cartManager.updateProduct(product);

            parentListener.fragment.adapter.notifyDataSetChanged();
            parentListener.fragment.updateSummary();
        }
    }
}
