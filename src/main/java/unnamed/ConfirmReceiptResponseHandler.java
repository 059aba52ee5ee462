/*
 * Handles the server reply to a receipt confirmation sent from OrderListAdapter. An empty body
 * brings up a connection-failure toast. When the JSON reports success, it broadcasts an order-list
 * refresh and shows a success toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;

import org.apache.http.Header;
import org.json.JSONException;

class ConfirmReceiptResponseHandler extends DialogResponseHandler {
	final OrderListAdapter adapter;
	
	ConfirmReceiptResponseHandler(OrderListAdapter adapter,Context context,boolean flag){
		super(context,flag);
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int i, Header[] headers, String str) {
		super.onSuccess(i, headers, str);
		// A null or empty body counts as a failed connection, and nothing is parsed.
		if (TextUtils.isEmpty(str)) {
			ToastUtil.show(adapter.adapterContext, adapter.adapterContext.getResources().getString(R.string.connect_to_server_fail));
		} else {
			try {
				// A false success flag or a parse error shows nothing to the user.
				JsonWrapper job = new JsonWrapper(str);
				boolean success = job.getBoolean("success");
				if (success) {
					adapter.adapterContext.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order.refresh"));
					ToastUtil.show(adapter.adapterContext, "收货成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
