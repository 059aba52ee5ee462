/*
 * Opens a details dialog when a product row is tapped, seeded with the product's current quantity.
 * The dialog's quantity buttons go to DetailsDialogListener and its collection action to
 * ProductCollectionListener, and the dialog is kept in fragment.detailsDialog.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final CartFragment fragment;

    ChildClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
                                final int childPosition, long id) {
        final ProductModel product = fragment.groups.get(groupPosition).getProducts().get(childPosition);

        fragment.detailsDialog = new GoodsDetailsDialog(fragment.activity, product, false, false);
        fragment.detailsDialog.setCount(product.getProductNum());
        fragment.detailsDialog.setListener(new DetailsDialogListener(this, groupPosition, childPosition, product));
        fragment.detailsDialog.setCollectionListenser(new ProductCollectionListener(this, product));
        fragment.detailsDialog.show();

        // Returning true marks the click as handled.
        return true;
    }
}
