/*
 * Handles the server reply to a request to send an SMS verification code. The result field is
 * compared with three values. SendTrue starts the resend countdown, clears the first-input flag
 * and opens the code-entry dialog. SendFalse and OverMaxLimited only show a toast. Any other
 * value, an empty body or bad JSON changes nothing on screen.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayPasswordSendCodeHandler extends DialogResponseHandler {
	final SetPayPasswordActivity activity;

	public PayPasswordSendCodeHandler(final SetPayPasswordActivity activity,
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
		if (!TextUtils.isEmpty(responseString)) {
			JsonWrapper wrapper;
			try {
				wrapper = new JsonWrapper(responseString);
				if (wrapper.getString("result").equals("SendTrue")) {
					
					ToastUtil.show(activity.context, "发送成功");
                    // Starting the timer and clearing the flag together stop
                    // PayPasswordDialogListener from sending again until
                    // CodeCountDownTimer.onFinish sets the flag back to true.
                    activity.countDownTimer.start();
                    SetPayPasswordActivity.setFirstInput(activity, false);
                    SetPayPasswordActivity.showVerifyCodeDialog(activity);
				}
				if (wrapper.getString("result").equals("SendFalse")) {
                    ToastUtil.show(activity.context, "发送短信失败");
				}
				if (wrapper.getString("result").equals("OverMaxLimited")) {
					ToastUtil.show(activity.context, "验证码发送失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON errors are only logged; the user sees no toast.
				Log.i("@@@", "err " + e.getMessage());
			}
		}

	}
}
