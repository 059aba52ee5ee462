/*
 * HTTP callback that loads a logged-in user's cart from the server. On a successful reply, the
 * data object is parsed into a ShoppingCartModel, and its shop-grouped goods list becomes the
 * activity's groups. Selections saved in the activity's removed-groups list are then copied onto
 * the new groups, and that list is cleared. onFinish builds a new adapter over the current groups,
 * attaches it, and updates the empty view and totals.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShoppingCartModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Logged-in counterpart of CartGroupingTask's offline grouping.
 */
public class FetchCartResponseHandler extends DialogResponseHandler {
    final ShoppingTrolleyActivity activity;

    public FetchCartResponseHandler(ShoppingTrolleyActivity activity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            JsonWrapper wrapper;
            try {
                wrapper = new JsonWrapper(content);
                // Unlike the delete and quantity handlers, there is no errCode substring test
                // here; only the success flag decides.
                if (wrapper.getBoolean("success")) {
                    // The data object is turned back into a string because parseJSON takes JSON
                    // text.
                    ShoppingTrolleyActivity.setCartModel(activity, new ShoppingCartModel().parseJSON(wrapper.getJSONObject("data").toString()));
                    if (ShoppingTrolleyActivity.getCartModel(activity) != null) {
                        // The cart model's list replaces the groups reference, so earlier
                        // selections survive only through getRemovedGroups.
                        ShoppingTrolleyActivity.setGroups(activity, ShoppingTrolleyActivity.getCartModel(activity).getShoppingCartInfoGoodsListHaveShop());
                        /*
                         * 新加载的组，其选择状态都是“假”的，因此需要从之前的组中选择状态为真的部分，一一对号入座，重新将它们的选择状态变为真
                         */
                        for (int i = 0; i < ShoppingTrolleyActivity.getRemovedGroups(activity).size(); i++) {
                            // Each saved group is matched to the new groups by shop code.
                            ProductGroup removedGroup = ShoppingTrolleyActivity.getRemovedGroups(activity).get(i);
                            // A group flag comes back only if the shop's product count is
                            // unchanged. For example, a shop that had 3 products, all checked, and
                            // still has 3 gets its flag back. One that now has 2 does not, though
                            // its products can still be rechecked below.
                            if (removedGroup.getFlag()) {
                                // 如果之前的组选中状态（flag）为真，
                                // 就遍历全部的组，把相同店铺代码的组取出，如果它们的商品数目相同，那么它的状态就也应该是真
                                for (int j = 0; j < ShoppingTrolleyActivity.getGroups(activity).size(); j++) {
                                    if (removedGroup.getCode().equals(ShoppingTrolleyActivity.getGroups(activity).get(j).getCode())) {
                                        if (removedGroup.getProducts().size() == ShoppingTrolleyActivity.getGroups(activity).get(j).getProducts().size()) {
                                            ShoppingTrolleyActivity.getGroups(activity).get(j).setFlag(true);
                                        }
                                    }
                                }
                            }

                            // Product checks are restored separately from group flags: a new
                            // product is checked when both the shop code and the product id match
                            // a checked saved product. The group flag is not recomputed from these
                            // checks.
                            ArrayList<ProductModel> removedProducts = removedGroup.getProducts();
                            for (int m = 0; m < removedProducts.size(); m++) {
                                ProductModel removedProduct = removedProducts.get(m);
                                if (removedProduct.isChecked()) {
                                    // 如果之前的商品选中状态（checked）为真，
                                    // 就遍历全部的组，把相同店铺代码的组下的商品，把商品代码相同的取出，把它们的状态为真
                                    for (int s = 0; s < ShoppingTrolleyActivity.getGroups(activity).size(); s++) {
                                        for (int t = 0; t < ShoppingTrolleyActivity.getGroups(activity).get(s).getProducts().size(); t++) {
                                            ProductGroup thisGroup = ShoppingTrolleyActivity.getGroups(activity).get(s);
                                            ProductModel thisProd = thisGroup.getProducts().get(t);
                                            // One saved product can check several new products if
                                            // the same id appears more than once in that shop.
                                            if (removedGroup.getCode().equals(thisGroup.getCode()) && removedProduct.getProductId().equals(thisProd.getProductId())) {
                                                thisProd.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 清空之前的组
                        ShoppingTrolleyActivity.getRemovedGroups(activity).clear();
                    }
                }
            } catch (JSONException e) {
                // After a parse error the groups stay as they were, and onFinish still rebuilds
                // the adapter from them.
                e.printStackTrace();
                Log.i("@@@", "err " + e.getMessage());
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The adapter is recreated rather than notified, because setGroups may have put a
        // different list object in place.
        ShoppingTrolleyActivity.setAdapter(activity, activity.new CartAdapter(activity.context, ShoppingTrolleyActivity.getGroups(activity)));
        ShoppingTrolleyActivity.getListView(activity).setAdapter(ShoppingTrolleyActivity.getAdapter(activity));
        ShoppingTrolleyActivity.setupEmptyView(activity);
        ShoppingTrolleyActivity.updateSummary(activity);
    }
}
