/*
 * Reply handler for the registration check that starts a password login. When success is true and
 * the data says registered, it calls the fragment's loginWithPassword with the stored phone and
 * already-encoded password; otherwise it shows a toast.
 */
package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneLoginCheckHandler extends DialogResponseHandler {
	final LoginOrdinaryFragment fragment;
	final String phone;
	final String encodedPassword;

	PhoneLoginCheckHandler(LoginOrdinaryFragment fragment, Context context, boolean showDialog, String message, String phone, String encodedPassword) {
		super(context, showDialog, message);
		this.fragment = fragment;
		this.phone = phone;
		this.encodedPassword = encodedPassword;
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success" );
			if (success) {
				// "会员注册状态"
				String data = contentObject.getString("data");
				JSONObject dataObject = new JSONObject(data);
				// memberId is required: if it is absent, getString throws and login is not
				// attempted.
				String memberId = dataObject.getString("memberId");
				boolean isRegister = dataObject.getBoolean("registered");
				if (isRegister) {
					// 如果用户注册则登录
					fragment.loginWithPassword(phone,
							encodedPassword );
				} else {
					// 提示用户没有注册
					ToastUtil.showToast(fragment.context, "手机号未注册");
				}
			} else {
				ToastUtil.showToast(fragment.context, "未通过验证");
			}
		} catch (JSONException e) {
			// Parse failures are only logged.
			e.printStackTrace();
		}
	}
}
