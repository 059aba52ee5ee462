/*
 * Applies a quantity change for one cart product after the server accepts it. The product is found
 * by groupIndex and productIndex in the fragment's groups, so those indexes must still point at
 * the same product when the reply arrives. A new count of zero removes the product, drops empty
 * shop groups and re-derives the group flags; any other count is simply stored. Either way the
 * adapter is notified and the summary is recomputed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;

class ChangeQuantityResponseHandler extends
        DialogResponseHandler {
    final CartFragment fragment;
    final int groupIndex;
    final int productIndex;
    final int delta;

    ChangeQuantityResponseHandler(CartFragment fragment, Context context, boolean isShowDialog, int groupIndex, int productIndex, int delta) {
        super(context, isShowDialog);
        this.fragment = fragment;
        this.groupIndex = groupIndex;
        this.productIndex = productIndex;
        this.delta = delta;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String content) {
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonWrapper json = new JsonWrapper(content);
                // Error replies are detected by a substring test on the raw text before success is
                // read. In that case the only effect is a toast of the server's message.
                if (content.contains("errCode") || content.contains("errSubCode")) {
                    if (content.contains("message")) {
                        ToastUtil.show(fragment.activity, json.getString("message"));
                    }
                } else {
                    if (json.getBoolean("success")) {
                        int productNum = fragment.groups.get(groupIndex).getProducts().get(productIndex).getProductNum();
                        String productId = fragment.groups.get(groupIndex).getProducts().get(productIndex).getProductId();
                        // Example: productNum 1 with delta -1 gives num 0 and takes the removal
                        // path, while productNum 3 with delta 1 gives 4. Any delta other than 1 or
                        // -1 leaves num at 1.
                        int num = 1;
                        if (delta == 1) {
                            num = productNum + 1;
                        } else if (delta == -1) {
                            num = productNum - 1;
                        }
                        if (num == 0) {
                            Iterator<ProductGroup> productGroupIterator = fragment.groups.iterator();
                            while (productGroupIterator.hasNext()) {
                                ProductGroup productGroup = productGroupIterator.next();
                                if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                                    Iterator<ProductModel> productModelIterator = productGroup.getProducts().iterator();
                                    while (productModelIterator.hasNext()) {
                                        // Only the first product with this id in each group is
                                        // removed, and then the scan moves on to the next group.
                                        if (productModelIterator.next().getProductId().equals(productId)) {
                                            productModelIterator.remove();
                                            break;
                                        }
                                    }
                                }
                                // A group left with no products is dropped and skips the flag
                                // check below.
                                if (productGroup.getProducts() == null || productGroup.getProducts().size() <= 0) {
                                    productGroupIterator.remove();
                                    continue;
                                }
                                int num2 = 0;
                                if (productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                                    for (ProductModel productModel : productGroup.getProducts()) {
                                        if (productModel.isChecked()) {
                                            num2++;
                                        }
                                    }
                                }
                                // Sets the flag when every remaining product is checked, and never
                                // clears a flag that is already true. Example: after the removal a
                                // group has 2 products, both checked, so num2 is 2 and the flag is
                                // set.
                                if (num2 == productGroup.getProducts().size()) {
                                    productGroup.setFlag(true);
                                }
                            }
                        } else {
                            fragment.groups.get(groupIndex).getProducts().get(productIndex).setProductNum(num);
                        }
                        fragment.adapter.notifyDataSetChanged();
                        fragment.updateSummary();
                    }
                }
                // 改变完数量刷新UI显示和计算
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
