/*
 * Handles the SMS-code login reply for LoginSmsFragment. It parses the nested "data" string for a
 * status and an optional user object, toasts the error for statuses 0 and 1, and for statuses 2
 * and 3 stores the user through UserSession and closes the host activity. Status 3 also uploads
 * the locally stored products through the fragment's buildProductJson and submitBinding before
 * closing; that reply is handled later by BindHandler, which clears the local table.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.ahibernate.model.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends DialogResponseHandler {

	final LoginSmsFragment fragment;
	
	LoginHandler(LoginSmsFragment fragment, Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {
				String data1 = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data1);
				int status = jsonObject2.getInt("status");
				// Stays null when "user" is absent or JSON null; only the status 2 and 3 branches
				// read it.
				JSONObject loginUser = null;
				UserModel userModel = new UserModel();
				if (!jsonObject2.isNull("user")) {
					String user = jsonObject2.getString("user");
					loginUser = new JSONObject(user);
				}
				
				// Status values outside 0 to 3 produce no toast and leave the screen open.
				if (status == 0) {
					ToastUtil.show(fragment.activity, "验证码错误");
				} else if (status == 1) {
					ToastUtil.show(fragment.activity, "验证码失效");
				} else if (status == 2) {
					String userId = loginUser.getString("memberId");
					String phone = loginUser.getString("mobile");
					String nickname = null;
					// A JSON-null realname leaves the stored user name null.
					if(!loginUser.isNull("realname"))
						nickname = loginUser.getString("realname");
					String iUrl = loginUser.getString("imgUrl");
					if(!TextUtils.isEmpty(iUrl))
						userModel.setImageUrl(iUrl);
					
					userModel.setMemberId(userId);
					userModel.setUserName(nickname);
					userModel.setUserPhone(phone);
					userModel.setImageUrl(iUrl);
					userModel.setIsLogin(true);
					
					UserSession.saveUser(fragment.activity, userModel);
					
					ToastUtil.show(fragment.activity, "登录成功");
					fragment.getActivity().finish();
				} else if (status == 3) { // 此时要绑定商城产品信息
					String userId = loginUser.getString("memberId");
					
					
					String phone = loginUser.getString("mobile");
					String nickname = null;
					if(!loginUser.isNull("realname"))
						nickname = loginUser.getString("realname");
					String iUrl = loginUser.getString("imgUrl");
					if(!TextUtils.isEmpty(iUrl))
						userModel.setImageUrl(iUrl);
					
					
					userModel.setMemberId(userId);
					userModel.setUserName(nickname);
					userModel.setUserPhone(phone);
					userModel.setImageUrl(iUrl);
					userModel.setIsLogin(true);
					
					UserSession.saveUser(fragment.activity, userModel);
					
					/* 绑定产品 */
					String json = fragment.buildProductJson();
					fragment.submitBinding(userId, json);
					ToastUtil.show(fragment.activity, "登录成功");
					fragment.getActivity().finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here, and it is logged as well as printed.
			Log.i("@@@","err = "+e.getMessage());
		}
	}
}
