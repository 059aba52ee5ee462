/*
 * Handles the reply to a verification-code send in ModifyUserLoginPasActivity. Only a result of
 * "SendTrue" starts the activity's resend timer and confirms with a toast. "SendFalse" and
 * "OverMaxLimited" show the same failure toast, and any other result or a false success flag shows
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeResponseHandler extends DialogResponseHandler {
	ModifyUserLoginPasActivity activity;

	public SendCodeResponseHandler(ModifyUserLoginPasActivity activity,
			Context context, boolean isOpenDialog) {
		super(context, isOpenDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		Log.i("@@@", "发送验证码（找回密码） " + content);
		try {
			JSONObject contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");
			if (success) {
				String data = contentObject.getString("data");
				JSONObject object = new JSONObject(data);
				String result = object.getString("result");
				if (result.equals("SendTrue")) {
					// The timer starts only after the server confirms the send, so a failed send
					// does not begin the countdown.
					ModifyUserLoginPasActivity.getResendTimer(activity).start();
					ToastUtil.showToast(activity.context, "短信已发送，请注意查收~");
				} else if (result.equals("SendFalse")) {
					ToastUtil.showToast(activity.context, "验证码发送失败");
				} else if (result.equals("OverMaxLimited")) {
					ToastUtil.showToast(activity.context, "验证码发送失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
