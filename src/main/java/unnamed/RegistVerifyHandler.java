/*
 * Checks the registration code verification reply and, on a "true" result, continues to
 * RegistActivity.requestRegister with the phone and password held by the activity. "false" and
 * "invalid" show toasts for a wrong or expired code, and a false success flag shows that
 * verification failed.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.login.RegistActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistVerifyHandler extends DialogResponseHandler {

	final RegistActivity activity;
	
	public RegistVerifyHandler(RegistActivity activity, Context context,
			boolean interceptFailure) {
		super(context, interceptFailure);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {
				String data = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data);
				String result = jsonObject2.getString("result");
				
				// Result strings other than these three fall through with no feedback.
				if (result.equals("true")) {
					RegistActivity.requestRegister(activity, RegistActivity.getPhone(activity), RegistActivity.getPassword(activity));
				} else if (result.equals("false")) {
					ToastUtil.show(activity.context, "验证码不正确");
				} else if (result.equals("invalid")) {
					ToastUtil.show(activity.context, "验证码已失效");
				}
				
			} else {
				ToastUtil.show(RegistActivity.getContext(activity), "未通过验证");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
