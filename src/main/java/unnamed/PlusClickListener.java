/*
 * Handles a goods row's plus button. It disables the plus button of the adapter's current holder,
 * raises the product's count by one and passes the product to addProduct. The count changes first
 * because addProduct reads it.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

class PlusClickListener implements View.OnClickListener {
    final GoodsListAdapter2 adapter;

    final ProductModel product;

    final int position;

    PlusClickListener(GoodsListAdapter2 adapter, ProductModel product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.holder.plusButton.setEnabled(false);
        this.product.setProductNum(this.product.getProductNum() + 1);
        this.adapter.addProduct(this.position, this.product);
    }

}
