/*
 * Handles the balance query for BankExtractMoneyActivity. A failed request shows the app's generic
 * error string. A successful one first calls the activity's queryBalance hook, then reads a nested
 * balance out of the reply and stores it on the activity.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: BankBalanceResponseHandler</p>
 * <p>Description: 获取余额ResponseHandler</p>
 */
public class BankBalanceResponseHandler extends DialogResponseHandler {
	
	final BankExtractMoneyActivity activity;
	
	public BankBalanceResponseHandler(BankExtractMoneyActivity activity, Context context,boolean isShowDialog) {
		super(context, isShowDialog);
		this.activity = activity;
	}

	@Override
	public void onFailure(int status, Header[] headers, String content,Throwable error) {
		super.onFailure(status, headers, content, error);
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int status, Header[] headers, String content) {
		super.onSuccess(status, headers, content);
		// Runs before the body is checked, so it happens even when the content is empty or cannot
		// be parsed.
		BankExtractMoneyActivity.queryBalance(activity);
		if (!TextUtils.isEmpty(content)) {
			try {
				JsonWrapper jsonObject = new JsonWrapper(content);
				if ("success".equals(jsonObject.getString("RESULT"))) {
					JSONObject data = jsonObject.getJSONObject("DATA");
					// The balance sits two levels deep, as DATA.DATA.balance, and arrives as a
					// string.
					JSONObject innerData = data.getJSONObject("DATA");
					// A non-numeric balance string makes Double.valueOf throw
					// NumberFormatException, which is not a JSONException and so passes the catch
					// below.
					BankExtractMoneyActivity.setBalance(activity, Double.valueOf(innerData.getString("balance")));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
