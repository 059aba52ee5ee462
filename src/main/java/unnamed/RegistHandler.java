/*
 * Completes registration: on a successful reply it reads memberId from the nested "data" string,
 * stores a logged-in user with the phone given at construction, sends a broadcast, and closes the
 * activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.login.RegistActivity;
import com.renlarel.ilife.ahibernate.model.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistHandler extends DialogResponseHandler {

	final RegistActivity activity;
	/**
	 * Kept from the request because the reply supplies only memberId.
	 */
	final String phone;
	
	public RegistHandler(RegistActivity activity, Context context,
			boolean interceptFailure, String phone) {
		super(context, interceptFailure);
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			// A false success flag skips all of this, leaving the activity open without a toast.
			if (jsonObject.getBoolean("success")) {
				String data = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data);
				
				String memberId = jsonObject2.getString("memberId");
				
				UserModel userModel = new UserModel();
				userModel.setUserPhone(phone);
				userModel.setMemberId(memberId);
				userModel.setIsLogin(true);
				
				UserSession.saveUser(activity.context,userModel);
				
				activity.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.REGIST_MAIN_FINISH"));
				
				activity.finish();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
