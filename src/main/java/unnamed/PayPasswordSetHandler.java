/*
 * Handles the server reply to setting the new pay password. A RESULT of success shows a success
 * toast, clears the stored new password and closes the pay-password screen. Any other RESULT shows
 * a toast asking the user to confirm the password again. A network failure shows the generic error
 * toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayPasswordSetHandler extends DialogResponseHandler {
	final SetPayPasswordActivity activity;

	public PayPasswordSetHandler(final SetPayPasswordActivity activity,
			Context context, boolean dialogFlag) {
		super(context, dialogFlag);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		System.out.println("responseString"+"=="+responseString);
		if (!TextUtils.isEmpty(responseString)) {
			JsonWrapper wrapper;
			try {
				wrapper = new JsonWrapper(responseString);
				if (wrapper.getString("RESULT").equals("success")) {
					ToastUtil.show(activity.context, "支付密码设置成功");
                    // Clearing the stored password means that the next two-step entry in
                    // PayPasswordConfirmListener starts from the first step.
                    SetPayPasswordActivity.setNewPassword(activity, "");
					activity.finish();
				} else {
					ToastUtil.show(activity.context, "重新确认密码");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
