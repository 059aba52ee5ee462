/*
 * Handles the response to a balance check for PayOrderActivity. When RESULT is success, a
 * DATA.flag of "1" moves on to callQueryBalance. Any other flag disables the red-package row and
 * the balance checkbox, shows zero red packages, and sets and shows a used balance of 0.00 in
 * gray. Any other RESULT toasts the DATA.MSG text, and a failed request toasts the generic error
 * string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBalanceHandler extends DialogResponseHandler {

	final PayOrderActivity activity;

	public PayBalanceHandler(PayOrderActivity activity, Context context,
			boolean isShowProgress) {
		super(context, isShowProgress);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable throwable) {
		super.onFailure(statusCode, headers, content, throwable);
		ToastUtil.show(activity.context,
				activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		if (!TextUtils.isEmpty(content)) {
			try {
				JsonWrapper jsonObject = new JsonWrapper(content);
				String result = jsonObject.getString("RESULT");
				if (result.equals("success")) {
					JSONObject DataObject = jsonObject.getJSONObject("DATA");
					String isBalancePay = DataObject.getString("flag");
					// The constant comes first in the comparison, so any flag other than exactly
					// "1", such as "0" or "true", takes the disabling branch.
					if ("1".equals(isBalancePay)) {
						PayOrderActivity.callQueryBalance(activity);
					} else {
						PayOrderActivity.getSelectRedPackageLayout(activity).setClickable(false);
						PayOrderActivity.getRedPackageUseTypeView(activity).setText("0张可用");
						PayOrderActivity.getRedPackageUseTypeView(activity).setTextColor(
								activity.getResources().getColor(
										R.color.gray_listview));
						// Set before being read back below, so the balance shown is the money sign
						// plus StringUtils.formatDecimal(0.0).
						PayOrderActivity.setUsedBalance(activity,"0.00");
						PayOrderActivity.getBalanceView(activity).setText(
								activity.getResources().getString(
										R.string.money_character)
										+ StringUtils.formatDecimal(Double
												.valueOf(PayOrderActivity.getUsedBalance(activity)).doubleValue()));
						// Both the red-package row and the balance checkbox stop taking clicks, so
						// neither can be chosen after this.
						PayOrderActivity.getBalanceCheck(activity).setClickable(false);
						PayOrderActivity.getBalanceView(activity)
								.setTextColor(
										activity.getResources().getColor(
												R.color.gray_listview));
					}
				} else {
					JSONObject DataObject = jsonObject.getJSONObject("DATA");
					String msg = DataObject.getString("MSG");
					ToastUtil.show(activity.context, msg);
				}
			} catch (JSONException e) {
				// A malformed body only logs a stack trace; no toast is shown and the screen keeps
				// its earlier state.
				e.printStackTrace();
			}
		}
	}

}
