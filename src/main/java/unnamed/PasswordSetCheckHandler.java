/*
 * Reply handler for checkPhoneRegistered. For a registered phone whose ifSetPwd is "0" it asks the
 * fragment to show the set-password dialog; for an unregistered phone it shows a toast.
 */
package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordSetCheckHandler extends DialogResponseHandler {
	final LoginOrdinaryFragment fragment;

	PasswordSetCheckHandler(LoginOrdinaryFragment fragment, Context context, boolean showDialog) {
		super(context, showDialog);
		this.fragment = fragment;
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean registered = contentObject.getBoolean("registered");
			if (registered) {
				String isSetPassword = contentObject.getString("ifSetPwd");
				// Only the exact value "0" opens the dialog; "1" or any other value does nothing.
				if (!isSetPassword.equals("1") && isSetPassword.equals("0")) {
					fragment.showSetPasswordDialog();
				}
			} else {
				ToastUtil.showToast(fragment.context, "手机号没有注册过");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
