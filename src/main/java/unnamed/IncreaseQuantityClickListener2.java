/*
 * Plus button for a cart product. For logged-in users it sends a +1 change to the server, and the
 * list updates when that reply arrives. For guests the count rises by one at once, is saved to the
 * local store, and the list and summary refresh. This path sets no upper limit on the count.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

//购物车商品数量加号按钮
class IncreaseQuantityClickListener2 implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final int groupIndex;
    final int productIndex;
    final ProductModel product;

    IncreaseQuantityClickListener2(CartFragment.CartAdapter adapter, int groupIndex, int productIndex, ProductModel product) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.productIndex = productIndex;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn(adapter.fragment.activity)) {
            CartFragment.requestProductNumChange(adapter.fragment, groupIndex, productIndex, 1);
        } else {
            int num = product.getProductNum();
            product.setProductNum(num + 1);
            adapter.fragment.cartManager.update(product);
            adapter.fragment.adapter.notifyDataSetChanged();
            adapter.fragment.updateSummary();
        }

    }
}
