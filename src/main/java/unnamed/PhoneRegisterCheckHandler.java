/*
 * Reply handler for the phone check in ModifyUserLoginPasActivity's modify-password flow. It
 * stores the returned memberId on the activity. For a registered phone it replaces the activity's
 * new password with its Base64 form and calls callModifyPassword with that memberId and encoded
 * password; an unregistered phone gets a toast.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class PhoneRegisterCheckHandler extends DialogResponseHandler {

	// 发送修改密码通知handler

	ModifyUserLoginPasActivity activity;

	public PhoneRegisterCheckHandler(ModifyUserLoginPasActivity activity,
			Context context, boolean isOpenDialog) {
		super(context, isOpenDialog);
		this.activity = activity;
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
				// memberId
				ModifyUserLoginPasActivity.setPendingValue(activity,
						dataObject.getString("memberId"));
				// 判断用户是否注册，若是发送修改密码请求，否则提示用户未注册。
				boolean registered = dataObject.getBoolean("registered");
				if (registered) {
					// 修改密码
					ModifyUserLoginPasActivity.setNewPassword(activity,
							Base64.encode(ModifyUserLoginPasActivity
									.getNewPassword(activity).getBytes()));
					ModifyUserLoginPasActivity.callModifyPassword(activity,
							ModifyUserLoginPasActivity
									.getPendingValue(activity),
							ModifyUserLoginPasActivity
									.getNewPassword(activity));
				} else {
					ToastUtil.showToast(activity.context, "该手机号未注册");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
