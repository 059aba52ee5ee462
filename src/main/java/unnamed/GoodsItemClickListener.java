/*
 * Opens a GoodsDetailsDialog when a goods row is tapped, seeded with the row's current count. It
 * wires the dialog's count and collection callbacks back to this listener, whose captured position
 * and product are what DetailsDialogListener2 and CollectionListener later change.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsListAdapter2 adapter;

    final int position;

    final ProductModel product;

    GoodsItemClickListener(GoodsListAdapter2 adapter, int position, ProductModel product) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the adapter, replacing any dialog opened before.
        this.adapter.detailsDialog = new GoodsDetailsDialog(this.adapter.context,
                this.adapter.getProduct(this.position), false, true);
        this.adapter.detailsDialog.setCount(this.product.getProductNum());
        this.adapter.detailsDialog.setListener(new DetailsDialogListener2(this));
        this.adapter.detailsDialog.setCollectionListenser(new CollectionListener(this));
        this.adapter.detailsDialog.show();
    }

}
