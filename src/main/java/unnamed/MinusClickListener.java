/*
 * Handles a goods row's minus button. It disables the minus button of the adapter's current
 * holder, lowers the product's count by one and hands the product to removeProduct.
 * SyncProductCallback enables the button again after a successful reply.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

class MinusClickListener implements View.OnClickListener {
    final GoodsListAdapter2 adapter;

    final ProductModel product;

    final int position;

    MinusClickListener(GoodsListAdapter2 adapter, ProductModel product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.holder.minusButton.setEnabled(false);
        this.product.setProductNum(this.product.getProductNum() - 1);
        this.adapter.removeProduct(this.position, this.product);
    }

}
