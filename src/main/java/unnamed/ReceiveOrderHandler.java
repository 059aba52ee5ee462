/*
 * Handles the server response to a confirm-receipt request. When "success" is true, it broadcasts
 * an order-list refresh, shows a toast and reloads the order so the details are fetched again.
 * Empty bodies and false flags are ignored silently, and parse errors are only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;

// 确认收货请求
public class ReceiveOrderHandler extends DialogResponseHandler {
 	final OrderDetailsActivity activity;
 	
	public ReceiveOrderHandler(OrderDetailsActivity activity,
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
					ToastUtil.showToast(activity.context, "收货成功");
					OrderDetailsActivity.reloadOrder(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
