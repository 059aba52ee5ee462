/*
 * Handles the server's reply to a cart reload for a CartFragment. It parses the cart, replaces the
 * fragment's groups, and copies the selection state from the fragment's backupGroups onto the new
 * groups before emptying the backup. onFinish then rebuilds the list, empty view and price summary
 * from whatever groups the fragment holds, whether or not parsing succeeded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShoppingCartModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

class CartRefreshResponseHandler extends
        DialogResponseHandler {
    final CartFragment fragment;

    CartRefreshResponseHandler(CartFragment fragment, Context context, boolean isShowDialog) {
        super(context, isShowDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String content) {
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonWrapper json = new JsonWrapper(content);
                if (json.getBoolean("success")) {
                    fragment.cartModel = new ShoppingCartModel().parseJSON(json.getJSONObject("data").toString());
                    if (fragment.cartModel != null) {
                        fragment.groups = fragment.cartModel.getShoppingCartInfoGoodsListHaveShop();
                        // Restores selections by matching backup groups to new groups on shop
                        // code. Example: a flagged backup group S1 with 3 products marks the new
                        // S1 only if it still has 3 products. If it now has 2, the group flag
                        // stays unset, but each checked product is still carried over below.
                        for (int i = 0; i < fragment.backupGroups.size(); i++) {
                            ProductGroup productGroup = fragment.backupGroups.get(i);
                            if (productGroup.getFlag()) {
                                for (int j = 0; j < fragment.groups.size(); j++) {
                                    if (productGroup.getCode().equals(fragment.groups.get(j).getCode()) && productGroup.getProducts().size() == fragment.groups.get(j).getProducts().size()) {
                                        fragment.groups.get(j).setFlag(true);
                                    }
                                }
                            }
                            ArrayList<ProductModel> products = productGroup.getProducts();
                            for (int m = 0; m < products.size(); m++) {
                                ProductModel product = products.get(m);
                                // A checked product is matched on both group code and product id,
                                // so the same product under another shop stays unchecked.
                                if (product.isChecked()) {
                                    for (int n = 0; n < fragment.groups.size(); n++) {
                                        for (int x = 0; x < fragment.groups.get(n).getProducts().size(); x++) {
                                            if (productGroup.getCode().equals(fragment.groups.get(n).getCode()) && product.getProductId().equals(fragment.groups.get(n).getProducts().get(x).getProductId())) {
                                                fragment.groups.get(n).getProducts().get(x).setChecked(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Cleared only after a successful parse, so a failed or unsuccessful reply
                        // leaves the backup in place.
                        fragment.backupGroups.clear();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("@@@", "err " + e.getMessage());
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // UI rendering after loading: list, empty view, price sum

        // update UI
        fragment.adapter = fragment.new CartAdapter(fragment.activity, fragment.groups);
        fragment.listView.setAdapter(fragment.adapter);

        // show empty view
        fragment.setupEmptyView();
        fragment.updateSummary();
    }
}
