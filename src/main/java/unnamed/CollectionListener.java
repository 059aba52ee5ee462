/*
 * Keeps the collection id of the product behind a tapped goods row in step with what the details
 * dialog reports, so later dialogs for that row see the current state.
 */
package unnamed;

import com.renlarel.ilife.view.GoodsDetailsDialog;

class CollectionListener implements GoodsDetailsDialog.DialogCollectionOnClickListener {
    final GoodsItemClickListener parent;

    CollectionListener(GoodsItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void cancelCollectionSuccess() {
        // Zero is written to mark the product as no longer collected.
        this.parent.product.setCollection_id(0L);
    }

    @Override
    public void addCollectionSuccess(long collection_id) {
        this.parent.product.setCollection_id(collection_id);
    }

}
