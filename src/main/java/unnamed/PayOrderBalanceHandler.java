/*
 * Loads the account balance for the pay-order screen and sets the balance label and balance
 * checkbox from it. On success it stores the balance as PayOrderActivity's used balance, or "0.00"
 * when the inner RESULT is "error". On failure it keeps the stored value. Both paths then show the
 * formatted amount and make the checkbox clickable with black text only when the amount is above
 * zero and an account card is set; otherwise the checkbox is unclickable with grey text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderBalanceHandler extends DialogResponseHandler {
	final PayOrderActivity activity;

	public PayOrderBalanceHandler(PayOrderActivity activity, Context context, boolean canSkip) {
		super(context, canSkip);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		try {
			JsonWrapper jResponse = new JsonWrapper(content);
			// The reply has top-level RESULT and DATA, and inside DATA another RESULT and a DATA
			// object holding balance. The inner DATA is read before the outer RESULT is checked,
			// so if it is missing a JSONException skips every update below.
			String result = jResponse.getString("RESULT");
			JSONObject jData = jResponse.getJSONObject("DATA");
			JSONObject data = jData.getJSONObject("DATA");
			if (result.equals("success")) {
				String retResult = jData.getString("RESULT");	
				// An inner RESULT other than "error" or "success" leaves the stored used balance
				// unchanged.
				if("error".equals(retResult)){
					PayOrderActivity.setUsedBalance(activity, "0.00");
				}	
				if("success".equals(retResult)){
					PayOrderActivity.setUsedBalance(activity, data.getString("balance"));
				}
				// Double.valueOf throws NumberFormatException, which the JSONException catch does
				// not cover, if the stored balance is not numeric.
				PayOrderActivity.getBalanceView(activity).setText(
						activity.getResources().getString(R.string.money_character)
						 + StringUtils.formatDecimal(Double.valueOf(PayOrderActivity.getUsedBalance(activity))));
				
				// Both conditions are needed: for example, a balance of 5.00 with an empty account
				// card still leaves the checkbox unclickable and grey.
				if (Double.valueOf(PayOrderActivity.getUsedBalance(activity)) > 0
						&& !(TextUtils.isEmpty(PayOrderActivity.getAccountCard(activity)))) {
					PayOrderActivity.getBalanceCheck(activity).setClickable(true);
					PayOrderActivity.getBalanceView(activity).setTextColor(
							activity.getResources().getColor(R.color.black_new));
				} else {
					PayOrderActivity.getBalanceCheck(activity).setClickable(false);
					PayOrderActivity.getBalanceView(activity).setTextColor(
							activity.getResources().getColor(R.color.gray_listview));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		super.onFailure(statusCode, headers, content, error);
		// Same display rule as on success, applied to whatever used balance was stored before this
		// request.
		PayOrderActivity.getBalanceView(activity).setText(
				activity.getResources().getString(R.string.money_character)
				 + StringUtils.formatDecimal(Double.valueOf(PayOrderActivity.getUsedBalance(activity))));
		
		if (Double.valueOf(PayOrderActivity.getUsedBalance(activity)) > 0
				&& !(TextUtils.isEmpty(PayOrderActivity.getAccountCard(activity)))) {
			PayOrderActivity.getBalanceCheck(activity).setClickable(true);
			PayOrderActivity.getBalanceView(activity).setTextColor(
					activity.getResources().getColor(R.color.black_new));
		} else {
			PayOrderActivity.getBalanceCheck(activity).setClickable(false);
			PayOrderActivity.getBalanceView(activity).setTextColor(
					activity.getResources().getColor(R.color.gray_listview));
		}
	}
		
}
