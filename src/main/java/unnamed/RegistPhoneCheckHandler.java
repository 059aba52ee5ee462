/*
 * Reply handler for RegistActivity's phone check before registration. When success is true, a
 * registered phone produces a toast, and an unregistered one lets the activity continue through
 * requestCheckPhone with the same phone. A false success flag or a parse error gives no feedback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.RegistActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistPhoneCheckHandler extends DialogResponseHandler {

	// 注册前验证手机号handler

	RegistActivity activity;
	String phone;

	public RegistPhoneCheckHandler(RegistActivity activity,
			Context context, boolean isOpenDialog, String phone) {
		super(context, isOpenDialog);
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		Log.i("@@@", "验证手机号  " + content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");
			if (success) {
				String data = contentObject.getString("data");
				JSONObject dataObject = new JSONObject(data);
				// 判断用户是否注册，若已注册则提示用户，否则继续注册流程。
				boolean registered = dataObject.getBoolean("registered");
				if (registered) {
					ToastUtil.showToast(activity.context, "该手机号已注册");
				} else {
					RegistActivity.requestCheckPhone(activity, phone);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
