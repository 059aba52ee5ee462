/*
 * Forwards count changes from the goods details dialog to GoodsListAdapter2 for the row captured
 * by the parent listener. The dialog takes the same paths as the row's minus and plus buttons.
 */
package unnamed;

import com.renlarel.ilife.view.GoodsDetailsDialog;

class DetailsDialogListener2 implements GoodsDetailsDialog.DialogOnClickListener {
    final GoodsItemClickListener parent;

    DetailsDialogListener2(GoodsItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void jian(int count) {
        // The count is set before the adapter call because removeProduct reads it to choose
        // between deleting and updating the stored record.
        this.parent.product.setProductNum(count);
        this.parent.adapter.removeProduct(this.parent.position, this.parent.product);
    }

    @Override
    public void jia(int count) {
        this.parent.product.setProductNum(count);
        this.parent.adapter.addProduct(this.parent.position, this.parent.product);
    }

}
