/*
 * Keeps a product's collection id in step with favourite changes made from the product details
 * dialog.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

//商品详情关注接口回调
class ProductCollectionListener implements
        GoodsDetailsDialog.DialogCollectionOnClickListener {
    final ChildClickListener host;
    final ProductModel product;

    ProductCollectionListener(ChildClickListener host, ProductModel product) {
        this.host = host;
        this.product = product;
    }

    @Override
    public void cancelCollectionSuccess() {
        // Zero marks the product as not collected.
        product.setCollection_id(0L);
    }

    @Override
    public void addCollectionSuccess(long id) {
        // Stores the id the dialog reports for the new favourite.
        product.setCollection_id(id);
    }
}
