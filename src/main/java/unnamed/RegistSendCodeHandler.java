/*
 * Handles the registration send-code reply. "SendTrue" shows a toast and starts RegistActivity's
 * countdown timer, while "SendFalse" and "OverMaxLimited" show the same failure toast. The "data"
 * field is a JSON string, as the sample shows, so it is parsed twice.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.login.RegistActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistSendCodeHandler extends DialogResponseHandler {

	final RegistActivity activity;
	
	public RegistSendCodeHandler(RegistActivity activity, Context context,
			boolean interceptFailure) {
		super(context, interceptFailure);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		// 返回json格式
		// {"data":"{\"result\":\"SendTrue\"}","success":true}
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {

				String data1 = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data1);
				String result = jsonObject2.getString("result");
				
				// Any other result, or a false success flag, shows nothing and leaves the timer
				// stopped.
				if (result.equals("SendTrue")) {
					// 开启倒计时
					ToastUtil.show(activity.context, "短信已发送，请注意查收~");
					// The timer starts only after the server confirms the send.
					RegistActivity.getCountDownTimer(activity).start();
				} else if (result.equals("SendFalse")) {
					ToastUtil.show(activity.context, "验证码发送失败");
				} else if (result.equals("OverMaxLimited")) {
					ToastUtil.show(activity.context, "验证码发送失败");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
