/*
 * Handles the server's answer on whether the selected goods are off the shelf, as a gate before
 * ordering. Only isHaveOffShelf "0" calls OrderConfirmActivity.submitOrder with the goodsId and
 * skuId held since construction. A value of "1" shows a toast and broadcasts a cart refresh, and
 * any other value is shown raw in a toast. Empty content, a false success flag and parse failures
 * show the connect-failure toast, while bodies containing errCode or errSubCode show their
 * message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class OffShelfCheckHandler extends DialogResponseHandler {
	final OrderConfirmActivity activity;
	final String goodsId;
	final String skuId;
	/**
	 * 检查是否下架
	 */
	public OffShelfCheckHandler(OrderConfirmActivity activity, Context context,
			boolean canSkip, String goodsId, String skuId) {
		super(context, canSkip);
		this.activity = activity;
		this.goodsId = goodsId;
		this.skuId = skuId;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		// 确认是否下架
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_to_server_fail));
		} else {
			JsonWrapper jsonResponse;
			try {
				jsonResponse = new JsonWrapper(content);
				// Substring test on the raw body, so it runs before, and instead of, the success
				// check.
				if (content.contains("errCode") ||
						content.contains("errSubCode")) {
					ToastUtil.show(activity.context, jsonResponse.getString("message"));
				} else {
					boolean success = jsonResponse.getBoolean("success");
					if (success) {
						jsonResponse = new JsonWrapper(jsonResponse.getJSONObject("data"));
						String isHaveOffShelf = jsonResponse.getString("isHaveOffShelf");
						// The constant is compared first, so a null value falls through to the
						// last branch instead of throwing.
						if ("1".equals(isHaveOffShelf)) {
							ToastUtil.show(activity.context, "所选商品已下架");
							activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart.refresh"));
						} else if ("0".equals(isHaveOffShelf)) {
							OrderConfirmActivity.submitOrder(activity, goodsId, skuId);
						} else {
							ToastUtil.show(activity.context, "商品下架情况：" + isHaveOffShelf);
						}
					} else {
						ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_to_server_fail));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_to_server_fail));
			}
		}
	}

}
