/*
 * HTTP callback for a server-side quantity change. The reply must have no error markers and report
 * success. Then the product at the stored positions is read, and its new count is worked out from
 * the delta. Either that count is set, or at zero the product is removed and emptied groups are
 * dropped; the adapter and totals are refreshed afterwards. A reply with error markers shows its
 * message as a toast.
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
 * 改变商品数量的异步 HTTP 回调。
 *
 */
public class UpdateQuantityResponseHandler extends DialogResponseHandler {
    final ShoppingTrolleyActivity activity;
    /**
     * The positions are read when the reply arrives, so they must still point at the same product
     * then.
     */
    final int groupPosition;
    final int childPosition;
    /**
     * Only +1 and -1 move the count; see the mapping below.
     */
    final int quantityDelta;

    public UpdateQuantityResponseHandler(ShoppingTrolleyActivity activity, Context context, boolean showDialog, int groupPosition, int childPosition, int quantityDelta) {
        super(context, showDialog);
        this.activity = activity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.quantityDelta = quantityDelta;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            JsonWrapper wrapper;
            int tempNum;
            String goodsId;
            try {
                wrapper = new JsonWrapper(content);
                // Error detection is a substring test on the raw body, as in
                // DeleteGoodsResponseHandler.
                if (!content.contains("errCode") && !content.contains("errSubCode")) {
                    if (wrapper.getBoolean("success")) {
                        // The count and id come from the local list; the reply body does not
                        // supply the new value.
                        tempNum = ShoppingTrolleyActivity.getGroups(activity).get(groupPosition).getProducts().get(childPosition).getProductNum();
                        goodsId = ShoppingTrolleyActivity.getGroups(activity).get(groupPosition).getProducts().get(childPosition).getProductId();
                        // Any delta other than +1 or -1 leaves newQuantity at 1; for ±1 the local
                        // count moves by one, so 3 with -1 gives 2.
                        int newQuantity = 1;
                        if (quantityDelta == 1) {
                            newQuantity = tempNum + 1;
                        } else if (quantityDelta == -1) {
                            newQuantity = tempNum - 1;
                        }

                        // Zero is reached only from a count of 1 with delta -1.
                        if (newQuantity == 0) {
                            // 减完数量之后等于0，表示要删除掉这条商品
                            Iterator<ProductGroup> gIter = ShoppingTrolleyActivity.getGroups(activity).iterator();
                            int count = 0;
                            while (gIter.hasNext()) {
                                ProductGroup gp = gIter.next();
                                if (gp.getProducts() != null && gp.getProducts().size() > 0) {
                                    // The break removes only the first product in each group that
                                    // has this id.
                                    for (Iterator<ProductModel> pIter = gp.getProducts().iterator(); pIter.hasNext();) {
                                        ProductModel p = pIter.next();
                                        if (p.getProductId().equals(goodsId)) {
                                            pIter.remove();
                                            break;
                                        }
                                    }
                                }

                                // A group left with no products is dropped from the list.
                                if (gp.getProducts() == null || gp.getProducts().size() <= 0) {
                                    gIter.remove();
                                }

                                // The flag is recomputed for each group walked: a group whose
                                // remaining products are all checked gets its flag set, and other
                                // flags are left as they were.
                                count = 0;
                                if (gp.getProducts() != null && gp.getProducts().size() > 0) {
                                    for (ProductModel p : gp.getProducts()) {
                                        if (p.isChecked()) {
                                            count++;
                                        }
                                    }
                                }

                                if (gp.getProducts() != null && count == gp.getProducts().size()) {
                                    gp.setFlag(true);
                                }
                            }

                        } else {
                            // A non-zero count is written straight onto the model at the stored
                            // positions.
                            ShoppingTrolleyActivity.getGroups(activity).get(groupPosition).getProducts().get(childPosition).setProductNum(newQuantity);
                        }

                        ShoppingTrolleyActivity.getAdapter(activity).notifyDataSetChanged();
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
                // On a parse error the error is only printed, and the list stays untouched.
                e.printStackTrace();
            }
        }
    }
}
