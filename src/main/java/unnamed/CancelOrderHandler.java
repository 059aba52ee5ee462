/*
 * Handles the server response to a cancel-order request on the order details screen. An empty body
 * shows an error toast. A body whose "success" flag is true broadcasts an order-list refresh,
 * shows a success toast, hides the title-bar action and reloads the order. JSON parse errors are
 * only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;

// 取消订单
public class CancelOrderHandler extends DialogResponseHandler {
	final OrderDetailsActivity activity;
	
	public CancelOrderHandler(OrderDetailsActivity activity,
			Context context, boolean showProgressDialog) {
		super(context, showProgressDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int resultCode, Header[] headers, String json) {
		super.onSuccess(resultCode, headers, json);
		if (TextUtils.isEmpty(json)) {
			ToastUtil.showToast(activity.context, "接口返回为空");
		} else {
			try {
				JsonWrapper wrapper = new JsonWrapper(json);
				// When "success" is false or absent from a parsed body, nothing is shown to the
				// user.
				if (wrapper.getBoolean("success")) {
					activity.sendBroadcast(new Intent(
							"com.renlarel.ilife_fragment.order.refresh"));
					ToastUtil.showToast(activity.context, "取消订单成功");
					// The title-bar cancel button is hidden before reloading, so the cancelled
					// order cannot be cancelled again.
					activity.setRightVisibility(View.GONE);
					OrderDetailsActivity.reloadOrder(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
