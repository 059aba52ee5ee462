/*
 * Checks on the server that an order is still in the status an action expects before that action
 * goes ahead. targetStatus 0 opens the refuse window, 2 or 3 opens the delete dialog, and 1 does
 * nothing when it matches. On any mismatch, the handler shows a status-wrong toast, broadcasts an
 * order-list refresh and closes the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.OrderDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class OrderStatusCheckHandler extends DialogResponseHandler {
	final OrderDetailsActivity activity;
	/**
	 * Expected status code set by the caller. Only 0, 1, 2 and 3 are handled; with any other value
	 * the handler does nothing after parsing.
	 */
	final int targetStatus;
	
	public OrderStatusCheckHandler(OrderDetailsActivity activity,
			Context context, boolean showProgressDialog, int targetStatus) {
		super(context, showProgressDialog);
		this.activity = activity;
		this.targetStatus = targetStatus;
	}

	@Override
	public void onSuccess(int resultCode, Header[] headers, String json) {
		super.onSuccess(resultCode, headers, json);
		// An empty body is reported as a server connection failure, and the screen stays open.
		if (TextUtils.isEmpty(json)) {
			ToastUtil.showToast(
					activity.context, activity.context.getResources().getString(
							R.string.connect_to_server_fail));
		} else {
			try {
				JsonWrapper wrapper = new JsonWrapper(json);
				if (wrapper.getBoolean("success")) {
					JsonWrapper data = new JsonWrapper(
							wrapper.getJSONObject("data"));
					String tradeStatus = data.getString("tradeStatus");
					
					if (targetStatus == 0) {
						if (tradeStatus.equals("0")) { 
							OrderDetailsActivity.openRefuseWindow(activity);
						} else {
							ToastUtil.showToast(activity.context,
									activity.context.getResources()
											.getString(R.string.order_status_wrong));
							activity.context.sendBroadcast(new Intent(
									"com.renlarel.ilife_fragment.order.refresh"));
							activity.finish();
						}
					} else if (targetStatus == 2 || targetStatus == 3) {
						// Statuses 2 and 3 are interchangeable here: a target of 2 accepts a trade
						// status of 3, and the reverse.
						if (tradeStatus.equals("2") || tradeStatus.equals("3")) {
								OrderDetailsActivity.openDeleteDialog(activity);
						} else {
							ToastUtil.showToast(activity.context,
									activity.context.getResources()
											.getString(R.string.order_status_wrong));
							activity.context.sendBroadcast(new Intent(
									"com.renlarel.ilife_fragment.order.refresh"));
							activity.finish();
						}
					} else if (targetStatus == 1) {
						if (!tradeStatus.equals("1")) {
							ToastUtil.showToast(activity.context,
									activity.context.getResources()
											.getString(R.string.order_status_wrong));
							activity.context.sendBroadcast(new Intent(
									"com.renlarel.ilife_fragment.order.refresh"));
							activity.finish();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
