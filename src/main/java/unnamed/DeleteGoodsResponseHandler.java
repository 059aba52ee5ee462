/*
 * HTTP callback for the server-side delete of checked products. After base handling, a non-empty
 * body is parsed. If it has no error markers and reports success, the in-memory groups are pruned
 * the same way as on the offline delete path: flagged groups are dropped, checked products are
 * removed from the rest, and the adapter and totals are refreshed. A body with error markers shows
 * its message as a toast instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 删除选中商品的异步 HTTP 回调。
 *
 */
public class DeleteGoodsResponseHandler extends DialogResponseHandler {
    final ShoppingTrolleyActivity activity;

    public DeleteGoodsResponseHandler(ShoppingTrolleyActivity activity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // Base handling runs before any parsing.
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            JsonWrapper wrapper = null;
            try {
                wrapper = new JsonWrapper(content);
                // Error detection is a substring test on the raw text, so any body containing
                // "errCode" or "errSubCode" anywhere, even inside a value, takes the error branch.
                if (!content.contains("errCode") && !content.contains("errSubCode")) {
                    // A reply with success false and no error markers changes nothing and shows
                    // nothing.
                    if (wrapper.getBoolean("success")) {
                        // 成功删除后，需要在客户端把选中的商品删除掉
                        Iterator<ProductGroup> iterator = ShoppingTrolleyActivity.getGroups(activity).iterator();
                        while (iterator.hasNext()) {
                            ProductGroup group = iterator.next();
                            if (group.getFlag()) {
                                // 如果组是选中状态，那么把整个组删除，组中所有的商品就删除了
                                iterator.remove();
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
                        // Totals are taken from the pruned groups.
                        ShoppingTrolleyActivity.updateSummary(activity);
                    }
                } else {
                    if (content.contains("message")) {
                        // The toast is shown only when the raw text contains "message"; its value
                        // is read from the parsed JSON.
                        ToastUtil.show(activity.context, wrapper.getString("message"));
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the error is only printed, and the list stays as it was.
                e.printStackTrace();
            }
        }
    }
}
