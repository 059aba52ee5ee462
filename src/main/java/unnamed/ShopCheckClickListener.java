/*
 * Toggles a whole shop group: the group flag flips and every product in it takes the same checked
 * state. The list and summary then refresh.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;

//店铺多选
class ShopCheckClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final ProductGroup group;

    ShopCheckClickListener(CartFragment.CartAdapter adapter, ProductGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.getFlag()) {// 如果是选中状态就设置为全不选中
            group.setFlag(false);
            // The group must have a non-null product list for either branch.
            ArrayList<ProductModel> list = group.getProducts();
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
        } else {// 如果是非选中状态就设置为全选中
            group.setFlag(true);
            ArrayList<ProductModel> list = group.getProducts();
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(true);
            }

        }
        adapter.notifyDataSetChanged();
        adapter.fragment.updateSummary();
    }
}
