/*
 * Handles the confirm button of the delete-checked dialog. For a logged-in user the deletion goes
 * to deleteSelected with the shop id. Otherwise checked products are first removed from the local
 * database, then from the in-memory groups, and the adapter and totals are refreshed. The dialog
 * is dismissed on both paths.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.MyCommonDialog;

import java.util.Iterator;

/**
 *
 * 确认“删除选中”对话框中的确定按钮的监听器。
 *
 */
public class DeleteCheckedClickListener implements View.OnClickListener {
    final ShoppingTrolleyActivity activity;
    /**
     * Passed unchanged to deleteSelected; the offline branch does not read it and deletes checked
     * products across all shops.
     */
    final String shopId;
    final MyCommonDialog dialog;

    public DeleteCheckedClickListener(ShoppingTrolleyActivity activity, String shopId, MyCommonDialog dialog) {
        this.activity = activity;
        this.shopId = shopId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn(activity.context)) {
            ShoppingTrolleyActivity.deleteSelected(activity, shopId);
        } else {
            // 删除选中(未登录)：删除本地数据库中所有选中的商品
            for (int i = 0; i < ShoppingTrolleyActivity.getGroups(activity).size(); i++) {
                // Database rows are removed first, by local id, while the in-memory groups still
                // list every checked product.
                ProductGroup group = ShoppingTrolleyActivity.getGroups(activity).get(i);
                if (group != null && group.getProducts() != null && group.getProducts().size() > 0) {
                    for (int j = 0; j < group.getProducts().size(); j++) {
                        if (group.getProducts().get(j).isChecked())  {
                            ShoppingTrolleyActivity.getCartHelper(activity).removeById(group.getProducts().get(j).getLocalId());
                        }
                    }
                }
            }

            // The second pass mirrors the database removal in memory; removing through the
            // Iterator avoids a ConcurrentModificationException during the walk.
            Iterator<ProductGroup> gIter = ShoppingTrolleyActivity.getGroups(activity).iterator();
            while (gIter.hasNext()) {
                ProductGroup group = gIter.next();
                // Dropping a flagged group whole matches the database pass because
                // GroupCheckClickListener and ItemCheckClickListener set the flag only when every
                // product in the group is checked.
                if (group.getFlag()) {
                    // 如果组是选中状态，那么把整个组删除，组中所有的商品就删除了
                    gIter.remove();
                } else {
                    // 如果组未被选中，那么把组中被选中的商品一件件删除
                    if (group.getProducts() == null) {
                        continue;
                    }

                    for (Iterator<ProductModel> pIter = group.getProducts().iterator(); pIter.hasNext();) {
                        ProductModel product = pIter.next();
                        if (product.isChecked()) {
                            pIter.remove();
                        }
                    }
                }
            }
            // 列表中删除掉选中项目以后，刷新列表，重新汇总结算交易
            ShoppingTrolleyActivity.getAdapter(activity).notifyDataSetChanged();
            // Totals are recomputed from the trimmed groups after the list is redrawn.
            ShoppingTrolleyActivity.updateSummary(activity);
        }

        // Dismissed whether or not the user was logged in.
        dialog.dismiss();
    }
}
