/*
 * Handles the server reply to an order deletion request, with the same steps as the cancellation
 * callback. An empty body shows the connection-failure string, and a true success flag broadcasts
 * the order refresh action and shows a deletion toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;

import org.apache.http.Header;
import org.json.JSONException;

class DeleteOrderCallback extends DialogResponseHandler {
    final OrderListAdapter host;

    DeleteOrderCallback(OrderListAdapter host, Context context, boolean showProgress) {
        super(context, showProgress);
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this.host.adapterContext,
                    this.host.adapterContext.getResources().getString(R.string.connect_to_server_fail));
        } else {
            try {
                JsonWrapper jsonWrapper = new JsonWrapper(content);
                // A false success flag ends here silently, with no toast and no refresh.
                if (jsonWrapper.getBoolean("success")) {
                    this.host.adapterContext.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order.refresh"));
                    ToastUtil.showToast(this.host.adapterContext, "删除订单成功");
                }
            } catch (JSONException e) {
                // Parse failures are only logged, so the order list is not refreshed.
                e.printStackTrace();
            }
        }
    }

}
