/*
 * Handles the server's reply to a cart delete request by pruning the fragment's in-memory cart to
 * match it. When the reply has no error keys and its "success" value is true, every group whose
 * flag is set is dropped, and so is every checked product in the remaining groups. The list and
 * the totals are then redrawn. A reply that mentions an error key shows its "message" text as a
 * toast instead. Empty replies are ignored, and JSON errors are only printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;

class CartDeleteCallback extends DialogResponseHandler {

    final CartFragment fragment;

    CartDeleteCallback(CartFragment fragment, Context context, boolean showDialog) {
        super(context, showDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // The parent handler does its own success processing before any cart state changes.
        super.onSuccess(statusCode, headers, content);

        if (!TextUtils.isEmpty(content)) {
            try {
                JsonWrapper json = new JsonWrapper(content);
                // A substring test on the raw text picks the branch, so a body that mentions
                // either key anywhere is treated as an error reply.
                if (!content.contains("errCode") && !content.contains("errSubCode")) {
                    if (json.getBoolean("success")) {
                        // Removal goes through the iterators so the lists can be pruned while they
                        // are walked; removing through the list itself would throw
                        // ConcurrentModificationException.
                        for (Iterator<ProductGroup> groupIterator = fragment.groups.iterator(); groupIterator.hasNext();) {
                            ProductGroup productGroup = groupIterator.next();
                            //如果组的标志为true，表示选中了
                            if (productGroup.getFlag()) {
                                groupIterator.remove();
                            } else {
                                if (productGroup.getProducts() != null) {
                                    for (Iterator<ProductModel> productModelIterator = productGroup.getProducts().iterator(); productModelIterator.hasNext();) {
                                        ProductModel product = productModelIterator.next();
                                        if (product.isChecked()) {
                                            productModelIterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter is notified first, then updateSummary hides the bottom bar
                        // if no groups remain and recomputes the count and price.
                        fragment.adapter.notifyDataSetChanged();
                        fragment.updateSummary();
                    }
                } else {
                    if (content.contains("message")) {
                        ToastUtil.showToast(fragment.activity, json.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
