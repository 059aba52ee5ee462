/*
 * Keeps a cart product's collection id in step with the details dialog's collect and uncollect
 * results: 0 after a cancel, and the id passed in after an add.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

/**
 * 收藏／取消收藏状态监听器
 */
class CollectionStateListener implements GoodsDetailsDialog.DialogCollectionOnClickListener {
    final CartItemClickListener parent;
    final ProductModel product;

    /**
     * 收藏／取消收藏状态监听器
     *
     * @param product 受影响的商品
     */
    CollectionStateListener(CartItemClickListener parent, ProductModel product) {
        this.parent = parent;
        this.product = product;
    }

    @Override
    public void cancelCollectionSuccess() {
        // A cancelled collection is recorded as id 0.
        product.setCollection_id(0L);
    }

    @Override
    public void addCollectionSuccess(long collection_id) {
        product.setCollection_id(collection_id);
    }
}
