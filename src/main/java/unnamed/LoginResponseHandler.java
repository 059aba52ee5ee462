/*
 * Handles the login reply started by loginWithPassword. The data object's status is 0 for an
 * unregistered phone and 1 for a matching password. On status 1 a logged-in UserModel is built
 * from the phone and any non-empty memberId, realname and imgUrl, saved through UserSession, and
 * the host activity is finished.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends DialogResponseHandler {
	final LoginOrdinaryFragment fragment;
	final String phone;

	LoginResponseHandler(LoginOrdinaryFragment fragment2, Context context, boolean showDialog,
			String phone) {
		super(context, showDialog);
		this.fragment = fragment2;
		this.phone = phone;
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");

			// A false success flag is reported to the user as a wrong password.
			if (success) {
				String data = contentObject.getString("data");

				JSONObject dataObject = new JSONObject(data);
				// Statuses other than 0 and 1 give no feedback.
				int status = dataObject.getInt("status");

				if (status == 0) {
					// "手机号未注册"
					ToastUtil.showToast(fragment.context, "手机号未注册");

				} else if (status == 1) {
					// "手机号注册且密码正确"
					UserModel loginUser = new UserModel();
					// optString yields an empty string for absent fields, which the checks below
					// then leave unset.
					String memberId = dataObject.optString("memberId");
					String realname = dataObject.optString("realname");
					String imgUrl = dataObject.optString("imgUrl");
					loginUser.setUserPhone(phone);
					loginUser.setIsLogin(true);
					if (!TextUtils.isEmpty(memberId)) {
						loginUser.setMemberId(memberId);
					}
					if (!TextUtils.isEmpty(imgUrl)) {
						loginUser.setImageUrl(imgUrl);
					}
					if (!TextUtils.isEmpty(realname)) {
						loginUser.setUserName(realname);
					}
					UserSession.saveUser(fragment.context, loginUser);
					ToastUtil.showToast(fragment.context, "登录成功");
					fragment.getActivity().finish();
				}
			} else {
				ToastUtil.showToast(fragment.context, "密码错误");
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the user sees no message.
			e.printStackTrace();
		}
	}
}
