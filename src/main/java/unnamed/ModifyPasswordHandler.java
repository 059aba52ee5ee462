/*
 * Handles the reply to the modify-password call from ModifyUserLoginPasActivity. When success is
 * true and the data status is 1, the path depends on the activity's set-password mode. In
 * set-password mode the phone is broadcast with the REGIST_MAIN_SECOND_PAGE action. Otherwise a
 * logged-in user is saved, built from memberId and the activity's phone, image and name, and
 * REGIST_MAIN_FINISH is broadcast. In both cases the activity then finishes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;
import com.renlarel.ilife.ahibernate.model.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordHandler extends DialogResponseHandler {

	// 修改密码handler

	ModifyUserLoginPasActivity activity;
	private String memberId;

	public ModifyPasswordHandler(ModifyUserLoginPasActivity activity,
			Context context, boolean isOpenDialog, String memberId) {
		super(context, isOpenDialog);
		this.activity = activity;
		this.memberId = memberId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");
			if (success) {
				// "修改密码成功"
				String data = contentObject.getString("data");
				JSONObject object = new JSONObject(data);
				int modifyResult = object.getInt("status");
				// Any other status, or a false success flag, leaves the activity open with no
				// message.
				if (modifyResult == 1) {
					if (ModifyUserLoginPasActivity.isSetPasswordMode(activity)) {
						ToastUtil.showToast(activity.context, "设置密码成功");
						Intent registIntent = new Intent(
								"com.renlarel.ilife_fragment.REGIST_MAIN_SECOND_PAGE");
						registIntent.putExtra(
								"com.renlarel.ilife_fragment.REGIST_MAIN_PHONE",
								ModifyUserLoginPasActivity
										.getPhone(activity));
						activity.context.sendBroadcast(registIntent);
					} else {
						ToastUtil.showToast(activity.context, "修改密码成功");
						UserModel loginUser = new UserModel();
						loginUser.setMemberId(memberId);
						loginUser.setUserPhone(ModifyUserLoginPasActivity
								.getPhone(activity));
						loginUser.setIsLogin(true);
						// Image URL and name are set only when the activity holds non-empty
						// values.
						if (!TextUtils
								.isEmpty(ModifyUserLoginPasActivity
										.getImageUrl(activity))) {
							loginUser
									.setImageUrl(ModifyUserLoginPasActivity
											.getImageUrl(activity));
						}
						if (!TextUtils
								.isEmpty(ModifyUserLoginPasActivity
										.getUserName(activity))) {
							loginUser
									.setUserName(ModifyUserLoginPasActivity
											.getUserName(activity));
						}
						UserSession.saveUser(ModifyUserLoginPasActivity
								.getContext(activity), loginUser);
						Intent registIntent = new Intent(
								"com.renlarel.ilife_fragment.REGIST_MAIN_FINISH");
						registIntent.putExtra(
								"com.renlarel.ilife_fragment.REGIST_MAIN_PHONE",
								ModifyUserLoginPasActivity
										.getPhone(activity));
						activity.context.sendBroadcast(registIntent);
					}
					activity.finish();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
