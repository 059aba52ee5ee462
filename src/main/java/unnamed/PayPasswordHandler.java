/*
 * Handles the server's answer to a pay-password check. When RESULT is success, it closes the
 * password dialog and calls callSendPayRequest with arguments chosen by payType. Any other RESULT
 * shows a wrong-password error inside the dialog, which stays open. A failed request or a
 * malformed body toasts the generic error string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayPasswordHandler extends DialogResponseHandler {
			
			final PayOrderActivity activity;
			final int payType;
			final double amount;
			final String orderNo;
			/**
			 * Joined with orderNo as tradeNo|orderNo in every pay request; e.g. T1 and O9 give
			 * T1|O9.
			 */
			final String tradeNo;

			public PayPasswordHandler(PayOrderActivity activity, Context context,
					boolean isShowProgress, int payType, double amount,
					String orderNo, String tradeNo) {
				super(context, isShowProgress);
				this.activity = activity;
				this.payType = payType;
				this.amount = amount;
				this.orderNo = orderNo;
				this.tradeNo = tradeNo;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable throwable) {
				super.onFailure(statusCode, headers, content, throwable);
				ToastUtil.show(activity.context,
						activity.getResources().getString(R.string.error_string));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				if (!TextUtils.isEmpty(content)) {
					try {
						JsonWrapper jsonObject = new JsonWrapper(content);
						String result = jsonObject.getString("RESULT");
						if (result.equals("success")) {
							activity.passwordDialog.dismiss();
							// The branches differ in where amount goes. ZERO puts it where the
							// others put the used balance. ONE passes it just before the used
							// balance. TWO passes it in place of the second "0" and adds
							// "weixinpay". Any other payType sends nothing, although the dialog
							// has already been dismissed.
							if (payType == PayOrderActivity.ZERO) {
								PayOrderActivity.callSendPayRequest(activity,PayOrderActivity.ZERO, "0",
										String.valueOf(amount),PayOrderActivity.getAccountCard(activity),
										orderNo, "0", tradeNo + "|" + orderNo,"");
							} else if (payType == PayOrderActivity.ONE) {
								PayOrderActivity.callSendPayRequest(activity,PayOrderActivity.ONE, String.valueOf(amount),
										PayOrderActivity.getUsedBalance(activity),PayOrderActivity.getAccountCard(activity),
										orderNo, "0", tradeNo + "|" + orderNo,"");
							} else if (payType == PayOrderActivity.TWO) {
								PayOrderActivity.callSendPayRequest(activity,PayOrderActivity.TWO, "0",
										PayOrderActivity.getUsedBalance(activity),PayOrderActivity.getAccountCard(activity),
										orderNo, String.valueOf(amount), tradeNo + "|"
												+ orderNo, "weixinpay");
							}
						} else {
							activity.passwordDialog.setErrorMsg("密码输入错误");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.show(activity.context,
								activity.getResources().getString(R.string.error_string));
					}
				}
			}
			
	}
