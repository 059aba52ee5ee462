/*
 * Handles the server reply to submitting an inquiry from the order-confirm screen. An empty body
 * or a parse failure shows the connect-failure toast, and a body containing errCode or errSubCode
 * shows its message. On success it reads data.inquiryId and broadcasts to switch the main tab and
 * to close the goods-list and cart screens. It then opens InquiryIdDetailsActivity when fromFlag
 * is "-1", or otherwise resets the order type and broadcasts a switch to the order tab, and in
 * both cases finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class InquirySubmitHandler extends DialogResponseHandler {
	final OrderConfirmActivity activity;
	final String fromFlag;
	
	public InquirySubmitHandler(OrderConfirmActivity activity, Context context, boolean canSkip, String fromFlag) {
		super(context, canSkip);
		this.activity = activity;
		this.fromFlag = fromFlag;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		// 询价回调
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_to_server_fail));
		} else {
			JsonWrapper jsonResponse;
			try {
				jsonResponse = new JsonWrapper(content);
				// The error check is a substring test on the raw text, so these words anywhere in
				// the body, even inside a value, take this branch.
				if (content.contains("errCode") || content.contains("errSubCode")) {
					ToastUtil.show(activity.context, jsonResponse.getString("message"));
				} else {
					boolean success = jsonResponse.getBoolean("success");
					// A false success flag with no error keys shows nothing and leaves the
					// activity open.
					if (success) {
						jsonResponse = new JsonWrapper(jsonResponse.getJSONObject("data"));
						String inquiryId = jsonResponse.getString("inquiryId");
						// These broadcasts go out in both branches below. The else branch then
						// sends a second round that begins with the order-tab action.
						activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.rob"));
						activity.sendBroadcast(new Intent("goods.list.finish"));
						activity.sendBroadcast(new Intent("goods.list.finish"));
						activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart.finish"));
						Intent intent3 = new Intent(activity, InquiryIdDetailsActivity.class);
						// When fromFlag is "-1", the detail screen gets the inquiry id, the
						// current order type and the value 3 under
						// fromOrderConfirmToInquiryDetail.
						if ("-1".equals(fromFlag)) {
							intent3.putExtra("inquiryId", inquiryId);
							intent3.putExtra("flag", OrderConfirmActivity.getOrderType(activity));
							// 跳转到询价单明细
							intent3.putExtra("fromOrderConfirmToInquiryDetail", 3);
							activity.startActivity(intent3);
						} else {
							// 返回到订单首页
							OrderConfirmActivity.setOrderType(activity, 0);
							activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order"));
							activity.sendBroadcast(new Intent("goods.list.finish"));
							activity.sendBroadcast(new Intent("goods.list.finish"));
							activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart.finish"));
							ToastUtil.show(activity.context, "预约成功，等待商家接单");
						}
						// Reached only after a successful reply, in either branch.
						activity.finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_to_server_fail));
			}
		}
	}
	
}
