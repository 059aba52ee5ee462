/*
 * Toggles one product's selection, keeps its shop group's flag consistent with it, and then
 * refreshes the list and summary.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;

//商品多选
class ProductCheckClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final ProductModel product;
    final int groupIndex;

    ProductCheckClickListener(CartFragment.CartAdapter adapter, ProductModel product, int groupIndex) {
        this.adapter = adapter;
        this.product = product;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        if (product.isChecked()) {// 如果是选中状态就设置为未选中
            product.setChecked(false);
            // A single unchecked product means the group is no longer fully selected.
            adapter.groups.get(groupIndex).setFlag(false);
        } else {// 如果是非选中状态就设置为选中
            product.setChecked(true);
            ProductGroup productGroup = adapter.groups.get(groupIndex);
            ArrayList<ProductModel> list = productGroup.getProducts();
            // Counts the checked products. Example: with 3 products of which 2 are checked,
            // checking the third gives j 3 and sets the flag.
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    j++;
                }
            }
            if (j == list.size()) {
                productGroup.setFlag(true);
            }
        }
        adapter.notifyDataSetChanged();
        adapter.fragment.updateSummary();
    }
}
