/*
 * Reply handler for the SMS code check in ModifyUserLoginPasActivity. A result of "true" passes
 * the stored smsCode to the activity's requestSmsCode for the next step. "false" and "invalid"
 * show wrong-code and expired-code toasts, and any other value does nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeHandler2 extends DialogResponseHandler {

	// 验证码接口handler

	ModifyUserLoginPasActivity activity;

	/**
	 * The code the user entered, kept so it can be passed on once the server accepts it.
	 */
	String smsCode;

	public VerifyCodeHandler2(ModifyUserLoginPasActivity activity,
			Context context, boolean isOpenDialog, String smsCode) {
		super(context, isOpenDialog);
		this.activity = activity;
		this.smsCode = smsCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		Log.i("@@@", "检查验证码是否正确  " + content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");
			if (success) {
				String data = contentObject.getString("data");
				JSONObject object = new JSONObject(data);
				String result = object.getString("result");
				// Comparisons are exact and case-sensitive, so "True" matches no branch.
				if (result.equals("true")) {
					ModifyUserLoginPasActivity.requestSmsCode(activity,
							this.smsCode);
				} else if (result.equals("false")) {
					ToastUtil.showToast(activity.context, "验证码不正确");
				} else if (result.equals("invalid")) {
					ToastUtil.showToast(activity.context, "验证码失效");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
