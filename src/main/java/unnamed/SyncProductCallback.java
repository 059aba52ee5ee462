/*
 * Completes a logged-in quantity change sent by GoodsListAdapter2. On a reply with a true success
 * flag, it moves the adapter's totals by one unit of the product's price in the direction given by
 * isAdd. It then re-enables the plus and minus buttons of the adapter's current holder and redraws
 * the list. An empty body, a false flag or a parse error leaves the totals unchanged and enables
 * no button.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import org.apache.http.Header;
import org.json.JSONException;

class SyncProductCallback extends DialogResponseHandler {
    final GoodsListAdapter2 adapter;

    final boolean isAdd;

    final ProductModel product;

    SyncProductCallback(GoodsListAdapter2 adapter, Context context, boolean showProgress,
                        boolean isAdd, ProductModel product) {
        super(context, showProgress);
        this.adapter = adapter;
        this.isAdd = isAdd;
        this.product = product;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonWrapper jsonWrapper = new JsonWrapper(content);
                if (jsonWrapper.getBoolean("success")) {
                    // The totals change only after the server accepts the count, whereas the
                    // logged-out path changes them right away.
                    this.adapter.updateSummary(this.isAdd, Double.parseDouble(this.product
                            .getSalesPrice()));
                    this.adapter.holder.minusButton.setEnabled(true);
                    this.adapter.holder.plusButton.setEnabled(true);
                    this.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
