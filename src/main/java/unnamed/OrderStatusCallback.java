/*
 * Checks an order's current trade status on the server before an order action, then either
 * continues or reports that the status no longer fits. Action 0 expects status "0" and opens the
 * refuse window. Actions 2 and 3 accept "2" or "3" and open the delete confirmation. Action 1
 * expects "1" and takes no further step when it matches. Any mismatch shows the status-wrong toast
 * and broadcasts the order refresh action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusCallback extends DialogResponseHandler {
    final OrderListAdapter host;

    /**
     * Selects the order action that started the check. Values outside 0 to 3 match no branch, so
     * nothing happens after the reply.
     */
    final int action;

    OrderStatusCallback(OrderListAdapter host, Context context,
                        boolean showProgress, int action) {
        super(context, showProgress);
        this.host = host;
        this.action = action;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this.host.adapterContext, this.host.adapterContext
                    .getResources().getString(R.string.connect_to_server_fail));
        } else {
            try {
                JsonWrapper jsonWrapper = new JsonWrapper(content);
                if (jsonWrapper.getBoolean("success")) {
                    // Only a true success flag reaches the status check; a false flag ends
                    // silently.
                    JSONObject jo = jsonWrapper.getJSONObject("data");
                    JsonWrapper jw = new JsonWrapper(jo);
                    String tradeStatus = jw.getString("tradeStatus");

                    if (this.action == 0) {
                        if (tradeStatus.equals("0")) {
                            this.host.showRefuseWindow();
                        } else {
                            ToastUtil.showToast(this.host.adapterContext,
                                    this.host.adapterContext.getResources().getString(
                                            R.string.order_status_wrong));
                            this.host.adapterContext.sendBroadcast(new Intent(
                                    "com.renlarel.ilife_fragment.order.refresh"));
                        }
                    } else if (this.action == 2
                            || this.action == 3) {
                        // For example, action 3 with status "2" still opens the delete
                        // confirmation, because both actions accept the same pair.
                        if (tradeStatus.equals("2") || tradeStatus.equals("3")) {
                            this.host.showDeleteConfirmDialog();
                        } else {
                            ToastUtil.showToast(this.host.adapterContext,
                                    this.host.adapterContext.getResources().getString(
                                            R.string.order_status_wrong));
                            this.host.adapterContext.sendBroadcast(new Intent(
                                    "com.renlarel.ilife_fragment.order.refresh"));
                        }
                    } else if (this.action == 1) {
                        // For action 1 a matching status needs nothing more here, so only a
                        // mismatch acts.
                        if (!tradeStatus.equals("1")) {
                            ToastUtil.showToast(this.host.adapterContext,
                                    this.host.adapterContext.getResources().getString(
                                            R.string.order_status_wrong));
                            this.host.adapterContext.sendBroadcast(new Intent(
                                    "com.renlarel.ilife_fragment.order.refresh"));
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, so neither a window nor a toast appears.
                e.printStackTrace();
            }
        }
    }

}
