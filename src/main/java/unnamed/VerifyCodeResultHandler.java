/*
 * Handles the server's verdict on an SMS verification code. A result of true shows a toast, opens
 * the new-password dialog and closes the code dialog. A result of false or invalid puts a
 * wrong-code or expired-code error in the code dialog, which stays open. Any other value, an empty
 * body or bad JSON changes nothing, and a network failure shows the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class VerifyCodeResultHandler extends DialogResponseHandler {
	final SetPayPasswordActivity activity;

	public VerifyCodeResultHandler(final SetPayPasswordActivity activity,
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
	

				// The three checks are separate ifs rather than else-if, but the values differ, so
				// at most one branch runs per reply.
				if (wrapper.getString("result").equals("true")) {
					ToastUtil.show(activity.context, "验证码正确");
					SetPayPasswordActivity.showNewPasswordDialog(activity);
                    SetPayPasswordActivity.getCodeDialog(activity).dismiss();
				}
				if (wrapper.getString("result").equals("false")) {
					SetPayPasswordActivity.getCodeDialog(activity).setErrorMsg("验证码输入错误");
				}
				if (wrapper.getString("result").equals("invalid")){
					SetPayPasswordActivity.getCodeDialog(activity).setErrorMsg("验证码失效");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
