/*
 * Handles the server response to a delete-order request. When the JSON "success" flag is true, it
 * broadcasts an order-list refresh, shows a toast and closes the details activity. Empty bodies
 * and false flags are ignored silently.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;

// 删除订单
public class DeleteOrderHandler extends DialogResponseHandler {
	final OrderDetailsActivity activity;
	
	public DeleteOrderHandler(OrderDetailsActivity activity,
			Context context, boolean showProgressDialog) {
		super(context, showProgressDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int resultCode, Header[] headers, String json) {
		super.onSuccess(resultCode, headers, json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JsonWrapper wrapper = new JsonWrapper(json);
				if (wrapper.getBoolean("success")) {
					activity.sendBroadcast(new Intent(
							"com.renlarel.ilife_fragment.order.refresh"));
					ToastUtil.showToast(activity.context, "删除订单成功");
					// Unlike the cancel and receive handlers, no reload follows; the details
					// screen is closed instead.
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
