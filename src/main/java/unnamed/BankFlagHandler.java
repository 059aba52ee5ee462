/*
 * Handles the server reply that tells whether the user has a bank account bound, for the account
 * screen. A failed request shows the generic error toast. A reply with success true reads
 * data.isHaveBankFlag: 0 shows the bind-bank reminder, and 1 opens the withdrawal screen and
 * closes the account screen. Any other flag value, or success false, leaves the screen unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.activity.my.wallet.ShowAccountActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BankFlagHandler extends DialogResponseHandler{
	final ShowAccountActivity activity;

	public BankFlagHandler(final ShowAccountActivity activity, Context c, boolean openDiagFlag) {
		super(c, openDiagFlag);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// Both callbacks call the superclass first, so DialogResponseHandler's own completion work
		// runs before any toast or navigation.
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(ShowAccountActivity.getContext(activity), activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		super.onSuccess(statusCode, headers, responseStr);
		try {
			JSONObject root = new JSONObject(responseStr);
			// getBoolean throws when "success" is missing. The exception is caught and an
			// error toast is shown.
			Boolean isSuccess = root.getBoolean("success");
			if (isSuccess) {
				JSONObject dataJson = root.getJSONObject("data");
				// A missing data object or flag throws JSONException, which ends in the catch
				// below with the same toast as a network failure.
				int isBankAccount = dataJson.getInt("isHaveBankFlag");
				if (isBankAccount == 0) {
					ShowAccountActivity.showBindBankRemind(activity);
				}
				if (isBankAccount == 1) {
					Intent intent = new Intent(activity, BankExtractMoneyActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(ShowAccountActivity.getContext(activity), activity.getResources().getString(R.string.error_string));
		}
	}
}
